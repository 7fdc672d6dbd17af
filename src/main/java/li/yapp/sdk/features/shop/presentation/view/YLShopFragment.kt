/*
 * Runs the shop tab. It owns the shop ViewModel, adds the map as a child fragment, and pushes each
 * list of shown cells into the map's cells LiveData. When the view is created it asks for the last
 * location or for permission, shows progress and loads the feed at the tab link. Progress hides
 * when cells arrive or when the list fails. A favourite change updates the matching cells at once
 * and redraws the open adapters, then goes to the ViewModel. shopListDialog holds the open list
 * dialog and is cleared when that dialog closes.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.shop.callbacks.ShopClickListener
import app.shop.callbacks.ShopLocationListener
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.dialog.YLSlideFadeDialog

/** The shop tab: the shops on a map with their cards, the list dialog and favourites. */
class YLShopFragment : YLBaseFragment(), YLShopViewModel.Callback, YLShopListFragment.Callback {
    enum class MapTransitionType { Map, List }

    private lateinit var shopViewModel: YLShopViewModel
    var shopListDialog: YLSlideFadeDialog? = null
    lateinit var shopDetailView: YLShopMapFragment

    /**
     * Null until onCreate has run, so the map fragment can ask for the ViewModel before it exists.
     */
    fun getViewModel(): YLShopViewModel? = if (::shopViewModel.isInitialized) shopViewModel else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment; callBack is set again on every onCreate, so it points to the
        // current fragment instance.
        shopViewModel = ViewModelProvider(this).get(YLShopViewModel::class.java)
        shopViewModel.callBack = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses a map fragment already restored into the container; commitNow adds a new one at
        // once, so shopDetailView is ready before the observer below uses it.
        shopDetailView = childFragmentManager.findFragmentById(R.id.shop_map_container) as YLShopMapFragment?
            ?: YLShopMapFragment().also { childFragmentManager.beginTransaction().add(R.id.shop_map_container, it).commitNow() }
        view.findViewById<View>(R.id.shop_list_button).setOnClickListener(ShopClickListener(this, 0))
        // Observes with the view's lifecycle, so updates stop once the view is destroyed.
        shopViewModel.shownCells.observe(viewLifecycleOwner) {
            removeProgress()
            shopDetailView.viewModel.cells.value = it
        }
        requestLocation()
        addProgress()
        reloadData()
    }

    private fun requestLocation() {
        val context = requireContext()
        if (YLPermissionHelper.hasPermissions(context, permissions)) {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(ShopLocationListener(this))
        } else {
            // Without the permissions, location lookup is marked finished in the ViewModel before
            // permission is asked.
            shopViewModel.finishedGetLocation = true
            YLPermissionHelper.requestPermissions(this, permissions, true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Checks the permissions again rather than the grant results or the request code, and asks
        // for location only when they are now held.
        if (YLPermissionHelper.hasPermissions(requireContext(), YLShopFragment.permissions)) requestLocation()
    }

    override fun reloadData() = shopViewModel.reloadData(tabbarLink.href)

    fun addProgress() {
        view?.findViewById<View>(R.id.shop_progress)?.visibility = View.VISIBLE
    }

    private fun removeProgress() {
        view?.findViewById<View>(R.id.shop_progress)?.visibility = View.GONE
    }

    fun showMessage(resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    /**
     * The star changes on screen first; the ViewModel then sends the change.
     */
    override fun setFavorite(id: String, favorite: Boolean, category: String?, label: String?) {
        finishFavorite(id, favorite)
        shopViewModel.setFavorite(id, favorite, category, label)
    }

    override fun finishFavorite(id: String, favorite: Boolean) {
        // Every cell with this id is updated. The map pager and the list dialog's adapter, when it
        // is open, are then redrawn in full.
        shopViewModel.cells.filter { it.id == id }.forEach { it.isStar = favorite }
        shopDetailView.adapter?.notifyDataSetChanged()
        (shopListDialog?.fragment as YLShopListFragment?)?.adapter?.notifyDataSetChanged()
    }

    override fun sendEventForShopFavorite(category: String?, label: String?, favorite: Boolean) {
        // Takes the application context first, so nothing is sent once the fragment is detached.
        val context = context?.applicationContext ?: return
        lifecycleScope.launch {
            val feed = shopViewModel.analytics
            // The category falls back to the feed's analytics, then to "shop"; the label falls
            // back to the feed's label and may stay null. For example, with no cell or feed
            // category, adding a favourite sends category "shop" with action "favorite_add".
            YLYappliAnalytics(context).sendEventTracking(category ?: feed?.category ?: "shop", if (favorite) "favorite_add" else "favorite_delete", label ?: feed?.label, null)
        }
    }

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)

    override fun setDetailData(data: YLShopDetailData) = shopDetailView.setDetailData(data)

    override fun showDetailErrorSnackbar() = showReloadDataErrorSnackbar()

    override fun showListErrorSnackbar() {
        removeProgress()
        showReloadDataErrorSnackbar()
    }

    /**
     * Closes the list dialog, then animates the map to the chosen shop.
     */
    override fun onShopSelected(cell: YLShopCell) {
        shopListDialog?.dismiss()
        shopDetailView.moveToShop(cell.id, true)
    }

    companion object {
        @JvmField
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
