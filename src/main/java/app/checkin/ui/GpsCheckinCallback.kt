/*
 * Consumes the results of a GPS check-in send for YLGPSCheckin, with kind picking the role. Kind 0
 * treats a timer tick as a send timeout. Kind 1 handles a successful response by showing a
 * shop-selection dialog, an empty-list message or an error dialog. Other kinds handle a send
 * error. The success and error paths always end with finishSending, while the timeout path does so
 * only when the send is still running.
 */
package app.checkin.ui

import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import li.yapp.sdk.util.YLGsonUtil

class GpsCheckinCallback(val checkin: YLGPSCheckin, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when(kind) {
            0 -> run {
                val tick = value as Long
                val sendDisposable = checkin.sendDisposable
                if (sendDisposable != null) {
                    // The timeout runs only if a send disposable exists and is not disposed. It
                    // then disposes it, reports the timeout and ends sending.
                    if (!sendDisposable.isDisposed) {
                        sendDisposable.dispose()
                        checkin.onSendTimeout()
                        checkin.finishSending()
                    }
                }
            }
            1 -> run {
                val json = value as YLGPSCheckinJSON?
                run {
                    "[send][success] json=$json"
                }
                // A null json, feed or entry list counts as a failure and shows the error dialog.
                if (json?.feed?.entry != null) {
                    val context = checkin.activity
                    // The entries are serialized to a JSON string because the dialog is created
                    // from that string.
                    val shopEntryJson = YLGsonUtil.gson().toJson(json.feed.entry)
                    if (json.feed.entry.isEmpty()) {
                        val message = context.getString(R.string.checkin_dialog_shop_empty)
                        val cancel = context.getString(R.string.checkin_dialog_cancel)
                        // An empty shop list shows a message with only a cancel button.
                        checkin.showDialog(message, cancel, null, null, null)
                    } else {
                        "[showShopListDialog] shopEntryJson=$shopEntryJson"
                        val fragmentManager = context.supportFragmentManager
                        // Any earlier dialog under the same tag is removed before the new one is
                        // shown under that tag.
                        val fragment = fragmentManager.findFragmentByTag("YLShopListDialogFragment")
                        if (fragment != null) {
                            val transaction = fragmentManager.beginTransaction()
                            transaction.remove(fragment)
                            transaction.commit()
                        }
                        val title = context.getString(R.string.checkin_dialog_shop_selection)
                        val shopListDialogFragment = YLShopListDialog.newInstance(title, shopEntryJson)
                        // Choosing a shop in the dialog is handled by the check-in's own listener.
                        shopListDialogFragment.setShopEntrySelectedListener(checkin.shopEntrySelectedListener)
                        shopListDialogFragment.show(fragmentManager, "YLShopListDialogFragment")
                    }
                } else {
                    checkin.showErrorDialog()
                }
                checkin.finishSending()
            }
            else -> run {
                // Every kind other than 0 and 1 is treated as a Throwable from the send.
                val throwable = value as Throwable
                "[send][error] throwable=$throwable"
                checkin.showErrorDialog()
                checkin.finishSending()
            }
        }
    }
}
