/*
 * Shows a stamp card as a grid and keeps it current. updateRefreshState binds the card's request
 * to the tab link and hands each answer to WeldetorFragmentConsumer. If the consumer leaves
 * newEntries non-empty, their animation runs a second later through the main-thread handler. A
 * stamp arrives either from the barcode reader, whose valid result starts a refreshing load, or
 * from openLink, which sends a request on an io thread and posts the outcome back through the same
 * handler. One non-cancelable wait dialog covers these round trips; an answer without an update,
 * an error, an error dialog or the view's teardown removes it.
 */
package li.yapp.sdk.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.callbacks.StampErrorRunnable
import app.callbacks.WeldetorDialogClickListener
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLWeldetorJSON
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLNetworkUtil
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime

/** One stamp card: header, stamp grid and the footer that opens the barcode reader; a valid read refreshes the card. */
class YLWeldetorFragment : YLBaseFragment() {
    var title = ""
    var feedId = ""
    var headerLayout: ViewGroup? = null
    var footerLayout: ViewGroup? = null
    var gridView: GridView? = null
    var handler: Handler? = null
    /**
     * The order of the shown cells; updateLatestStamp finds a new entry's cell by its index in
     * this list.
     */
    var entries: List<YLWeldetorJSON.Entry> = ArrayList()
    /**
     * Left non-empty by the load's consumer when there are stamps to animate; updateLatestStamp
     * empties it.
     */
    var newEntries: MutableList<YLWeldetorJSON.Entry> = ArrayList()
    /**
     * When set, updateLatestStamp also scrolls the grid to its last cell, then resets it to false.
     */
    var newStampAdded = false
    var adapter: MyAdapter? = null
    var pendingQuery: String? = null
    private var waitDialog: AlertDialog? = null
    /**
     * One request object, made with the fragment and rebound by every updateRefreshState call.
     */
    private val requestObservable = RequestObservable2(YLWeldetorJSON::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pendingQuery = arguments?.getString(ARGS_QUERY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_weldetor, container, false)
        headerLayout = view.findViewById(R.id.weldetor_header)
        footerLayout = view.findViewById(R.id.weldetor_footer)
        gridView = view.findViewById(R.id.weldetor_grid)
        // Delayed stamp actions and posted stamp results all go through this main-thread handler,
        // so onDestroyView can drop every pending one at once.
        handler = Handler(Looper.getMainLooper())
        adapter = MyAdapter(this).also { gridView?.adapter = it }
        // The first load starts as soon as the views exist, as a plain load rather than a refresh.
        updateRefreshState(false)
        return view
    }

    override fun onDestroyView() {
        // The null token removes every pending callback, so no animation or stamp result runs
        // against the destroyed views.
        handler?.removeCallbacksAndMessages(null)
        dismissWaitDialog()
        super.onDestroyView()
    }

    override fun reloadData() = updateRefreshState(false)

    /** Loads the card; on a refresh the consumer compares the stamps with the shown ones. */
    fun updateRefreshState(isRefresh: Boolean) {
        // Without a context (before attach or after detach) nothing is loaded.
        val context = context ?: return
        // Each answer goes to WeldetorFragmentConsumer together with the network state as read
        // when the answer arrives and the refresh flag; the two checks below then act on what it
        // did.
        requestObservable.bind(tabbarLink.href, Consumer { response ->
            WeldetorFragmentConsumer(this, YLNetworkUtil.isOnline(context), isRefresh).accept(response)
            // An answer flagged with an update leaves the wait dialog up; any other answer ends
            // the round trip and removes it.
            if (!response.hasUpdate) dismissWaitDialog()
            // The 1000 ms delay goes through the handler, so onDestroyView can still cancel it.
            if (newEntries.isNotEmpty()) handler?.postDelayed(WeldetorDelayedAction(this, 2), 1000)
        }, Consumer {
            // An error always clears the wait dialog before the shared error handling runs.
            dismissWaitDialog()
            handleRequestError(it)
        })
        setRequestObservable(requestObservable)
    }

    /** Lets the stamps added by the last refresh pop up once. */
    fun updateLatestStamp() {
        val grid = gridView ?: return
        for (entry in newEntries) {
            // Only on-screen cells exist as children. An entry at index 7 with
            // firstVisiblePosition 4 is child 3. An off-screen entry, or one not in entries
            // (indexOf -1), gives an index out of range, getChildAt returns null and the entry is
            // skipped.
            val cell = grid.getChildAt(entries.indexOf(entry) - grid.firstVisiblePosition) ?: continue
            // Each cell shrinks from 1.6 times its size back to normal around its centre over 400
            // ms.
            cell.startAnimation(ScaleAnimation(1.6f, 1f, 1.6f, 1f, cell.width / 2f, cell.height / 2f).apply { duration = 400 })
        }
        if (newStampAdded) grid.smoothScrollToPosition(entries.size - 1)
        // Resetting both makes the pop-up happen once per load; a later call with nothing new only
        // repeats these resets.
        newEntries.clear()
        newStampAdded = false
    }

    /**
     * True only while a dialog exists and is still on screen.
     */
    fun existsWaitDialog() = waitDialog?.isShowing == true

    fun dismissWaitDialog() {
        waitDialog?.dismiss()
        // Dropping the reference lets showWaitDialog build a fresh dialog next time.
        waitDialog = null
    }

