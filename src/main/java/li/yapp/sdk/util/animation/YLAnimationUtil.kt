/*
 * Groups one-shot view animations that start at once and keep no state between calls. collapse and
 * expand change layoutParams.height frame by frame through custom Animation subclasses. fadeIn and
 * fadeOut use view-level AlphaAnimation, while move and scaling drive property animators together
 * in an AnimatorSet. Listeners, when given, are passed through so the caller learns when the
 * animation completes. addViewToOverlay stands apart: it puts a sized, optionally filled view on a
 * parent's overlay.
 */
package li.yapp.sdk.util.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ScrollView

/**
 * アニメーション関連のメソッドをまとめたユーティリティークラスです。
 */
object YLAnimationUtil {

  /**
   * The parent does not measure or lay out overlay children, so the view gets its exact size here
   * from explicit measure and layout calls, anchored at the root's top-left. Removing it from
   * root.overlay is left to the caller.
   */
  fun addViewToOverlay(
    root: ViewGroup,
    width: Int,
    height: Int,
    background: Drawable? = null
  ): View {
    return object : View(root.context) {}.apply {
      background?.let { setBackground(it) }
      measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
      layout(0, 0, width, height)
      root.overlay.add(this)
    }
  }

  /**
   * Viewをcollapseさせます。
   * @param v collapseさせるView
   * @param viewHeight viewの高さ。指定されない場合はcollapse前のviewの高さを取得します。
   * @param listener collapseアニメーションに対するアニメーションリスナー
   */
  fun collapse(
    v: View,
    viewHeight: Int = -1,
    listener: Animation.AnimationListener? = null
  ) {

    // A non-positive viewHeight, including the default -1, falls back to the last measured height.
    val height = if (viewHeight > 0) viewHeight else v.measuredHeight

    val animation = object : Animation() {
      override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // On the final frame the view is hidden with GONE rather than driven to height 0.
        if (interpolatedTime == 1f) {
          v.visibility = View.GONE
        } else {
          v.layoutParams.height = height - (height * interpolatedTime).toInt()
          v.requestLayout()
        }
      }

      override fun willChangeBounds(): Boolean = true
    }

    animation.apply {
      // Duration grows with the height in dp: a 300 px view at density 2.0 runs 100 + 150 = 250
      // ms.
      duration = ((100 + (height / v.context.resources.displayMetrics.density)).toLong())
      setAnimationListener(listener)
    }

