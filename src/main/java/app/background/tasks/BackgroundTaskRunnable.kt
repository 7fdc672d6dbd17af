/*
 * Runs one of three background jobs, chosen by kind, from four untyped constructor values that
 * each branch casts to the types it needs. Kind 0 looks up a transport backend, decorates the
 * event, and hands storage to CompositeTaskCallback.execute through the scheduler's guard before
 * reporting to the schedule callback. Kind 1 forwards an upstream-discard media event to a
 * listener. Any other kind reads named input fields from a WebView page with JavaScript and passes
 * each asynchronous result to AutoCompleteValueCallback.
 */
package app.background.tasks

import android.webkit.WebView
import app.webview.AutoCompleteValueCallback
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.net.URLDecoder
import java.util.ArrayList
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.model.gson.YLContributor
import org.apache.commons.text.StringEscapeUtils

class BackgroundTaskRunnable(val first:Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int):Runnable {
    override fun run() {
        when(kind) {
            0 -> run {
                // These casts sit outside the try, so values of the wrong type throw out of run()
                // instead of reaching the callback.
                val scheduler = first as DefaultScheduler
                val transportContext = second as TransportContext
                val callback = third as TransportScheduleCallback
                val event = fourth as EventInternal

                try {
                    // The backend is looked up by transportContext.backendName. A null result means it is not registered,
                    // so the callback gets an IllegalArgumentException and nothing is stored.
                    val transport = scheduler.backendRegistry.get(transportContext.backendName)

                    if (transport == null) {
                        val message = String.format("Transport backend '%s' is not registered", transportContext.backendName)
                        DefaultScheduler.LOGGER.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The decorated event, not the original, is what gets persisted.
                        val decoratedEvent = transport.decorate(event)
                        // The callback is told of success only after the guard has run the
                        // CompositeTaskCallback critical section with the transformed event.
                        scheduler.guard.runCriticalSection(CompositeTaskCallback(scheduler, transportContext, decoratedEvent, 0))
                        callback.onSchedule(null)
                    }

                } catch (e: Exception) {
                    DefaultScheduler.LOGGER.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            1 -> run {
                val dispatcher = first as MediaSourceEventListener.EventDispatcher
                val eventListener = second as MediaSourceEventListener
                val mediaPeriodId = third as MediaSource.MediaPeriodId
                val loadData = fourth as MediaLoadData
                // The dispatcher's windowIndex is what tells the listener which window the
                // discarded data belonged to.
                eventListener.onUpstreamDiscarded(
                        dispatcher.windowIndex,
                        mediaPeriodId,
                        loadData
                )
            }
            else -> run {
                val contributor = first as YLContributor
                val view = second as WebView
                val client = third as YLCustomDetailFragment.BaseWebViewClient
                val url = fourth as String
                // The name holds comma-separated, URL-encoded field names. For example, "a%20b,c"
                // splits into "a%20b" and "c", which decode to "a b" and "c". An empty name gives
                // a single empty entry.
                val filterTargetNames = contributor.name.split(",").toTypedArray()
                val filterTargetValues = ArrayList<WebFormAutoCompleteSetting.Item.Field>()

                // Reads the value of each named input field from the page
                filterTargetNames.map { encodedName -> URLDecoder.decode(encodedName, Charsets.UTF_8.name())
                }.forEachIndexed { index, name ->
                    val javascript = "(function(){ var el = document.querySelector('input[name=\"" + StringEscapeUtils.escapeEcmaScript(name) + "\"]');if(el) { return el.value; } else { return null; }})();"
                    // evaluateJavascript returns at once. Every callback gets the same list
                    // instance and the full name array, together with its own index.
                    view.evaluateJavascript(javascript, AutoCompleteValueCallback(filterTargetValues, name, index, filterTargetNames, client, url))
                }
            }
        }
    }
}
