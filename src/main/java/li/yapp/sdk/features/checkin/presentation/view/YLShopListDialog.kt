/*
 * Lists the shops a check-in can choose from in a dialog. newInstance puts the title and the
 * entries as a JSON string into the arguments; onViewCreated parses them with Gson and binds each
 * entry's title to a row. Row taps, the cancel button and window focus changes go to
 * ShopListClickListener and ShopListFocusListener.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkin.listeners.ShopListClickListener
import app.checkin.listeners.ShopListFocusListener
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import li.yapp.sdk.util.YLGsonUtil

/** The shops a check-in may pick from; a tap on one tells the listener. */
class YLShopListDialog : DialogFragment() {
    interface OnShopEntrySelectedListener {
        fun onShopEntrySelected(entry: YLGPSCheckinJSON.Entry)
    }

    /**
     * Held only on this instance, not in the arguments; setShopEntrySelectedListener assigns the
     * same field.
     */
    var onShopEntrySelectedListener: OnShopEntrySelectedListener? = null

    fun setShopEntrySelectedListener(listener: OnShopEntrySelectedListener) {
        onShopEntrySelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_checkin_shop_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The JSON must be an array of entries, e.g. two objects give a two-row list.
        val entries = YLGsonUtil.gson().fromJson(args.getString(ARG_ENTRIES), Array<YLGPSCheckinJSON.Entry>::class.java)
        view.findViewById<TextView>(R.id.checkin_title).text = args.getString(ARG_TITLE)
        view.findViewById<View>(R.id.checkin_cancel).setOnClickListener(ShopListClickListener(this, 1))
        view.findViewById<RecyclerView>(R.id.shop_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = entries.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    inflater(parent).inflate(R.layout.cell_checkin_shop, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = entries[position].title
                    // Each row's tag holds its entry; every row gets a click listener of index 0.
                    holder.itemView.tag = entries[position]
                    holder.itemView.setOnClickListener(ShopListClickListener(this@YLShopListDialog, 0))
                }
            }
        }
        view.viewTreeObserver.addOnWindowFocusChangeListener(ShopListFocusListener(this))
    }

    private fun inflater(parent: ViewGroup) = LayoutInflater.from(parent.context)

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ENTRIES = "entries"

        @JvmStatic
        fun newInstance(title: String, entriesJson: String) = YLShopListDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_ENTRIES, entriesJson)
            }
        }
    }
}
