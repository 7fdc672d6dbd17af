/*
 * Builds a horizontal tab strip that follows a ViewPager2, with a selector view drawn either in
 * front of or behind the tabs. setData rebuilds the tabs and selector, then on the first pre-draw
 * picks between looping mode, where every tab fits and the strip cannot scroll, and scrolling
 * mode, where the strip scrolls itself to keep the current tab in view. setupWithViewPager
 * registers a page callback; its scroll, select and idle events blend tab colors, move and recolor
 * the selector, and reset everything once paging stops. Tab positions and pager positions are
 * mapped through modulo over the item count, and scrolls that target tabs not yet bound are parked
 * in pendingScrollAction until the adapter binds that position.
 */
package li.yapp.sdk.features.scrollmenu.presentation.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.core.presentation.extension.connectAll
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.view.YLCustomImageView
import kotlin.math.abs

class ScrollMenuTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var tabRecyclerView: RecyclerView? = null
    private var selectorView: YLTabMenuSelectorView? = null
    private var data: ScrollMenuData? = null
    private var viewPager: ViewPager2? = null
    /**
     * Holds at most one deferred scroll; a new scrollTabToCenter or scrollTabToLeft on unbound
     * tabs replaces the earlier one, and the action clears itself once its position is bound.
     */
    private var pendingScrollAction: ((Int) -> Unit)? = null
    /**
     * Starts true, so the LayoutManager refuses horizontal scrolling until the pre-draw check in
     * setData decides the mode.
     */
    private var isInfiniteLoop = true
    private val pageChangeCallback = OnPageChangeCallback()

    fun setData(
        data: ScrollMenuData,
        onClick: (Int) -> Unit
    ) {
        this.data = data
        // Removes any strip and selector built by an earlier call, so repeated calls do not stack
        // views.
        removeAllViews()
        tabRecyclerView = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LayoutManager()
            adapter = Adapter(data.items, data.settings.menu, onClick)
            minimumHeight = data.settings.menu.height
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var scrollState = RecyclerView.SCROLL_STATE_IDLE
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrollState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reacts only while the strip is being dragged or settling, keeping the
                    // selector on the current pager item as the tabs move.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return
                    updateSelectorPosition(viewPager?.currentItem ?: 0, 0f)
                }
            })
        }
        selectorView = YLTabMenuSelectorView(context).apply {
            id = View.generateViewId()
            setMargin(
                data.settings.indicator.margin.left,
                data.settings.indicator.margin.top,
                data.settings.indicator.margin.right,
                data.settings.indicator.margin.bottom
            )
            radius = data.settings.indicator.radius
        }.also {
            // Adding order decides drawing order: the later child is drawn on top.
            when (data.settings.indicator.position) {
                ScrollMenuData.Settings.IndicatorSetting.Position.Front -> {
                    // The view added later is drawn above the earlier one, so Front adds the
                    // selector after the tabs and Back adds it before them.
                    addView(tabRecyclerView, LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
                    addView(it, LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
                }
                ScrollMenuData.Settings.IndicatorSetting.Position.Back -> {
                    addView(it, LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
                    addView(tabRecyclerView, LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
                }
            }
        }
        ConstraintSet().run {
            clone(this@ScrollMenuTabLayout)
            // Both the selector and the tab list are tied to all four parent edges, so the
            // selector spans the same area the tabs occupy and draws its indicator inside it.
            selectorView?.let { connectAll(it.id, ConstraintSet.PARENT_ID) }
            connectAll(tabRecyclerView!!.id, ConstraintSet.PARENT_ID)
            applyTo(this@ScrollMenuTabLayout)
        }
        setConstraintSet(null)
        requestLayout()
        tabRecyclerView?.let { recyclerView ->
            OneShotPreDrawListener.add(recyclerView) {
                // 全てのタブが表示幅に収まらない場合はループさせずにスクロール可能にする
                val lastTab = recyclerView.findViewHolderForAdapterPosition(data.items.size - 1)?.itemView
                // All tabs fit only if the last item's view is bound and ends within the list
                // width, e.g. three tabs ending at 900 in a 1080 wide list; a null view means it
                // was not laid out, which selects scrolling mode.
                isInfiniteLoop = lastTab != null && lastTab.right <= recyclerView.width
                if (isInfiniteLoop) {
                    resetTabs()
                } else {
                    // In scrolling mode the current tab is first brought to the left edge, and the
                    // colors are reset only after that scroll has been applied.
                    scrollTabToLeft(viewPager?.currentItem ?: 0) { resetTabs() }
                }
            }
        }
    }

    fun setupWithViewPager(viewPager: ViewPager2?) {
        // Detaches from the previous pager first, so only one pager drives this layout; passing
        // null just detaches.
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        this.viewPager?.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Aligns the strip so the blended span between a tab and the next one sits at the center;
     * positionOffset arrives negated from onPageScrolled.
     */
    private fun scrollTabToCenter(position: Int, positionOffset: Float, onScrolled: () -> Unit) {
        // positionOffsetに応じて、現在のタブと次のタブの間がRecyclerViewの中央に来るようにスクロールする
        val tabRecyclerView = tabRecyclerView ?: return

        fun tabAt(pos: Int): View? =
            (tabRecyclerView.findViewHolderForAdapterPosition(pos))?.itemView

        var totalSpinWidth = 0
        val currentTab = tabAt(position)
        val nextTab = tabAt(position + 1)

        // targetPositionとその+1のタブが未生成
        if (currentTab == null || nextTab == null) {
            val layoutManager = tabRecyclerView.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(position, 0)
            pendingScrollAction = { boundPosition ->
                if (boundPosition == position) {
                    pendingScrollAction = null
                    scrollTabToCenter(position, 0f, onScrolled)
                }
            }
            return
        }

        // Worked example: current width 100, next width 200, positionOffset -0.5 gives 50 + 100 =
        // 150; in a 400 wide list spineOffset is 125.
        totalSpinWidth += ((1 - abs(positionOffset)) * currentTab.width).toInt()
        totalSpinWidth += (abs(positionOffset) * nextTab.width).toInt()
        val spineOffset = (tabRecyclerView.width - totalSpinWidth) / 2

        // Continuing the example: -50 + 125 = 75, so the current tab's left edge is placed 75
        // pixels from the start.
        val offset = (positionOffset * currentTab.width).toInt() + spineOffset
        val layoutManager = tabRecyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(position, offset)

        // The callback waits for the next draw of the current tab, so it runs after the new scroll
        // offset has been laid out.
        OneShotPreDrawListener.add(currentTab) {
            onScrolled()
        }
    }

    private fun scrollTabToLeft(position: Int, onScrolled: () -> Unit) {
        val recyclerView = tabRecyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(position, 0)
        // The scroll is repeated once the tab is bound, because the first call may run before its
        // view exists.
        pendingScrollAction = { boundPosition ->
            if (boundPosition == position) {
                pendingScrollAction = null
                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                onScrolled()
            }
        }
    }

    /**
     * Paints every visible tab in its normal colors, so only the tabs blended afterwards show
     * selection.
     */
    private fun clearTabColors() {
        with (tabRecyclerView) {
            val layoutManager = this?.layoutManager as? LinearLayoutManager ?: return

            val start = layoutManager.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()

            for (i in start .. end) {
                updateTabColors(i, 0f)
            }
        }
    }

    /**
     * RecyclerViewのpositionからViewPager2のpositionへ変換
     */
    private fun convertToPagerPosition(position: Int): Int {
        if (!isInfiniteLoop) {
            return position
        }
        val itemCount = data?.items?.size ?: 1
        // Worked example: 3 items, pager at 7, tab 4 gives 4 % 3 + 6 = 7, the matching page inside
        // the pager's current block of 3.
        return position % itemCount + (viewPager?.currentItem ?: 0) / itemCount * itemCount
    }

    /**
     * ViewPager2のpositionからRecyclerViewのpositionへ変換
     */
    private fun resolveTabPosition(position: Int): Int {
        if (!isInfiniteLoop) {
            return position
        }
        val itemCount = data?.items?.size ?: 1
        val offsetPosition = position % itemCount

        // Worked example: 3 items, pager position 7, first visible tab 0 gives 1; the result is
        // offset by the first visible tab rather than by a fixed block.
        return offsetPosition +
                (tabRecyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * スクロールが終わった後に現在のViewPagerのpositionに応じてタブの色をリセットする
     * RecyclerViewのpositionとは異なる
     */
    private fun resetTabs() {
        val viewPager = viewPager ?: return
        val layoutManager = tabRecyclerView?.layoutManager as? LinearLayoutManager ?: return
        val selectedTabPosition = resolveTabPosition(viewPager.currentItem)
        // Stops when no tab position is available, leaving colors and the selector unchanged.
        if (selectedTabPosition == RecyclerView.NO_POSITION) {
            return
        }
        val firstVisibleTabIndex = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleTabIndex = layoutManager.findLastVisibleItemPosition()
        // Only visible tabs are repainted; tabs bound later take their selected state from
        // onBindViewHolder.
        for (tabIndex in firstVisibleTabIndex .. lastVisibleTabIndex) {
            if (tabIndex == selectedTabPosition) {
                updateTabColors(tabIndex, 1f)
            } else {
                updateTabColors(tabIndex, 0f)
            }
        }

        updateSelectorPosition(selectedTabPosition, 0f)
        updateIndicatorColor(selectedTabPosition, 0f)
    }

    private fun updateIndicatorColor(position: Int, positionOffset: Float) {
        val items = data?.items ?: return

        // Both indices wrap, so the last item blends toward the first, e.g. position 2 of 3 blends
        // toward item 0.
        val currentPosition = position % items.size
        val nextPosition = (position + 1) % items.size

        val blendColor = ColorUtils.blendARGB(
            items[currentPosition].colors.indicatorColor,
            items[nextPosition].colors.indicatorColor,
            positionOffset
        )
        selectorView?.color = blendColor
    }

    private fun updateSelectorPosition(tabIndex: Int, positionOffset: Float) {
        (tabRecyclerView?.layoutManager as? LinearLayoutManager ?: return).let {
            val start = it.findFirstVisibleItemPosition()
            val end = it.findLastVisibleItemPosition()
            if (start <= tabIndex && tabIndex <= end) {
                selectorView?.visibility = View.VISIBLE
            } else {
                selectorView?.visibility = View.INVISIBLE
                return
            }
        }

        val currentTab = tabRecyclerView?.findViewHolderForAdapterPosition(tabIndex)?.itemView ?: return
        val nextTab = tabRecyclerView?.findViewHolderForAdapterPosition(tabIndex + 1)?.itemView
        // Worked example: current tab left 0, width 100, next tab left 100, width 200, offset 0.25
        // gives start 25 and end 150, so the selector is 125 wide.
        val currentTabStart = currentTab.left + (currentTab.width * positionOffset).toInt()
        // With no bound next tab the selector ends at the current tab's right edge.
        val currentTabEnd = nextTab?.let { it.left + (it.width * positionOffset).toInt() }
            ?: currentTab.right

        fun onLayout() {
            // In scrolling mode the width follows the interpolated span to the next tab; in
            // looping mode it keeps the current tab's width and only its x moves.
            if (!isInfiniteLoop) {
                nextTab?.let {
                    if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                        selectorView?.selectorX = currentTabStart
                        selectorView?.selectorWidth = currentTabEnd - currentTabStart
                    } else {
                        // 次のタブがレイアウトされていない場合、レイアウト境界値の変更を見て幅を変更
                        it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View?,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // The listener removes itself so the selector is set once, from
                                // values captured when this update was requested.
                                v?.removeOnLayoutChangeListener(this)
                                selectorView?.selectorX = currentTabStart
                                selectorView?.selectorWidth = currentTabEnd - currentTabStart
                            }
                        })
                    }
                } ?: run {
                    selectorView?.selectorX = currentTabStart
                    selectorView?.selectorWidth = currentTabEnd - currentTabStart
                }
            } else {
                selectorView?.selectorX = currentTabStart
                selectorView?.selectorWidth = currentTab.width
            }
        }

        // Positions are read from the current tab only when it has a valid layout; otherwise they
        // are applied at its next layout pass.
        if (ViewCompat.isLaidOut(currentTab) && !currentTab.isLayoutRequested) onLayout()
        else {
            // 現在のタブがレイアウトされていない場合、レイアウト境界値の変更を見て幅を変更
            currentTab.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    onLayout()
                }
            })
        }
    }

    /**
     * Blends a tab from normal at offset 0 to selected at offset 1; tabs without a bound holder
     * are skipped.
     */
    private fun updateTabColors(tabIndex: Int, positionOffset: Float) {
        val tabHolder = (tabRecyclerView?.findViewHolderForAdapterPosition(tabIndex) as? Adapter.ViewHolder) ?: return
        val data = data ?: return
        // Adapter positions can exceed the item count because the tab count comes from the pager,
        // so the item is picked by modulo.
        val item = data.items[tabIndex % data.items.size]
        val blendColor = item.let {
            ColorUtils.blendARGB(
                it.colors.normalTab.backgroundColor,
                it.colors.selectedTab.backgroundColor,
                positionOffset
            )
        }

        tabHolder.itemView.setBackgroundColor(blendColor)
        // Icon opacity follows the offset, so the icon is invisible at 0 and fully shown at 1.
        if (tabHolder.getIcon()
            .visibility == View.VISIBLE
        ) tabHolder.getIcon().alpha =
            positionOffset
        if (tabHolder.getLabel()
            .visibility == View.VISIBLE
        ) tabHolder.getLabel().setTextColor(
            ColorUtils.blendARGB(
                item.colors.normalTab.titleColor,
                item.colors.selectedTab.titleColor,
                positionOffset
            )
        )
    }

    private inner class Adapter(private val items: List<ScrollMenuData.Item>,
                                private val menuSettings: ScrollMenuData.Settings.MenuSettings,
                                private val onItemClick: (Int) -> Unit): RecyclerView.Adapter<Adapter.ViewHolder>() {
        /**
         * Five density-independent pixels converted to pixels, e.g. 10 pixels at density 2.
         */
        private val iconPadding: Int = (5 * resources.displayMetrics.density).toInt()

        inner class ViewHolder : RecyclerView.ViewHolder(LinearLayout(context)) {
            private val iconView: YLCustomImageView = YLCustomImageView(context)
            private val labelView: TextView = TextView(context).apply {
                this.setTextSize(menuSettings.textSize.toFloat())
            }

            fun getIcon(): YLCustomImageView {
                return iconView
            }

            fun getLabel(): TextView {
                return labelView
            }

            init {
                (itemView as LinearLayout).let {
                    it.setPadding(
                        menuSettings.padding.left,
                        menuSettings.padding.top,
                        menuSettings.padding.right,
                        menuSettings.padding.bottom
                    )
                    it.gravity = Gravity.CENTER
                    // The icon is a square of the menu height minus padding on both sides, e.g.
                    // height 50 with padding 10 gives 30.
                    it.addView(getIcon(), LinearLayout.LayoutParams(menuSettings.height - iconPadding * 2, menuSettings.height - iconPadding * 2))
                    it.addView(getLabel())
                }
            }

            fun bind(
                item: ScrollMenuData.Item,
                isSelectedTab: Boolean,
                onClick: (() -> Unit)?
            ) {
                val tabColors = if (isSelectedTab) {
                    item.colors.selectedTab
                } else {
                    item.colors.normalTab
                }

                itemView.setBackgroundColor(tabColors.backgroundColor)
                onClick?.also { listener ->
                    itemView.setOnClickListener { listener() }
                }

                with (getIcon()) {
                    // The icon is shown only when the normal icon color is not fully transparent;
                    // without a visible title it keeps only vertical padding.
                    if (Color.alpha(item.colors.normalTab.iconColor) != 0) {
                        visibility = View.VISIBLE

                        if (Color.alpha(item.colors.normalTab.titleColor) == 0) {
                            setPadding(0, iconPadding, 0, iconPadding)
                        } else {
                            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                        }
                        load(
                            item.iconPath,
                            item.colors.normalTab.iconColor,
                            item.colors.selectedTab.iconColor,
                            item.iconFilterType
                        )
                        // Matches updateTabColors, where icon opacity runs from 0 to 1 with
                        // selection.
                        alpha = if (isSelectedTab) 1f else 0f
                    } else {
                        visibility = View.GONE
                    }
                }

                with (getLabel()) {
                    // The title follows the same rule as the icon, using the normal title color's
                    // alpha.
                    if (Color.alpha(item.colors.normalTab.titleColor) != 0) {
                        visibility = View.VISIBLE
                        if (Color.alpha(item.colors.normalTab.iconColor) == 0) {
                            setPadding(0, iconPadding, 0, iconPadding)
                        } else {
                            setPadding(iconPadding, 0, iconPadding, 0)
                        }
                        this.text = item.title
                        this.setTextColor(tabColors.titleColor)
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tabPosition = position % items.size
            // A tab is marked selected when it maps to the same item as the current page, so
            // several tabs in loop copies can match.
            val currentTabPosition = (viewPager?.currentItem ?: 0) % items.size
            holder.bind(
                item = items[tabPosition],
                isSelectedTab = tabPosition == currentTabPosition,
                onClick = { onItemClick(convertToPagerPosition(position)) }
            )

            // タブの描画後に保留中のスクロールを実行する
            OneShotPreDrawListener.add(holder.itemView) {
                // Runs the parked scroll just before the bound tab is drawn; the action itself
                // checks that this is its target position.
                pendingScrollAction?.invoke(position)
            }
        }

        override fun getItemCount(): Int {
            // Tab count follows the pager's adapter, so with no pager or adapter the strip has no
            // tabs.
            return viewPager?.adapter?.itemCount ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ViewHolder {
            return ViewHolder().also {
                it.itemView.minimumHeight = menuSettings.height
                // Items must not be empty, since the width is divided by their count; e.g. 1080
                // across 4 items makes each tab at least 270 wide.
                it.itemView.minimumWidth = parent.measuredWidth / items.size // Fill width
            }
        }
    }

    private inner class LayoutManager : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun canScrollHorizontally(): Boolean {
            // Horizontal scrolling is allowed only in scrolling mode, so in looping mode neither
            // dragging nor flinging moves the strip.
            return !isInfiniteLoop
        }
    }

    private inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Once paging comes to rest, every visible tab, the selector and its color are snapped
            // to the final page.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                resetTabs()
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            val recyclerView = tabRecyclerView ?: return
            // Skips events before the strip's first layout, when no tab views exist to measure.
            if (!recyclerView.isLaidOut) {
                return
            }

            val currentTabIndex = resolveTabPosition(position)
            val nextTabIndex = resolveTabPosition(position + 1)
            if (!isInfiniteLoop) {
                // The offset is negated so the strip scrolls against the page direction as the
                // pager moves to the next page.
                scrollTabToCenter(currentTabIndex, -positionOffset) {
                    selectorView?.invalidate()
                }
            }

            // Clearing first resets tabs left partly blended by the previous frame before the
            // current pair is painted.
            clearTabColors()
            updateTabColors(currentTabIndex, 1 - positionOffset)
            updateTabColors(nextTabIndex, positionOffset)
            updateSelectorPosition(currentTabIndex, positionOffset)
            updateIndicatorColor(currentTabIndex, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            if (!isInfiniteLoop) {
                // In scrolling mode the colors reset only after the new tab has been centered.
                scrollTabToCenter(position, 0f) {
                    resetTabs()
                }
            } else {
                resetTabs()
            }
        }

    }
}