    v.startAnimation(animation)

  }

  /**
   * Viewをexpandさせます。
   * @param v expandさせるView
   * @param viewHeight viewの高さ。
   * @param scrollView viewを子にもつScrollView
   * @param listener expandアニメーションに対するアニメーションリスナー
   */
  fun expand(
    v: View,
    viewHeight: Int = -1,
    scrollView: ScrollView? = null,
    listener: Animation.AnimationListener? = null
  ) {

    val height: Int =
        if (viewHeight > 0) {
          viewHeight
        } else {
          v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
          v.measuredHeight
        }

    // Starting at 1 px before the view becomes visible keeps it from showing at full height for a
    // frame before the animation begins.
    v.layoutParams.height = 1
    v.visibility = View.VISIBLE

    val animation = object : Animation() {
      override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // When no height was given, the last frame switches to WRAP_CONTENT so the view can later
        // resize with its content. A given height stays fixed in pixels.
        v.layoutParams.height =
          if (interpolatedTime == 1f && viewHeight <= 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
          } else {
            (height * interpolatedTime).toInt()
          }
        v.requestLayout()
        // When a scroll view is supplied, this keeps the growing bottom edge in sight.
        scrollView?.scrollTo(0, v.bottom)
      }

      override fun willChangeBounds(): Boolean = true
    }

    animation.apply {
      duration = ((100 + (height / v.context.resources.displayMetrics.density)).toLong())
      setAnimationListener(listener)
    }

    v.startAnimation(animation)

  }

  /**
   * フェードイン時の時間（ミリ秒）のデフォルト値です。
   */
  private const val DEFAULT_FADE_IN_DURATION_IN_MILLIS = 100L
  private const val DEFAULT_MOVE_DURATION_IN_MILLIS = 100L
  private const val DEFAULT_FADE_OUT_DURATION_IN_MILLIS = 100L
  private const val DEFAULT_SCALING_DURATION_IN_MILLIS = 100L

  /**
   * Viewをフェードインさせます。
   * @param v フェードイン対象のView
   * @param listener アニメーションに対するアニメーションリスナー initがnullなので指定されない場合も含めnullなことがある
   * @param durationCustom 期間をカスタムしたい場合
   */
  fun fadeIn(
    v: View,
    listener: Animation.AnimationListener? = null,
    durationCustom: Long = DEFAULT_FADE_IN_DURATION_IN_MILLIS
  ) {
    AlphaAnimation(0.0f, 1.0f).apply {
      duration = durationCustom
      listener?.let { setAnimationListener(it) }
      v.startAnimation(this)
    }
  }

  fun fadeOut(
    v: View,
    listener: Animation.AnimationListener? = null,
    durationCustom: Long = DEFAULT_FADE_OUT_DURATION_IN_MILLIS
  ) {
    // AlphaAnimation only changes drawing, not the view's alpha or visibility, so the view shows
    // again when this ends unless the caller hides it, for example from the listener.
    AlphaAnimation(1.0f, 0.0f).apply {
      duration = durationCustom
      listener?.let { setAnimationListener(it) }
      v.startAnimation(this)
    }
  }

  /**
   * 指定座標に移動させます
   * @param v 移動させるView
   * @param translationX 移動後のtranslationX
   * @param translationY 移動後のtranslationY
   * @param listener アニメーションリスナー initがnullなので指定されない場合も含めnullなことがある
   * @param durationCustom 期間をカスタムしたい場合
   */
  fun move(
    v: View,
    translationX: Float,
    translationY: Float,
    listener: Animator.AnimatorListener? = null,
    durationCustom: Long = DEFAULT_MOVE_DURATION_IN_MILLIS
  ) {
    // Both animators run together from the current translation to the given absolute values.
    val translationXAnimator = ObjectAnimator.ofFloat(v, "translationX", translationX)
    val translationYAnimator = ObjectAnimator.ofFloat(v, "translationY", translationY)

    AnimatorSet().apply {
      playTogether(translationXAnimator, translationYAnimator)
      duration = durationCustom
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          listener?.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
          // Writes the targets again on end so the view rests exactly there. This also runs after
          // a cancel, since an AnimatorSet calls onAnimationEnd after onAnimationCancel.
          v.translationX = translationX
          v.translationY = translationY
          listener?.onAnimationEnd(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
          listener?.onAnimationCancel(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
          listener?.onAnimationRepeat(animation)
        }
      })
      start()
    }
  }

  /**
   * Viewが拡縮します
   *　一度translationXとtranslationYを0にします。
   * @param v 拡縮させるView
   * @param durationCustom 期間をカスタムしたい場合
   */
  fun scaling(
    v: View,
    startScale: Float,
    endScale: Float,
    pivotX: Float,
    pivotY: Float,
    listener: Animator.AnimatorListener? = null,
    durationCustom: Long = DEFAULT_SCALING_DURATION_IN_MILLIS
  ) {
    val scaleX = ObjectAnimator.ofFloat(v, "scaleX", startScale, endScale)
    val scaleY = ObjectAnimator.ofFloat(v, "scaleY", startScale, endScale)

    // 拡大の場合は移動量を調整
    val (transX, transY) =
      when (startScale <= endScale) {
        true ->
          Pair(v.pivotX - pivotX,
            v.pivotY - pivotY)
        false -> Pair(0f, 0f)
      }

    val translationXAnimator = ObjectAnimator.ofFloat(v, "translationX", transX)
    val translationYAnimator = ObjectAnimator.ofFloat(v, "translationY", transY)

    AnimatorSet().apply {
      playTogether(scaleX, scaleY, translationXAnimator, translationYAnimator)
      duration = durationCustom
      // Unlike move, the listener is attached as it is, and the final values are not set again on
      // end.
      listener?.let { addListener(it) }
      start()
    }
  }

  interface AnimationCallback {
    fun removeAnimationView()
  }
}
