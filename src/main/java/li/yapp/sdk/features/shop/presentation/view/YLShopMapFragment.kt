/*
 * Shows the shops as map markers, with a ViewPager of shop cards in a bottom sheet. moveToShop
 * keeps the current index, the pager page and the camera in step, and paging through the cards
 * calls it as well. Markers are rebuilt from the cells on each resume once the map exists, and a
 * scheduled move runs on the next resume. Detail data goes to the card whose tag matches the shop
 * id and expands the sheet.
 */
package li.yapp.sdk.features.shop.presentation.view

import app.photoframe.listeners.BackKeyListener
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.shop.callbacks.ShopMapReadyCallback
import app.shop.callbacks.ShopMapResultListener
import li.yapp.sdk.core.presentation.view.DispatchObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard

/** The shops as markers on a map, with a pager of their cards in a bottom sheet. */
class YLShopMapFragment : Fragment() {
    /**
     * A plain holder rather than an Android ViewModel, so it lives only as long as this fragment
     * instance.
     */
    class MapViewModel {
        val cells = MutableLiveData<List<YLShopCell>>()
        /**
         * Index into cells; currentCell is null when the index is out of range or cells is unset.
         */
        var currentIndex = 0
        val currentCell get() = cells.value?.getOrNull(currentIndex)
    }

    class Binding(view: View) {
        val shopList: ViewPager = view.findViewById(R.id.shop_pager)
    }

    val viewModel = MapViewModel()
    lateinit var binding: Binding
    var adapter: Adapter? = null
    var googleMap: GoogleMap? = null
    /** Marker icons by url; the feed names none, so the default markers are ready at once. */
    var downloadedBitmaps: Map<String, Bitmap>? = emptyMap()
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var mapTransitionType = YLShopFragment.MapTransitionType.Map
    val mapPaddingTop = 0
    var mapPaddingBottom = 0
        private set
    val shopListHeight get() = binding.shopList.height
    /**
     * The card at the current index, or null when that page is not instantiated.
     */
    val detailCard get() = adapter?.cards?.get(viewModel.currentIndex)
    /**
     * Set by scheduleMoveToCurrentShop and cleared on every resume, so one scheduled move runs
     * once, without animation.
     */
    private var moveOnResume = false
    /**
     * The cast requires this fragment to be a child of YLShopFragment.
     */
    private val shopFragment get() = parentFragment as YLShopFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.shop_sheet))
        // The collapsed sheet's peek height is the first bottom padding, so the map's usable area
        // starts above the cards.
        mapPaddingBottom = bottomSheetBehavior!!.peekHeight
        // Focus lets the key listener receive key events.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(BackKeyListener(this, 1))
        adapter = Adapter().also { binding.shopList.adapter = it }
        binding.shopList.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // moveToShop sets currentIndex before currentItem, so the page change it causes is
                // skipped here and does not start the move again.
                if (position != viewModel.currentIndex) viewModel.cells.value?.getOrNull(position)?.let { moveToShop(it.id, true) }
            }
        })
        view.findViewById<MapView>(R.id.shop_map).getMapAsync(ShopMapReadyCallback(this))
        parentFragmentManager.setFragmentResultListener(RESULT_INDEX_KEY, viewLifecycleOwner, ShopMapResultListener(this))
        viewModel.cells.observe(viewLifecycleOwner, DispatchObserver(this, 14))
    }

    override fun onResume() {
        super.onResume()
        if (googleMap != null) addMarkers()
        if (moveOnResume) viewModel.currentCell?.let { moveToShop(it.id, false) }
        moveOnResume = false
    }

    fun scheduleMoveToCurrentShop() {
        moveOnResume = true
    }

    fun addMarkers() {
        val map = googleMap ?: return
        // Clears all markers first, so shops no longer listed lose theirs; cells without geo get
        // no marker, and each marker's tag is the shop id.
        map.clear()
        viewModel.cells.value?.forEach { cell ->
            cell.geo?.let { map.addMarker(MarkerOptions().position(it).title(cell.title)).tag = cell.id }
        }
    }

    fun refreshMap() {
        googleMap?.setPadding(0, mapPaddingTop, 0, mapPaddingBottom)
    }

    fun setMapPaddingBottom(padding: Int) {
        mapPaddingBottom = padding
        refreshMap()
    }

    fun moveToShop(id: String, animated: Boolean) {
        // An unknown id does nothing; when ids repeat, the first matching cell wins.
        val index = viewModel.cells.value?.indexOfFirst { it.id == id }?.takeIf { it >= 0 } ?: return
        viewModel.currentIndex = index
        binding.shopList.currentItem = index
        // A hidden sheet comes back collapsed so the chosen card shows; other sheet states are
        // kept.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        // A shop without geo still selects its card but leaves the camera in place; otherwise the
        // camera centres on the shop at zoom 15.
        val update = CameraUpdateFactory.newLatLngZoom(viewModel.currentCell?.geo ?: return, ZOOM)
        if (animated) googleMap?.animateCamera(update) else googleMap?.moveCamera(update)
    }

    fun requestDetail() {
        // Does nothing when there is no current cell or its link has no href.
        val href = viewModel.currentCell?.favoriteIconItem?.href ?: return
        shopFragment.getViewModel()?.reloadDetail(href)
    }

    fun setDetailData(data: YLShopDetailData) {
        // Returns without expanding the sheet when no instantiated card has this shop's id, for
        // example after the user has paged far away.
        adapter?.cards?.values?.firstOrNull { it.tag == data.id }?.bindDetail(data) ?: return
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun changeDisplayFromExpand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        detailCard?.collapse()
    }

    inner class Adapter : PagerAdapter() {
        var listItems: List<YLShopCell> = emptyList()
        val cards = mutableMapOf<Int, YLShopDetailCard>()

        override fun getCount() = listItems.size

        override fun isViewFromObject(view: View, o: Any) = view === o

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so the cards rebind with
         * the cells' new state.
         */
        override fun getItemPosition(o: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            YLShopDetailCard(container.context, shopFragment).also {
                it.bindCell(listItems[position])
                cards[position] = it
                container.addView(it)
            }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as View)
            // Removes the entry only if it still holds this view, so a newer card at the same
            // position is kept.
            cards.remove(position, o)
        }
    }

    companion object {
        /**
         * Camera zoom used for every move to a shop.
         */
        const val ZOOM = 15f
        /** The image pager's position that a shop image viewer hands back. */
        const val RESULT_INDEX_KEY = "RESULT_INDEX_KEY"
    }
}
