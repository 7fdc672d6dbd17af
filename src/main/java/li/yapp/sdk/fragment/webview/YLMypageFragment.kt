/*
 * Shows a My Page screen made of two WebView fragments, one visible at a time, that flip between
 * each other. The outer fragment swaps a two-view fragment into the parent's content container,
 * hands it its own arguments and forwards reloads to it. Each web fragment loads its URL only
 * while its shouldLoadUrl flag allows it. Its WebViewClient catches /api/transition/ URLs and, for
 * flipfromleft, makes the front fragment load if it had not, then rotates the parent view with
 * FrontBackSwitchAnimator, which swaps the two views halfway. The two-view fragment raises screen
 * brightness while resumed and visible.
 */
package li.yapp.sdk.fragment.webview

import android.content.Context
import android.graphics.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.webkit.WebView

import androidx.fragment.app.Fragment

import app.subscribers.PageDataConsumer

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.FragmentMypageTwoViewBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.gson.YLMypageJSON
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.fragment.YLRootFragment

class YLMypageFragment : YLBaseFragment() {

  /**
   * マイページ用のフラグメント
   */
  class YLMyWebviewFragment : YLCustomDetailFragment() {

    companion object {
      const val BUNDLE_KEY_SHOULD_LOAD_URL = "BUNDLE_KEY_SHOULD_LOAD_URL"
    }

    // argumentsで渡されたフラッグ
    var shouldLoadUrl = true

    /**
     * 親クラスの onCreateViewをオーバーライド.
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      // argumentsからURLを読むかのフラッグを取得（無い場合はtrue）
      shouldLoadUrl = arguments?.getBoolean(
        BUNDLE_KEY_SHOULD_LOAD_URL,
        true
      ) ?: true
      // The flag must be read before the base view set-up runs, because updateWebview checks it
      // whenever a load is attempted.
      return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 親クラスのsetupWebViewをオーバーライド. WebViewが作成された時に呼び出されるメソッド.
     * @param webView WebView
     */
    override fun setupWebView(webView: WebView) {
      // The base set-up runs first, so the key listener and client set below replace whatever it
      // installed.
      super.setupWebView(webView)
      // onKeyListenerをnullにすることで、onKeyDownイベントが発生しないようにする
      webView.setOnKeyListener(null)

      // argumentsをWebViewClientに設定
      arguments?.let {
        // Without arguments the client from the base set-up stays, and transition URLs are then
        // not intercepted here.
        webView.webViewClient = MyWebViewClient(this, this.feed, it)
      }
    }

    /**
     * 親クラスのupdateWebviewをオーバーライド
     */
    override fun updateWebview() {
      // A fragment created with the flag false stays blank until the flip handler turns the flag
      // on and calls this again.
      if (arguments?.containsKey("url") == true && shouldLoadUrl) {
        val url = arguments?.getString("url")
        // A missing or null url returns before isAutoReloading is touched.
        url ?: return

        val webView = this.webView ?: return
        activity?.let {
          loadUrl(
            it,
            webView,
            url,
            getExtraHeaders(it, url)
          )
        }
        // Cleared even when activity is null and nothing was loaded.
        isAutoReloading = false

        // Points-card screen tracking is sent only for fragments whose arguments mark them as
        // being in the scroll menu.
        if (arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) == true) {
          activity?.let {
            YLAnalytics.sendScreenTrackingForPointsCardUrl(
              it,
              url
            )
          }
        }
      }
    }

    /**
     * 親クラスのshowProgressDialogをオーバーライド
     */
    override fun showProgressDialog() {
      // 何も行わない
    }

    /**
     * 親クラスのhideProgressDialogをオーバーライド
     */
    override fun hideProgressDialog() {
      // 何も行わない
    }

