/*
 * Loads a book detail feed from the tab's link each time the view is created. handleBookDetail
 * renders the feed into a single container. Both request outcomes go through BookDetailConsumer.
 * The last rendered entries and feed title stay on the fragment as fields.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.view.BookDetailConsumer
import app.view.BookDetailLinkClickListener
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse

/** A book's detail: each volume's title and summary with a button for each of its links (read, buy). */
class YLBookDetailFragment : YLBaseFragment() {
    var entries: List<YLBookDetailJSON.Entry>? = null
    var navigationTitle = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable2(YLBookDetailJSON::class.java).apply {
            bind(tabbarLink.href, Consumer<StateCacheResponse<YLBookDetailJSON>> { BookDetailConsumer(this@YLBookDetailFragment, 0).accept(it.json) },
                BookDetailConsumer(this@YLBookDetailFragment, 1))
        })
    }

    companion object {
        @JvmStatic
        fun handleBookDetail(fragment: YLBookDetailFragment, json: YLBookDetailJSON) {
            // Without a view nothing is stored or drawn, so a response that arrives after the view
            // is gone keeps the previous entries and title.
            val content = fragment.view?.findViewById<LinearLayout>(R.id.book_detail_content) ?: return
            fragment.entries = json.feed.entry
            fragment.navigationTitle = json.feed.title
            // Cleared first so a reload replaces the views instead of adding to them.
            content.removeAllViews()
            json.feed.entry.forEachIndexed { position, entry ->
                listOf(entry.title, entry.summary).forEach { content.addView(TextView(content.context).apply { text = it }) }
                // Links that cannot load a url get no button. Example: for an entry with links A
                // and B where only B can load, the title, the summary and one button for B are
                // added, and the listener gets the entry's index.
                entry.link.filter { it.canLoadUrl() }.forEach { link ->
                    content.addView(Button(content.context).apply {
                        text = link.title
                        setOnClickListener(BookDetailLinkClickListener(fragment, position, link, link.title))
                    })
                }
            }
        }
    }
}
