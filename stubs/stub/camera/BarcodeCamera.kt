// Stand-in for the device camera's barcode scanning: hands the reader the code held up to it (system property yl.barcode, or set by a test), once.
package stub.camera

import android.os.Handler
import android.os.Looper

object BarcodeCamera {
    @JvmStatic
    var code: String? = System.getProperty("yl.barcode")

    fun scan(onRead: (String) -> Unit) {
        val read = code ?: return
        code = null
        Handler(Looper.getMainLooper()).post { onRead(read) }
    }
}