    /**
     * YLMypageFragment用のWebViewClient
     * @param fragment YLBaseFragment
     * @param feed YLCustomDetailJSON.Feed?
     * @param arguments Bundle
     */
    inner class MyWebViewClient(fragment : YLBaseFragment,
                                feed: YLCustomDetailJSON.Feed?,
                                private var arguments : Bundle
    ) : YLCustomDetailFragment.MyWebViewClient(fragment, null, feed) {

      /**
       * UrlLoadingOverrider
       * @param context Context
       * @param webView WebView
       * @param uri Uri
       * @return Boolean
       */
      override fun overrideUrlLoading(context: Context, webView: WebView, uri: Uri): Boolean {
        // /api/transition/ 以下のパスから遷移エフェクトを判定する
        val globalUri = Uri.parse(YLStringUtil.fixInnterPathToGlobalPath(context, uri.toString()))
        // Host and path come from the converted URI, so a URI with no host gives Transition.NONE.
        val host = globalUri.host
        val path = globalUri.path ?: ""
        val paths = path.split("/").toTypedArray()
        val transition = if (paths.size > 1 && host != null && host.endsWith("platform.example")
          && (paths[1] == "api" || paths[1] == "asset") && path.startsWith("/api/transition/")) {
          // "/api/transition/" is 16 characters long, so substring(16) is the effect name. For
          // example, /api/transition/flipfromleft gives FLIP_FROM_LEFT, while /api/transition/fade
          // gives NOT_IMPLEMENTED and is passed to the base handler like NONE.
          if (path.substring(16) == "flipfromleft") Transition.FLIP_FROM_LEFT else Transition.NOT_IMPLEMENTED
        } else {
          Transition.NONE
        }
        val parent : YLMypageTwoViewFragment
        return when {
          transition == Transition.FLIP_FROM_LEFT -> {
            // 2画面フリップを行う
            val currentId = arguments.getInt("currentId")
            val anotherId = arguments.getInt("anotherId")
            // 各Viewを取得
            parent = (fragment.parentFragment ?: return true) as YLMypageTwoViewFragment
            val frontFragments = parent.getFrontFragments()
            // If the fragment now in front was created with loading off, it is switched on and
            // loaded, so the view turned away has content when it flips back. The cast throws if
            // the front fragment is not a YLMyWebviewFragment.
            if (frontFragments.isNotEmpty()) {
              val frontShowFragment = frontFragments[0] as YLMyWebviewFragment
              if (frontShowFragment == parent.firstFragment) {
                if (parent.firstFragment?.shouldLoadUrl != true) {
                  parent.firstFragment?.shouldLoadUrl = true
                  parent.firstFragment?.updateWebview()
                }
              }
              if (frontShowFragment == parent.secondFragment) {
                if (parent.secondFragment?.shouldLoadUrl != true) {
                  parent.secondFragment?.shouldLoadUrl = true
                  parent.secondFragment?.updateWebview()
                }
              }
            }
            val parentView = parent.view ?: return true
            val currentView = parentView.findViewById<View>(currentId)
            val anotherView = parentView.findViewById<View>(anotherId)
            // If either view is missing, the URL is still reported as handled, so the WebView does
            // not navigate to it.
            if (currentView == null || anotherView == null) {
              return true
            }
            // 2画面フリップを行う
            val rotation = FrontBackSwitchAnimator(
              currentView, anotherView,
              currentView.width / 2,
              currentView.height / 2
            )
            // The starting state is set explicitly because the animator only swaps visibility at
            // the halfway point and never checks what was showing before.
            currentView.visibility = View.VISIBLE
            anotherView.visibility = View.GONE
            // The whole parent view is animated, so the swap of children happens while the parent
            // is edge-on.
            parentView.startAnimation(rotation)
            true
          }
          else -> {
            // それ以外の場合、基底クラスの処理を行う
            super.overrideUrlLoading(context, webView, uri)
          }
        }
      }
    }

