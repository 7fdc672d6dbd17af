/*
 * Shows weldetor pages in a ViewPager2 built from a list request, with a dot indicator. On first
 * creation it strips the query from tabbarLink.href and keeps it for the last page, which consumes
 * it once. reloadData binds the request to a network and an error ScrollWeldetorConsumer. onResume
 * reloads unless the current page shows its wait dialog. The page callback rebuilds the indicator
 * on each selection.
 */
package li.yapp.sdk.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLWeldetorListJSON
import li.yapp.sdk.rx.request.RequestObservable2

internal class YLScrollWeldetorFragment : YLBaseFragment() {
    var viewPager: ViewPager2? = null
    var adapter: MyAdapter? = null
    private var inflater: LayoutInflater? = null
    private var pageControl: LinearLayout? = null
    /**
     * 最後のページに渡すQueryパラメータ
     */
    private var query: String? = null
    /**
     * Queryパラメータを無効にする
     */
    private val removeQueryListener =
        RemoveStampEventQueryListener { query = null }

    /**
     * Exposed read-only through obs.
     */
    private val requestObservable = RequestObservable2(
        YLWeldetorListJSON::class.java
    )

    val obs: RequestObservable2<YLWeldetorListJSON>
        get() = requestObservable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        val layout = inflater.inflate(R.layout.fragment_scroll_weldetor, container, false)

        viewPager = layout.findViewById(R.id.view_pager)
        pageControl = layout.findViewById(R.id.page_control)

        // The query is taken only while none is held. The href is rewritten without it, so
        // requests use the base URL. Example: "…/list?a=1" leaves href "…/list" and query "a=1".
        // Once the listener clears the query, the href no longer has one, so it stays null.
        if (query == null) {
            val uri = Uri.parse(tabbarLink.href)
            val query = uri.query
            if (query != null) {
                tabbarLink.href =
                    uri.buildUpon().clearQuery().toString()
            }
            this.query = query
        }
        // The adapter gets the query held at this point and hands it to the last page only.
        adapter = MyAdapter(this, query, removeQueryListener)
        viewPager?.adapter = adapter
        // ViewPager2 does not save or restore its own state. The position is set again by
        // ScrollWeldetorConsumer after each load.
        viewPager?.isSaveEnabled = false
        viewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                if (activity == null) {
                    return
                }

                pageControl?.removeAllViews()
                // The indicator is hidden on the last page. Otherwise it shows one circle per page
                // with the current one "on". Example: with 3 pages, position 0 shows three circles
                // with the first on, and position 2 hides them.
                adapter?.itemCount?.let { count ->
                    if (position == count - 1) {
                        pageControl?.visibility = View.INVISIBLE
                    } else {
                        pageControl?.visibility = View.VISIBLE

                        for (i in 0 until count) {
                            val view =
                                this@YLScrollWeldetorFragment.inflater?.inflate(
                                    R.layout.weldetor_page_control_circle,
                                    pageControl,
                                    false
                                ) as ImageView?

                            if (i == position && view != null) {
                                view.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weldetor_page_control_circle_on,
                                        null
                                    )
                                )
                            }
                            pageControl?.addView(view)
                        }
                    }
                }
            }
        })

        return layout
    }

    override fun onResume() {
        super.onResume()

        val adapter = adapter ?: return
        val viewPager = viewPager ?: return
        if (adapter.itemCount > 0) {
            val currentItem = viewPager.currentItem
            // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is
            // the position.
            val fragment = childFragmentManager.findFragmentByTag("f$currentItem")
            if (fragment is YLWeldetorFragment) {
                // When the current page still shows its wait dialog, this returns without
                // reloading.
                if (fragment.existsWaitDialog()) {
                    return
                }
            }
        }
        // Reloads on every resume whenever the wait-dialog check above does not return.
        reloadData()
    }

    /**
     * ScrollWeldetorConsumer ignores cached responses. Only a network result replaces the pages.
     */
    override fun reloadData() {
        requestObservable.bind(
            tabbarLink.href,
            ScrollWeldetorConsumer(this, ScrollWeldetorConsumer.NETWORK),
            ScrollWeldetorConsumer(this, ScrollWeldetorConsumer.ERROR)
        )
        setRequestObservable(requestObservable)
    }

    class MyAdapter(fragment: Fragment, private var query: String?, private val removeListener: RemoveStampEventQueryListener) :
        FragmentStateAdapter(fragment) {
        /**
         * Filled by ScrollWeldetorConsumer in reverse feed order.
         */
        var links: List<YLLink> = ArrayList()

        /**
         * @return フラグメントの数
         */
        override fun getItemCount(): Int {
            // The page count follows links, which ScrollWeldetorConsumer replaces after each
            // network load.
            return links.size
        }

        /**
         * @return フラグメント
         */
        override fun createFragment(position: Int): Fragment =
            links[position].apply {
                // Only the last position receives a non-null query. It is then cleared here and,
                // through the listener, in the fragment. Example: with 3 links and query "a=1",
                // position 2 gets "a=1" once, and any later creation gets null.
                query?.also {
                    if (position == links.size - 1) {
                        return YLWeldetorFragment.newInstance(
                            this,
                            it
                        ).let { newFragment ->
                            query = null
                            removeListener.removeStampEventQuery()
                            newFragment
                        }
                    }
                }
            }.let {
                // Every other position, and the last one after the query is used, is created with
                // a null query.
                YLWeldetorFragment.newInstance(it, null)
            }
    }

    /**
     * Queryパラメータを無効にするためのリスナー
     */
    fun interface RemoveStampEventQueryListener {
        fun removeStampEventQuery()
    }

    companion object
}
