/*
 * Moves a view vertically by the animator's progress times adjustNumber and, in the same frame,
 * updates the owner's tab bar, content padding or map padding. The type code selects both the
 * target view type and the owner type to cast to.
 */
package app.ui.listeners2

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.view.activity.YLMainActivity

class AnimationUpdateListener(
    val target: ViewGroup,
    val adjustNumber: Int,
    val owner: Any,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // 0 and 1 move the media player container, any other type moves the shop list
        when (type) {
            0 -> {
                val view = target as FrameLayout
                val mainActivity = owner as YLMainActivity
                // The animated value is read through its string form and parsed as a float, so the
                // animator must produce a value whose text parses as a number.
                val showTransformProgress = valueAnimator.animatedValue.toString().toFloat()
                "[Media Player][Update] progress=$showTransformProgress"
                view.translationY = showTransformProgress * adjustNumber
                // The tab bar and content padding get the inverse of progress; for example,
                // progress 0.25 with adjustNumber 200 moves the view 50 pixels and passes 0.75.
                val tabDimValue = 1.0f - showTransformProgress
                mainActivity.setTabBarTransitionY(tabDimValue)
                mainActivity.setContentPaddingBottom(tabDimValue)
            }
            1 -> {
                val view = target as FrameLayout
                val mainActivity = owner as YLMainActivity
                val hideProgress = valueAnimator.animatedValue.toString().toFloat()
                "[Media Player][Update] progress=$hideProgress"
                view.translationY = hideProgress * adjustNumber
                // Unlike type 0, this branch leaves the content padding untouched.
                mainActivity.setTabBarTransitionY(1.0f - hideProgress)
            }
             else -> {
                val shopView = target as ViewPager
                val mapFragment = owner as YLShopMapFragment
                val mapTransformProgress = valueAnimator.animatedValue.toString().toFloat()
                shopView.translationY = mapTransformProgress * adjustNumber
                // Map padding shrinks as progress grows: progress 0 gives the full shopListHeight,
                // and progress 1 gives 0.
                mapFragment.setMapPaddingBottom(((1.0f - mapTransformProgress) * mapFragment.shopListHeight).toInt())
            }
        }
    }
}
