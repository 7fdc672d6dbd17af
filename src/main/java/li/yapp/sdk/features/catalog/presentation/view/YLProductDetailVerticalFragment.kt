/*
 * Loads a product feed for the tab's link and shows its first entry as a product page. reloadData
 * requests the feed off the main thread and hands it to show on the main thread, keeping one
 * subscription that is dropped on reload and when the view is destroyed. show fills the texts,
 * rebuilds the colour and size choices and the thumbnails, and ties each control to an e-commerce
 * tracking event.
 */
package li.yapp.sdk.features.catalog.presentation.view

import app.ui.handlers.ViewModelResultConsumer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.tracking.ScreenTrackingAction
import app.tracking.TrackEventCompletable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.catalog.data.api.YLProductJSON
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.util.YLImageUtil

class YLProductDetailVerticalFragment : YLBaseFragment() {
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_product_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun onDestroyView() {
        // Disposing here keeps a late response from reaching show after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun reloadData() {
        // Without a YLApplication, or once detached from the activity, nothing is requested.
        val application = activity?.application as? YLApplication ?: return
        // Cancels the earlier request so only the newest feed is shown.
        disposable?.dispose()
        disposable = application.requestCacheObservable.request(application, tabbarLink.href, YLProductJSON::class.java)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show, ViewModelResultConsumer(this, 1))
    }

    /**
     * Shows the feed's product and sends its EC detail tracking. Its colours and sizes (categories of scheme "color"
     * and "size") are choices, its image links thumbnails that expand when touched, its "cart" link a button; each
     * sends its e-commerce event.
     */
    private fun show(json: YLProductJSON) {
        // Returns quietly when the view is gone or the feed has no entries; only the first entry
        // is ever shown.
        val view = view ?: return
        val entry = json.feed.entry.firstOrNull() ?: return
        val activity = requireActivity()
        Completable.create(ScreenTrackingAction(entry.title, entry.id, activity, entry.id, ScreenTrackingAction.ECDETAIL)).subscribe()
        // The label defaults to the product title; colour, size and image events pass the chosen
        // value or image link instead.
        fun send(eventType: Int, label: String = entry.title) =
            Completable.create(TrackEventCompletable(activity, json.feed.title, entry.id, label, null, eventType)).subscribe()
        view.findViewById<TextView>(R.id.product_title).text = entry.title
        view.findViewById<TextView>(R.id.product_summary).text = entry.summary
        view.findViewById<View>(R.id.product_cart).setOnClickListener { send(TrackEventCompletable.ECADDCART) }
        choices(view.findViewById(R.id.product_colors), entry.category.filter { it.scheme == "color" }.map { it.term }) { send(TrackEventCompletable.ECCOLORCHANGE, it) }
        choices(view.findViewById(R.id.product_sizes), entry.category.filter { it.scheme == "size" }.map { it.term }) { send(TrackEventCompletable.ECSIZECHANGE, it) }
        val image = view.findViewById<ImageView>(R.id.product_image)
        // Cleared first so a reload does not append a second set of thumbnails.
        val thumbnails = view.findViewById<LinearLayout>(R.id.product_images).apply { removeAllViews() }
        // Thumbnails are squares the height of the strip, e.g. a 120 px high strip gives 120 by
        // 120 thumbnails.
        val size = thumbnails.layoutParams.height
        // Only links whose type begins with image/ become thumbnails.
        entry.link.filter { it.type.startsWith("image/") }.forEach { link ->
            thumbnails.addView(ImageView(activity).apply {
                YLImageUtil.setImageWithUri(activity, this, link.href)
                setOnClickListener {
                    YLImageUtil.setImageWithUri(activity, image, link.href)
                    image.visibility = View.VISIBLE
                    send(TrackEventCompletable.ECIMAGESEXPAND, link.href)
                }
            }, size, size)
        }
        // Without a link of rel cart the method ends here and the move-to-cart button keeps its
        // inflated visibility.
        val cart = entry.link.firstOrNull { it.rel == "cart" } ?: return
        view.findViewById<View>(R.id.product_move_cart).apply {
            visibility = View.VISIBLE
            // Any event type past ECSIZECHANGE sends EC_MOVE_CART.
            setOnClickListener { send(4); YLBioFragment.openLink(this@YLProductDetailVerticalFragment, cart) }
        }
    }

    /** One radio button per value; checking one hands its value to [changed]. */
    private fun choices(group: RadioGroup, values: List<String>, changed: (String) -> Unit) {
        // Cleared first so a reload doesn't stack duplicate buttons.
        group.removeAllViews()
        values.forEach { group.addView(RadioButton(group.context).apply { text = it }) }
        // The buttons get no explicit id; RadioGroup gives each child without one a generated id,
        // which findViewById resolves back to the checked button to read its label.
        group.setOnCheckedChangeListener { _, id -> changed(group.findViewById<RadioButton>(id).text.toString()) }
    }
}
