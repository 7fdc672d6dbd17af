/*
 * Writes the receiver string to Android's debug log under the tag YLApp.
 */
package li.yapp.sdk

import android.util.Log

fun String.logging() {
    Log.d("YLApp", this)
}
