/*
 * Shows one catalog product with its price in the configured colour, a favorite checkbox and a tap
 * target that opens the description. The view model gets the base fragment's tabbarLink href, an
 * empty title, the price colour given to newInstance, and this fragment as callback. The views
 * follow its product and favoriteStatus LiveData.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel

class YLValviLiaDetailFragment : Hilt_YLValviLiaDetailFragment(), YLValviLiaDetailViewModel.Callback {
    @Inject
    lateinit var viewModelFactory: YLValviLiaDetailViewModel.Factory

    val viewModel by viewModels<YLValviLiaDetailViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory.create(
                Uri.parse(tabbarLink.href), "", DetailViewAppearance(args.getInt(ARGS_PRICE_COLOR)), this@YLValviLiaDetailFragment
            ) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valvilia_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val price = view.findViewById<TextView>(R.id.valvilia_detail_price)
        // Set once here, since the colour does not come from the product.
        price.setTextColor(viewModel.appearance.priceColor)
        // Bound to viewLifecycleOwner so observers end with the view; a recreated view gets the
        // held product again at once.
        viewModel.product.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.valvilia_detail_title).text = it.title
            view.findViewById<TextView>(R.id.valvilia_detail_summary).text = it.summary
            price.text = it.price
        }
        val favorite = view.findViewById<CheckBox>(R.id.valvilia_detail_favorite)
        viewModel.favoriteStatus.observe(viewLifecycleOwner) { favorite.isChecked = it }
        // The CheckBox toggles itself on tap; favoriteStatus then sets the state it ends in.
        favorite.setOnClickListener { viewModel.switchFavorite() }
        // A view recreated while the view model is kept, as after closing the description, reuses
        // the held product instead of fetching again.
        if (viewModel.product.value == null) viewModel.reloadData()
        view.findViewById<View>(R.id.valvilia_detail_description).setOnClickListener {
            // Taps before the product has loaded are ignored.
            val product = viewModel.product.value ?: return@setOnClickListener
            // replace uses this fragment's container id, and addToBackStack lets the description
            // pop back here.
            parentFragmentManager.beginTransaction()
                .replace(id, YLValviLiaDescriptionFragment.newInstance(product.title, product.description))
                .addToBackStack(null)
                .commit()
        }
    }

    override fun reloadData() = viewModel.reloadData()

    override fun showFavoriteErrorSnackbar() {
        // view is null once the view is destroyed, and the message is then dropped.
        view?.let { Snackbar.make(it, R.string.valvilia_favorite_error, Snackbar.LENGTH_LONG).show() }
    }

    companion object {
        private const val ARGS_PRICE_COLOR = "price_color"

        fun newInstance(url: String, priceColor: Int) = YLValviLiaDetailFragment().apply {
            arguments = Bundle().apply {
                putString(YLRouter.ARGS_URL, url)
                putInt(ARGS_PRICE_COLOR, priceColor)
            }
        }
    }
}
