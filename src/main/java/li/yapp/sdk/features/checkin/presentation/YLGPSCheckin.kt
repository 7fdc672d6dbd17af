/*
 * Runs a check-in against a server URL and reports the outcome in dialogs. checkin adds the
 * coordinates to the URL and sends it; send fetches the response on an IO thread, delivers it on
 * the main thread and starts a 30-second timer alongside. A shop picked from the shop list is
 * checked in through its first link.
 */
package li.yapp.sdk.features.checkin.presentation

import android.location.Location
import androidx.fragment.app.FragmentActivity
import app.checkin.ui.GpsCheckinCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import okhttp3.HttpUrl.Companion.toHttpUrl

/** A GPS check-in: sends the location, lets the user pick a shop near it and checks in there. */
class YLGPSCheckin(val activity: FragmentActivity) {
    /**
     * Holds only the latest request's subscription.
     */
    var sendDisposable: Disposable? = null
    private var timeoutDisposable: Disposable? = null
    val shopEntrySelectedListener = object : YLShopListDialog.OnShopEntrySelectedListener {
        override fun onShopEntrySelected(entry: YLGPSCheckinJSON.Entry) {
            // A shop with no links, or an empty link list, gets the error dialog instead of a
            // request.
            val href = entry.link?.firstOrNull()?.href ?: return showErrorDialog()
            // Cancels the timer, then shows the done dialog with the shop's title.
            send(href) { finishSending(); showDialog(activity.getString(R.string.checkin_dialog_done, entry.title), activity.getString(R.string.checkin_dialog_cancel), null, null, null) }
        }
    }

    fun checkin(url: String, location: Location) {
        // toHttpUrl throws on a malformed URL; e.g. latitude 35.5 and longitude 139.7 add lat=35.5
        // and lng=139.7.
        val query = url.toHttpUrl().newBuilder()
            .addQueryParameter("lat", location.latitude.toString()).addQueryParameter("lng", location.longitude.toString()).build()
        send(query.toString()) { GpsCheckinCallback(this, 1).accept(it) }
    }

    private fun send(url: String, onResult: (YLGPSCheckinJSON) -> Unit) {
        val requests = (activity.application as YLApplication).requestCacheObservable
        sendDisposable = requests.request(activity, url, YLGPSCheckinJSON::class.java)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, GpsCheckinCallback(this, 2))
        // Fires once after TIMEOUT_SECONDS on the main thread unless finishSending disposes it
        // first.
        timeoutDisposable = Observable.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(GpsCheckinCallback(this, 0))
    }

    fun onSendTimeout() = showDialog(activity.getString(R.string.checkin_dialog_timeout), activity.getString(R.string.checkin_dialog_cancel), null, null, null)

    fun finishSending() {
        // Only the timer is disposed; the request subscription is left as it is.
        timeoutDisposable?.dispose()
    }

    fun showErrorDialog() = showDialog(activity.getString(R.string.checkin_dialog_error), activity.getString(R.string.checkin_dialog_cancel), null, null, null)

    fun showDialog(message: String, positive: String, negative: String?, onPositive: android.view.View.OnClickListener?, onNegative: android.view.View.OnClickListener?) {
        // The listeners are set as fields after creation, not stored in the arguments bundle.
        YLCheckinErrorDialog.newInstance(message, positive, negative).also {
            it.onPositiveClickListener = onPositive
            it.onNegativeClickListener = onNegative
        }.show(activity.supportFragmentManager, "YLCheckinErrorDialog")
    }

    companion object {
        const val TIMEOUT_SECONDS = 30L
    }
}
