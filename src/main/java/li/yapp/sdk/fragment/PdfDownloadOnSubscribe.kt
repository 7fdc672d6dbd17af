/*
 * When subscribed, reads the "url" argument and starts a PDF download through YLNetworkUtil with
 * the fragment's OkHttpClient, handing the emitter to a PdfDownloadCallback. If the url or the
 * client is null, no download starts and the emitter is never touched.
 */
package li.yapp.sdk.fragment

import android.os.Bundle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import li.yapp.sdk.util.YLNetworkUtil

internal class PdfDownloadOnSubscribe(
    private val bundle: Bundle,
    private val fragment: YLPDFFragment
) : ObservableOnSubscribe<Any?> {
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        val url = bundle.getString("url")
        url?.let {
            fragment.okHttpClient?.let { okHttpClient ->
                YLNetworkUtil.downloadPDF(
                    fragment.requireActivity(),
                    okHttpClient,
                    url,
                    PdfDownloadCallback(fragment, emitter)
                )
            }
        }
    }
}
