/*
 * Builds a bottom tab bar from a tab-bar JSON feed and swaps the main content fragment when a tab
 * is chosen. draw must run first, because it binds the lateinit tabBarLayout, fills tabItems,
 * inflates one indicator per item and force-selects tab 0. selectTab then recolours every
 * indicator and replaces the content fragment. A tab's position in tabItems matches its child
 * index in tabBarLayout and the tag on its button. tabItems is never cleared here, so each draw
 * call appends to it.
 */
package li.yapp.sdk.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.ui.listeners3.ActionClickListener
import kotlin.jvm.internal.Ref
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.fragment.YLRootFragment

class YLTabBar(private val activity: FragmentActivity) {

    val tabItems: ArrayList<YLRouteitem> = ArrayList()
    private lateinit var tabBarLayout: LinearLayout
    /**
     * Starts at -1 so that a first non-forced selectTab(0, false) still runs.
     */
    private var selectedTabIndex = -1

    fun addTab(title: String, iconUrl: String, clazz: Class<*>, entry: YLEntry) {
        val item = YLRouteitem()

        item.title = title
        item.iconUrl = iconUrl
        // Resource id 0 means no bundled icon; the image comes from iconUrl.
        item.icon = 0
        item.clss = clazz
        item.entry = entry

        tabItems.add(item)
    }

