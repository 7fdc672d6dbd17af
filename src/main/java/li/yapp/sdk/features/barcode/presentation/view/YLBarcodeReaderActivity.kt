/*
 * Shows the history fragment and starts a camera scan; each code read is saved to history and sent
 * to the barcode read endpoint. A reply finishes the activity with RESULT_OK, carrying the reply's
 * valid flag and completion text. A failed request only shows a toast and leaves the activity
 * open.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistory
import li.yapp.sdk.util.YLAPIUtil
import stub.camera.BarcodeCamera

/** Reads a code with the camera, lets the server check it, keeps it in the history and answers whether it was valid. */
class YLBarcodeReaderActivity : AppCompatActivity() {
    class ReadResult {
        var valid = false
        var completion = ""
    }

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_reader)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.barcode_history, YLBarcodeReaderHistoryFragment()).commit()
        }
        // The scan starts on every creation, including after recreation.
        BarcodeCamera.scan(::read)
    }

    override fun onDestroy() {
        // Disposing drops a pending reply so it cannot finish a destroyed activity.
        request?.dispose()
        super.onDestroy()
    }

    private fun read(code: String) {
        // Stored before the server check, so codes that fail or are invalid stay in history too.
        YLBarcodeReaderHistory(this).add(code)
        // Uri.encode escapes the code for the query string.
        val url = YLAPIUtil.endpoint(this).url + "/api/barcode/read?code=" + Uri.encode(code)
        request = (application as YLApplication).requestCacheObservable.request(this, url, ReadResult::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(RESULT_OK, Intent().putExtra(EX_IS_VALID_BARCODE, it.valid).putExtra(EX_BARCODE_COMPLETION, it.completion))
                finish()
            }, {
                Toast.makeText(this, R.string.reload_data_error_message, Toast.LENGTH_LONG).show()
            })
    }

    companion object {
        const val EX_IS_VALID_BARCODE = "EX_IS_VALID_BARCODE"
        const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"
    }
}