    /**
     * エフェクトタイプ
     */
    enum class Transition {
      NONE, NOT_IMPLEMENTED, FLIP_FROM_LEFT
    }
  }

  /**
   * 2つのWebViewを含むViewを管理するFragment
   */
  class YLMypageTwoViewFragment : YLBaseFragment(), YLFragmentInFragment {

    // Viewバインディング
    var binding : FragmentMypageTwoViewBinding? = null
    // 各WebViewを含むFragment
    var firstFragment  : YLMyWebviewFragment? = null
    var secondFragment : YLMyWebviewFragment? = null
    var needChangeBrightness = true

    // YLFragmentInFragmentI実装
    override fun getContentRootFragment(): Fragment? {
      // Returns null when the parent is not a YLRootFragment.
      return parentFragment as? YLRootFragment
    }

    /**
     * 表示されているViewを返す
     */
    override fun getFrontFragments(): Array<Fragment> {
      // If both containers are visible, view2 wins because it is checked last; if neither is
      // visible, or no fragment sits in the visible one, the array is empty.
      var frontShowFragment : Fragment? = null
      if (binding?.view1?.visibility == View.VISIBLE) {
        frontShowFragment = childFragmentManager.findFragmentById(R.id.view1)
      }
      if (binding?.view2?.visibility == View.VISIBLE) {
        frontShowFragment = childFragmentManager.findFragmentById(R.id.view2)
      }
      return arrayOf(frontShowFragment ?: return arrayOf())
    }

    // overrideFunction
    override fun onCreateView(
      inflater : LayoutInflater,
      container : ViewGroup?,
      savedInstanceState : Bundle?
    ): View? {
      binding = FragmentMypageTwoViewBinding.inflate(
        inflater,
        container,
        false
      )
      return binding?.root
    }

    /**
     * 親クラスのonPauseをオーバーライド
     */
    override fun onPause() {
      super.onPause()
      // 画面の明るさを元に戻す
      val oldBrightness = YLBrightness.BRIGHTNESS_RESET
      // Brightness is changed only while the user-visible hint is set, so a page kept off screen,
      // for example in a pager, leaves the screen brightness alone.
      if (userVisibleHint) {
        activity?.let { YLBrightness.switchBrightness(it, oldBrightness) }
      }
    }

    /**
     * 親クラスのonResumeをオーバーライド
     */
    override fun onResume() {
      super.onResume()
      // 画面を明るくする
      val newBrightness = YLBrightness.BRIGHTNESS_HIGH
      if (userVisibleHint) {
        activity?.let { YLBrightness.switchBrightness(it, newBrightness) }
      }

      // データを読み直す
      if (firstFragment == null || secondFragment == null
        || firstFragment?.isAutoReloading == true || secondFragment?.isAutoReloading == true) {
        reloadData()
      }
    }

    // YLFragmentInFragmentI実装
    override fun refreshOnViewInFront() {
      reloadData()
    }

    /**
     * 親クラスのreloadDataをオーバーライド
     */
    override fun reloadData() {
      // Jsonを取得しに行く
      setRequestObservable(RequestObservable(
        tabbarLink.href,
        YLMypageJSON::class.java,
        PageDataConsumer(
          this,
          context != null && YLNetworkUtil.isOnline(
            context!!
          )
        )
      ) { throwable: Throwable -> handleRequestError(throwable) })
    }

    // YLFragmentInFragmentI実装
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
      // ContentRootFragmentにホールドされたScrollContainerを制御は伝搬させる
      val fragment = parentFragment
      // Touch-interception requests go up only through parents that implement
      // YLFragmentInFragment; otherwise they are dropped.
      if (fragment != null && fragment is YLFragmentInFragment) {
        fragment.requestDisallowInterceptTouchEvent(disallowIntercept)
      }
    }

    // YLFragmentInFragmentI実装. popBackStackを行わない
    override fun popFirstBackStack(): Boolean = false
  }

  /**
   * 表裏のViewを切り替える画面遷移アニメーション
   */
  class FrontBackSwitchAnimator : Animation {
    /**
     * コンストラクタ
     */
    constructor(frontView: View, backView: View, centerX : Int, centerY : Int): super() {
      this.frontView = frontView
      this.backView = backView
      this.centerX = centerX.toFloat()
      this.centerY = centerY.toFloat()
      // Runs for 500 ms, and fillAfter keeps the final rotation applied after the animation ends.
      duration = 500
      fillAfter = true
      interpolator = AccelerateDecelerateInterpolator()
    }
    // クラス変数群
    private var frontView  : View
    private var backView   : View
    private var centerX    : Float = 0.0f
    private var centerY    : Float = 0.0f
    /**
     * Stays null until initialize runs; until then applyTransformation only applies the centre
     * translations.
     */
    private var camera     : Camera? = null
    /**
     * Never reset, so each instance swaps the views once.
     */
    private var switched   : Boolean = false

    /**
     * overrideAnimation
     */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
      // The angle runs from 0 to 90 degrees in the first half. At 0.5 it drops by 180 to −90, so
      // the back view turns from edge-on to flat. For example, 0.25 gives 45 degrees, 0.5 gives
      // −90 and 1.0 gives 0.
      var angle : Float = interpolatedTime * 180
      // view切り替えは中間点で切り替え
      if (interpolatedTime >= 0.5f) {
        angle -= 180
        if (!switched) {
          frontView.visibility = View.GONE
          backView.visibility = View.VISIBLE
          switched = true
        }
      }
      // matrix(アニメーションの変化量)を計算
      val matrix = t.matrix
      camera?.let {
        it.save()
        it.rotateY(angle)
        it.getMatrix(matrix)
        it.restore()
      }
      //　Viewの表示位置に反映
      matrix.preTranslate(-centerX, -centerY)
      matrix.postTranslate(centerX, centerY)

    }

    /**
     * Cameraを生成する
     */
    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
      super.initialize(width, height, parentWidth, parentHeight)
      camera = Camera()
    }
  }

  // private変数群
  private var twoViewFragment : YLMypageTwoViewFragment? = null

  companion object {
    const val TAG = "YLMypageFragment"
  }

  // overrideFunction
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // MypageTwoViewFragmentをContent Fragmentに設定
    val mypageTwoViewFragment = YLMypageTwoViewFragment()
    // The two-view fragment shares this fragment's arguments, including the tab bar link it
    // fetches.
    mypageTwoViewFragment.arguments = arguments
    val transaction = parentFragmentManager.beginTransaction()
    // The two-view fragment replaces the content container in the parent manager instead of
    // becoming a child of this fragment, so the reference is kept to forward reloads.
    transaction.replace(
      R.id.content_fragment,
      mypageTwoViewFragment
    )
    transaction.commit()
    twoViewFragment = mypageTwoViewFragment
  }

  /**
   * フルWebマイページ表示時にtabbarとactionbarを非表示にする
   */
  override fun onResume() {
    super.onResume()
    val activity = activity
    if (activity is YLFragmentBaseActivity) {
      // The navigation bar and its padding are hidden only when the host is a
      // YLFragmentBaseActivity, and nothing here shows them again.
      activity.findViewById<View>(R.id.navigation_bar).visibility = View.GONE
      activity.findViewById<View>(R.id.navigation_bar_padding).visibility = View.GONE
    }
  }

  /**
   * 親クラスのreloadDataをオーバーライド
   */
  override fun reloadData() {
    super.reloadData()
    // Does nothing until onCreate has stored the two-view fragment.
    twoViewFragment?.reloadData()
  }
}
