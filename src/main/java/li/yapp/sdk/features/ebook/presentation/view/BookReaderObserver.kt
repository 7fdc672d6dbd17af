/*
 * Pushes LiveData values into the book reader screen's views, and the constructor's kind picks
 * which value it expects: kind 0 a Boolean that shows or hides the recommend frame, kind 1 a
 * reader State, kind 2 a PagerPosition, and any other kind a Boolean for seek mode. Each branch
 * casts t to its type, so a value of the wrong type throws ClassCastException. The Loaded branch
 * builds the pager once. It then registers a kind-2 observer, so position updates from the view
 * model move both the pager and the seek bar.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import app.view.BookReaderClickListener
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.util.IconUtil
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel

class BookReaderObserver(
    val activity: YLBookReaderActivity,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // show recommend-frame
                if (t as Boolean) {
                    // Resets only when the frame is not already visible, so a repeated true does
                    // not restart its progress at 0.
                    if (activity.binding.recommendFrame.visibility != View.VISIBLE) {
                        with (activity.binding.recommendFrame) {
                            isEnabled = true
                            visibility = View.VISIBLE
                            progress = 0f
                        }
                    }
                } else {
                    // The hide branch runs only if the frame is visible, so a repeated false
                    // changes nothing.
                    if (activity.binding.recommendFrame.visibility == View.VISIBLE) {
                        activity.binding.recommendFrame.isEnabled = false
                        activity.binding.recommendFrame.visibility = View.GONE
                        activity.binding.recommendFrame.progress = 0f
                    }
                }
            }
            1 -> {
                // reader state
                when (val state = t as YLBookReaderViewModel.State) {
                    is YLBookReaderViewModel.State.Prepared -> {
                    }
                    is YLBookReaderViewModel.State.Loading -> {
                        activity.binding.progressBar.progress = state.progress
                    }
                    is YLBookReaderViewModel.State.Loaded -> {
                        // Animates the layout changes made below in this frame, such as the data
                        // binding update and the visibility changes.
                        TransitionManager.beginDelayedTransition(activity.binding.root)
                        activity.binding.loadedData = state
                        activity.binding.closeButton.background =
                            IconUtil.createZabuton(activity, 0f)
                        // ViewPager
                        if (activity.pagerAdapter == null) {
                            // A null adapter means this is the first Loaded state, so the pager is
                            // set up here. It opens at the view model's stored position, or 0,
                            // without smooth scrolling.
                            activity.pagerAdapter = activity.BookPageAdapter()
                            activity.binding.viewPager.adapter = activity.pagerAdapter
                            activity.binding.viewPager.setCurrentItem(
                                activity.viewModel.pagerPosition.value?.value ?: 0,
                                false
                            )
                            // Pager indices start at 0, so 10 pages give a seek bar range of 0..9
                            // that matches the pager items.
                            activity.binding.seekBar.max =
                                activity.viewModel.pagerPageCount - 1
                            activity.binding.seekBar.progress =
                                activity.viewModel.pagerPosition.value?.value ?: 0
                            activity.viewModel.pagerPosition.observe(activity, BookReaderObserver(activity, 2))
                            // Added with the adapter, so a later Loaded state adds no second one.
                            activity.binding.viewPager.addOnPageChangeListener(YLBookReaderActivity.BookPageChangeListener(
                                activity))
                        } else {
                            // On a later Loaded state the existing adapter is kept and only its
                            // pages are refreshed.
                            activity.pagerAdapter?.notifyDataSetChanged()
                        }
                        activity.binding.recommendImage.visibility =
                            if (state.recommendBook == null) View.GONE else View.VISIBLE
                        // The motion scene and the seek bar drawable below are both picked from
                        // the book's binding direction, with one resource for each direction.
                        activity.binding.recommendFrame.loadLayoutDescription(
                            when (state.bindingDirection) {
                                YLBookPagesData.BindingDirection.L_TO_R -> R.xml.scene_book_reader_recommend_r_to_l
                                YLBookPagesData.BindingDirection.R_TO_L -> R.xml.scene_book_reader_recommend_l_to_r
                            })
                        activity.binding.seekBar.progressDrawable =
                            when (state.bindingDirection) {
                                YLBookPagesData.BindingDirection.L_TO_R -> ContextCompat.getDrawable(
                                    activity, R.drawable.seekbar_progress_r_to_l)
                                YLBookPagesData.BindingDirection.R_TO_L -> ContextCompat.getDrawable(
                                    activity, R.drawable.seekbar_progress_l_to_r)
                            }

                        // swipe event
                        if (state.recommendBook != null) {
                            // The last-page observer is registered only when there is a
                            // recommended book. LiveData ignores a repeat observe of the same
                            // observer by the same owner.
                            activity.viewModel.isLastPage.observe(
                                activity, activity.isLastPageObserver)
                        }
                    }
                    is YLBookReaderViewModel.State.Error -> {
                        // The snackbar is anchored to the first child of the content view, and its
                        // action reloads the book.
                        activity.makeRequestErrorSnackbar(
                            (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0),
                            BookReaderClickListener(activity, 1)
                        ).show()
                    }
                }
            }
            // A null PagerPosition or null value is skipped.
            2 -> {
                // set viewpager position
                (t as PagerPosition?)?.value?.also { position ->
                    if (position != activity.binding.viewPager.currentItem) {
                        activity.binding.viewPager.setCurrentItem(position)
                    }
                    if (position != activity.binding.seekBar.progress) {
                        activity.binding.seekBar.progress = position
                    }
                }
            }
            else -> {
                // seekbar update
                val isSeekBarUpdate = t as Boolean
                if (isSeekBarUpdate) {
                    // Clipping is turned off on the root and the pager, so content beyond the
                    // pager's shrunken bounds is still drawn while it is scaled down.
                    activity.binding.root.clipChildren = false
                    activity.binding.viewPager.clipChildren = false
                    // Entering seek mode shrinks the pager to 56% over 200 ms. When the animation
                    // ends the activity is told that the view size has changed.
                    activity.binding.viewPager.animate().scaleX(0.56f).scaleY(0.56f).setDuration(200)
                        .withEndAction { activity.onViewSizeChanged() }
                    // Entering seek mode also moves the recommend frame back to the start of its
                    // motion.
                    activity.binding.recommendFrame.transitionToStart()
                } else {
                    // Leaving seek mode scales the pager back to full size. The clipChildren flags
                    // set on entry are left unchanged.
                    activity.binding.viewPager.animate().scaleX(1f).scaleY(1f).setDuration(200)
                        .withEndAction { activity.onViewSizeChanged() }
                }
            }
        }
    }
}