    fun selectTab(tabIndex: Int, force: Boolean) {
        // Choosing the current tab again does nothing unless force is set; draw passes true.
        if (force || tabIndex != selectedTabIndex) {
            selectedTabIndex = tabIndex

            val application = activity.application as YLApplication

            val childCount = tabBarLayout.childCount
            for (i in 0 until childCount) {
                val child = tabBarLayout.getChildAt(i)
                val tabIcon = child.findViewById<ImageView>(R.id.tab_icon)
                tabIcon.isSelected = i == tabIndex

                val tabTitle = child.findViewById<TextView>(R.id.tab_title)

                if (i == tabIndex) {
                    // The selected title uses tabbar-selected-item-title-color, falling back to
                    // #007aff. The others use tabbar-title-color, falling back to #c0c0c0.
                    // Color.parseColor throws on a malformed config value.
                    var tabSelectedItemTitleColor =
                        application.getConfig("tabbar-selected-item-title-color")
                    if (tabSelectedItemTitleColor.isNullOrEmpty())
                        tabSelectedItemTitleColor = "#007aff"
                    tabTitle.setTextColor(Color.parseColor(tabSelectedItemTitleColor))
                } else {
                    var tabTitleColor = application.getConfig("tabbar-title-color")
                    if (tabTitleColor.isNullOrEmpty())
                        tabTitleColor = "#c0c0c0"
                    tabTitle.setTextColor(Color.parseColor(tabTitleColor))
                }
            }

            // tabIndex must be within tabItems. The highlight and selectedTabIndex are already
            // updated before this lookup.
            val item = tabItems[tabIndex]
            // If the route yields no YLFragment, the highlight changes but the content stays as it
            // was.
            val fragment = item.getFragment(Bundle()) as YLFragment?
            if (fragment != null) {
                fragment.setNavigationTitle(item.title)

                val fragmentContainer =
                    activity.supportFragmentManager.findFragmentById(R.id.content_fragment)
                // Any fragment in content_fragment is removed before the back stack is cleared.
                if (null != fragmentContainer) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(fragmentContainer)
                    transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                    transaction.commit()
                }

                // Pops every back-stack entry synchronously, so the new tab starts with no
                // history.
                activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.content, fragment)
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                transaction.commit()
            }

        }

    }

    fun draw(tabbarJson: YLTabbarJSON) {
        val application: YLApplication = activity.application as YLApplication
        tabBarLayout = activity.findViewById<LinearLayout>(R.id.tabbar)
        // A mutable cell handed to each button's click listener. It is filled at the end of the
        // run block, before any listener is built.
        val hasMore = Ref.BooleanRef()

        run {
            val feed = tabbarJson.feed
            var isNeedMoreTab = false
            for (entry in feed.entry) {
                var isNeedShowOnAlongTabBar = true
                for (category in entry.category) {
                    // A "tabbar?more" category with term "1" moves the entry off the bar and adds
                    // a More tab. A "navigationbar?right" category with term "1" only hides the
                    // entry.
                    if (category.scheme.contains("tabbar?more") && category.term == "1") {
                        isNeedMoreTab = true
                        isNeedShowOnAlongTabBar = false
                    }
                    if (category.scheme.contains("navigationbar?right") && category.term == "1") {
                        isNeedShowOnAlongTabBar = false
                    }
                }
                if (isNeedShowOnAlongTabBar) {
                    val content = entry.content
                    var src = content?.src
                    // An entry without a content src gets an empty icon path.
                    src = if (null !== src) {
                        YLApplication.getIconPath(src)
                    } else {
                        ""
                    }
                    addTab(entry.title, src, YLRootFragment::class.java, entry)
                }
            }
            hasMore.element = isNeedMoreTab
            if (isNeedMoreTab) {
                // Once any entry is flagged for More, feed.more and its content must be non-null.
                // An empty src falls back to "00-more.png".
                var moreIcon = feed.more!!.content!!.src
                if (moreIcon.isNullOrEmpty()) {
                    moreIcon = "00-more.png"
                }
                moreIcon = YLApplication.getIconPath(moreIcon)
                // A fresh entry that carries only the More content, so YLMoreFragment receives it.
                val entry: YLEntry = YLTabbarJSON.Entry()
                entry.content = feed.more!!.content
                addTab(feed.more!!.title, moreIcon, YLMoreFragment::class.java, entry)
            }
        }
        // Button background defaults to #111111 unless tabbar-tint-color is set.
        var backgroundColor = Color.parseColor("#111111")
        var color = application.getConfig("tabbar-tint-color")
        if (!color.isNullOrEmpty())
            backgroundColor = Color.parseColor(color)

        // Every tab gets the same weight, so tabs share the width evenly. For example, 5 tabs each
        // get 0.05, and each button takes a fifth of the bar.
        val weight: Float = tabItems.size / 100.0f
        for (tabIndex in 0 until tabItems.size) {
            val item = tabItems[tabIndex]
            val tabLayout = View.inflate(activity, R.layout.tab_indicator, null)
            tabLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                weight
            )
            tabBarLayout.addView(tabLayout)

            val tabButton = tabLayout.findViewById<ImageButton>(R.id.tab_button)
            tabButton.setBackgroundColor(backgroundColor)
            // The button tag is the decimal index string, such as "2".
            tabButton.tag = String.format("%d", tabIndex)
            // The listener receives the More flag and this tab bar.
            tabButton.setOnClickListener(ActionClickListener(hasMore, this, 13))

            val tabTitle = tabLayout.findViewById<TextView>(R.id.tab_title)
            tabTitle.text = item.title
            // Colour is applied only when configured. selectTab then overrides it anyway, using
            // the fallbacks.
            color = application.getConfig("tabbar-title-color")
            if (!color.isNullOrEmpty())
                tabTitle.setTextColor(Color.parseColor(color))

            val tabIcon = tabLayout.findViewById<ImageView>(R.id.tab_icon)
            YLCustomView.customTabIconColor(activity, tabIcon, item)
        }
        (activity as? YLMainActivity)?.setTabBarVisibility(if (tabItems.size > 1) View.VISIBLE else View.GONE)

        // A feed with no tab items has no tab to select.
        if (tabItems.isNotEmpty()) selectTab(0, true)
    }

    /**
     * Returns zero whenever draw hid the bar (one tab or none), so callers can lay out content
     * without it.
     */
    fun getTabBarHeight(): Int {
        return if (tabItems.size > 1) {
            activity.resources.getDimensionPixelSize(R.dimen.tabbar_height)
        } else {
            0
        }
    }
}
