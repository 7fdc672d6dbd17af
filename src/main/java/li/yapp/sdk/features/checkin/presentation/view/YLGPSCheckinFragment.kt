/*
 * Performs a GPS check-in for the tab's link from an empty view. reloadData first ensures the
 * location permissions the shop screen uses, requesting them if missing, then reads the fused
 * provider's last known location and starts a YLGPSCheckin with it.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.gms.location.LocationServices
import li.yapp.sdk.R
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.helper.YLPermissionHelper

/** A check-in link: checks in at the device's last known location, asking for the location permission as the shop map does. */
class YLGPSCheckinFragment : YLBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation, so restoring the fragment does not check in a second time.
        if (savedInstanceState == null) reloadData()
    }

    override fun reloadData() {
        val context = requireContext()
        if (!YLPermissionHelper.hasPermissions(context, YLShopFragment.permissions)) return YLPermissionHelper.requestPermissions(this, YLShopFragment.permissions, true)
        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener { location ->
            val activity = activity ?: return@addOnSuccessListener
            if (location == null) Toast.makeText(activity, R.string.common_message_not_found_location, Toast.LENGTH_SHORT).show()
            else YLGPSCheckin(activity).checkin(tabbarLink.href, location)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Retries only when every permission is now held; otherwise the view stays empty.
        if (YLPermissionHelper.hasPermissions(requireContext(), YLShopFragment.permissions)) reloadData()
    }
}
