/*
 * Checks and requests runtime permissions. hasPermissions is true only when every listed
 * permission is granted, and also for an empty array. requestPermissions may drop the permissions
 * already granted, asks nothing when none remain, and always uses REQUEST_CODE 1, which the
 * fragment's result callback must match.
 */
package li.yapp.sdk.helper

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object YLPermissionHelper {
    const val REQUEST_CODE = 1

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks for the permissions through the fragment; with onlyMissing, for those not granted yet. */
    @JvmStatic
    fun requestPermissions(fragment: Fragment, permissions: Array<String>, onlyMissing: Boolean) {
        val context = fragment.context ?: return
        val asked = if (onlyMissing) permissions.filter { !hasPermissions(context, arrayOf(it)) }.toTypedArray() else permissions
        if (asked.isNotEmpty()) fragment.requestPermissions(asked, REQUEST_CODE)
    }
}
