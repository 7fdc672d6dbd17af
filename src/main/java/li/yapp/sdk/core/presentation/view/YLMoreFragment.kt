/*
 * Lists the tab bar entries marked for the More menu, read from the application's tab bar JSON
 * once the view exists. The adapter starts empty, and the filtered entries go to DispatchObserver.
 * A tapped row calls open, which wraps the entry in a route item whose screen class is
 * YLRootFragment and swaps the resulting screen into the activity's content.
 */
package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.fragment.YLRootFragment

/** The More tab: a list of the tab bar entries flagged "tabbar?more"; a row opens its screen. */
class YLMoreFragment : YLFragment() {
    var adapter: Adapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        adapter = Adapter(this).also { list.adapter = it }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before the tab bar JSON is loaded the list stays empty, and this fragment does not fill
        // it later.
        val feed = (requireActivity().application as YLApplication).tabbarJson?.feed ?: return
        // An entry counts when any of its categories has a scheme containing "tabbar?more" and the
        // term "1"; a term of "0" leaves it out.
        DispatchObserver(this, 0).onChanged(ArrayList<YLCommonEntry>(feed.entry.filter { entry ->
            entry.category.any { it.scheme.contains("tabbar?more") && it.term == "1" }
        }))
    }

    fun open(entry: YLEntry) {
        val item = YLRouteitem().also {
            it.title = entry.title
            it.clss = YLRootFragment::class.java
            it.entry = entry
        }
        // When getFragment gives null, the tap does nothing.
        val fragment = item.getFragment(Bundle()) ?: return
        (fragment as YLFragment).setNavigationTitle(entry.title)
        // Replaces the activity's whole content, not a tab container; the back-stack entry lets
        // back return to the list.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }

    class Adapter(private val fragment: YLMoreFragment) : RecyclerView.Adapter<Adapter.ViewHolder>() {
        val entries: MutableList<YLCommonEntry> = ArrayList()

        class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val entry = entries[position]
            holder.textView.text = entry.title
            holder.textView.setOnClickListener { fragment.open(entry as YLEntry) }
        }

        override fun getItemCount() = entries.size
    }
}
