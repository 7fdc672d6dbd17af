/*
 * Declares the hook that receives a WebView file chooser's result callback together with a camera
 * URI.
 */
package li.yapp.sdk.fragment.webview

import android.net.Uri
import android.webkit.ValueCallback

interface YLFileChooserCallbackSetter {
  fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri?>?>?, cameraUri: Uri?)
}
