/*
 * Shows the stored barcode reading history in a RecyclerView built in code, one two-line row per
 * entry. onViewCreated loads the entries from YLBarcodeReaderHistory into a LiveData observed with
 * the view's lifecycle, and HistoryAdapter binds each entry's title and formatted updated time.
 */
package li.yapp.sdk.features.barcode.presentation.view

import li.yapp.sdk.core.presentation.view.DispatchObserver
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistory
import li.yapp.sdk.model.gson.YLCommonEntry

/** The codes read so far, newest first, with the time each was read. */
class YLBarcodeReaderHistoryFragment : Fragment() {
    val adapter = HistoryAdapter()
    private val history = MutableLiveData<List<YLCommonEntry>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is registered before the value is set, and viewLifecycleOwner stops
        // delivery once the view is destroyed.
        history.observe(viewLifecycleOwner, DispatchObserver(this, 2))
        history.value = YLBarcodeReaderHistory(view.context).entries
    }

    class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.Holder>() {
        /**
         * Starts empty; getItemCount and binding read only this list, so no rows show until it is
         * filled.
         */
        val items: MutableList<YLCommonEntry> = ArrayList()

        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = items[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = entry.title
            // An entry with no updated date gets an empty second line; otherwise the date shows as
            // year/month/day followed by 24-hour hours and minutes.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = entry.getUpdated()?.let { DateFormat.format("yyyy/MM/dd HH:mm", it) }
        }
    }
}