    private fun showWaitDialog() {
        val activity = activity ?: return
        // At most one wait dialog exists at a time, and the user can't cancel it, so only
        // dismissWaitDialog removes it.
        if (!existsWaitDialog()) waitDialog = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    /** Sends a stamp event (the card's url with the query it came with); the card then refreshes, an error answer shows its dialog. */
    fun openLink(activity: Activity?, url: String) {
        // If the application is not a YLApplication, or the activity is null, no request is sent
        // and no dialog appears.
        val app = activity?.application as? YLApplication ?: return
        val builder = Request.Builder().url(url)
        // The activation code header is added only when a non-empty code exists.
        YLActivationCodeManager.getInstance(app).activationCode?.takeIf { it.isNotEmpty() }?.let { builder.header(YLActivationCodeManager.HEADER_ACTIVATION_CODE, it) }
        showWaitDialog()
        // The blocking execute runs on an io thread, and its outcome is posted to the main-thread
        // handler before any view work.
        Schedulers.io().scheduleDirect {
            // A thrown exception, such as a lost connection, becomes a null response.
            val response = try { app.requestCacheObservable.client.newCall(builder.build()).execute() } catch (e: Exception) { null }
            // A successful response is closed here. An unsuccessful one is passed on unclosed in
            // StampErrorRunnable, and showStampErrorDialog below reads its body and closes it.
            handler?.post(
                if (response == null || response.isSuccessful) WeldetorDelayedAction(this, 1).also { response?.close() }
                else StampErrorRunnable(this, response)
            )
        }
    }

    fun showStampErrorDialog(response: Response) {
        // The wait dialog goes first, so it never sits over the error dialog.
        dismissWaitDialog()
        // When detached, the response is still closed before returning.
        val activity = activity ?: return response.close()
        // use closes the response after its body is read once. The regex takes the first "message"
        // string value, so a body of {"code":3,"message":"Already stamped"} shows Already stamped.
        // A missing body or key falls back to the built-in text.
        val message = response.use { it.body?.string() }?.let { Regex("\"message\"\\s*:\\s*\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
        AlertDialog.Builder(activity).setMessage(message ?: getString(R.string.message_weldetor_stamp_error))
            .setPositiveButton(android.R.string.ok, WeldetorDialogClickListener(this, activity, title)).show()
    }

    fun handleDialogClick(activity: Activity, title: String) {
        // Tracks the screen with the card's title and feed id, then reloads the card as a plain
        // load.
        YLAnalytics.sendScreenTrackingForWeldeTor(activity, title, feedId)
        updateRefreshState(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and reader results other than OK are ignored.
        if (requestCode != REQUEST_BARCODE || resultCode != Activity.RESULT_OK) return
        // A missing extra counts as an invalid barcode. A valid one puts the wait dialog up until
        // the refreshing load answers.
        if (data?.getBooleanExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, false) == true) {
            showWaitDialog()
            updateRefreshState(true)
        } else {
            Toast.makeText(activity, R.string.message_barcode_invalid, Toast.LENGTH_LONG).show()
        }
    }

    /** The stamp cells: a stamped one shows its stamp and, with a link, opens its prize. */
    class MyAdapter(val fragment: YLWeldetorFragment) : BaseAdapter() {
        var stampCount = 0
        /**
         * setListItems refills this list with the given entries, so later changes to the caller's
         * list don't reach the grid until the next call.
         */
        val listItems: MutableList<YLWeldetorJSON.Entry> = ArrayList()
        var usingCache = true
        var lastUpdated = DateTime()

        fun setListItems(items: List<YLWeldetorJSON.Entry>) {
            listItems.clear()
            listItems.addAll(items)
        }

        override fun getCount() = listItems.size

        override fun getItem(position: Int) = listItems[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Cells are recycled through convertView, so each of the cell's views is set again
            // below.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.cell_weldetor, parent, false)
            val entry = listItems[position]
            val image = view.findViewById<ImageView>(R.id.weldetor_stamp)
            view.findViewById<TextView>(R.id.weldetor_stamp_title).text = entry.title
            // Only entries that pass STAMP_FILTER get an image, a content description and possibly
            // a click.
            val stamped = WeldetorPredicate.STAMP_FILTER.apply(entry)
            // Clearing the image first keeps a recycled cell from showing another entry's stamp
            // while Glide loads, or at all when this entry is not stamped.
            image.setImageDrawable(null)
            image.contentDescription = if (stamped) entry.image.stamp.src else null
            if (stamped) YLGlideSupport.with(parent.context).fitCenter(entry.image.stamp.src, image, null, false)
            // The listener is reset to null as well, so a recycled cell keeps no other entry's
            // click. A stamped entry without a urlLink is not clickable.
            view.setOnClickListener(if (stamped && entry.urlLink.isNotEmpty()) WeldetorClickListener(entry, this, 0) else null)
            return view
        }
    }

    companion object {
        const val ARGS_QUERY = "query"
        /**
         * The request code onActivityResult checks for the barcode reader's result.
         */
        const val REQUEST_BARCODE = 2

        @JvmStatic
        fun newInstance(link: YLLink, query: String?) = YLWeldetorFragment().apply {
            arguments = Bundle().apply {
                putString(YLRouter.ARGS_URL, link.href)
                putString(ARGS_QUERY, query)
            }
        }
    }
}
