/*
 * Hosts either YLHomeFlipAnimationFragment or YLHomeThumbnailFragment as a child in R.id.base and
 * switches between them on gestures and taps. Both children receive this fragment's own arguments,
 * so they parse the same feed JSON. A pinch-in reported by the animation child switches to
 * thumbnails, and a pinch-out on the view returned by getParentView switches back. Tapping a
 * thumbnail stores a pager index in the animation child before showing it, and the feed's home
 * style category decides which child appears first.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.util.YLGsonUtil

/**
 * 複数ページのフリッピングアニメーションと、サムネイルスライダーを行うファンクション
 * 単体利用不可
 */
class YLHomeFlipFragment : YLBaseFragment(),
    YLHomeThumbnailFragment.OnThumbnailButtonClickListener,
    YLHomeThumbnailFragment.ParentViewGetter
    , OnScaleGestureListener.OnPinchInListener
{
    var entries : List<YLHomeJSON.Entry>? = null
    lateinit var animationFragment : YLHomeFlipAnimationFragment
    lateinit var thumbnailFragment : YLHomeThumbnailFragment
    private var currentFragment : Fragment? = null
    // Parsed from the term of the category whose scheme contains "home?style"; if bit 0 is set,
    // thumbnails open first, so 1 or 3 opens thumbnails and 0 or 2 opens the animation.
    private var viewMode = 0

    override fun getParentView() : ViewGroup {
        // Each call builds a new gesture view whose pinch-out listener switches to the animation
        // child.
        val view = MyGestureDetectView(requireContext())
        view.layoutParams = ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )
        view.gestureListener.setOnPinchOutListener( object : OnScaleGestureListener.OnPinchOutListener {
            override fun onPinchOut() {
                setFragment(animationFragment)
            }
        })
        return view
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val view: View = inflater.inflate(R.layout.fragment_home_flip, container, false)

        arguments?.let { bundle ->
            val feed = YLGsonUtil.gson().fromJson(bundle.getString("feed"), YLHomeJSON.Feed::class.java)
            feed.entry?.let { entries = it }
            feed.category?.let{ categoryList ->
                for( category in categoryList){
                    val term = category.term
                    if( category.scheme.contains("home?style")) {
                        viewMode = term.toInt()
                    }
                }
            }
        }

        animationFragment = YLHomeFlipAnimationFragment()
        animationFragment.arguments = arguments
        thumbnailFragment = YLHomeThumbnailFragment()
        thumbnailFragment.arguments = arguments

        // 一番最初に開くもの
        if( (viewMode and 0x1) > 0 ) {
            setFragment( thumbnailFragment )
        }
        else {
            setFragment( animationFragment )
        }

        return view
    }

    // アニメーションからサムネイルへ切り替える
    override fun onPinchIn() {
        setFragment( thumbnailFragment )
    }


    // サムネイルのーいくつかがタップされた
    override fun onThumbnailButtonClick(v: View?, itemIndex: Int) {
        // Offsets by one list length to land in the middle copy of the animation child's tripled
        // page list; with 5 entries, tapping thumbnail 2 stores index 7. With no entries, the raw
        // index is used.
        val index = (entries?.size ?: 0) + itemIndex
        animationFragment.setItemIndexOnResume(index)
        setFragment( animationFragment )
    }


    // 表示するフラグメントを切り替える
    fun setFragment( fragment : Fragment ) {
        // Showing the child that is already current starts no transaction.
        if( currentFragment == fragment)
            return
        currentFragment = fragment
        childFragmentManager.beginTransaction().let {
            it.replace(R.id.base, fragment)
            it.commit()
        }
    }


    // used to detect and process scale gesture events
    open class MyGestureDetectView(context: Context) : RelativeLayout(context){
        /**
         * Pinch listeners are registered on this object by the owners of the view.
         */
        val gestureListener = OnScaleGestureListener()
        val scaleDetector = ScaleGestureDetector(context, gestureListener)

        /**
         * Every event reaches the scale detector, and the default result is still returned, so
         * children keep receiving touches while pinches are detected.
         */
        override fun onInterceptTouchEvent(motionEvent: MotionEvent) : Boolean {
            scaleDetector.onTouchEvent(motionEvent)
            return super.onInterceptTouchEvent(motionEvent)
        }
    }

    companion object

}
