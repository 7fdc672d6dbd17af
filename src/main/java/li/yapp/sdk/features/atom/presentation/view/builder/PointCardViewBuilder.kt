/*
 * Builds the point card view. A block without login gets the logged-out card: an optional image
 * box, a text and up to two link buttons. Otherwise the point line and accessory texts are stacked
 * in a vertical layout. A barcode layout inserts the code into that same stack. A QR layout sets
 * the stack and the QR image side by side. Codes are encoded into a black-and-white bitmap with
 * the ZXing MultiFormatWriter.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.Button
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAlignment
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance.BarcodeLayout
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance.QRCodeLayout
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock
import li.yapp.sdk.features.atom.presentation.entity.PointCardBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.view.builder.util.setMargins
import li.yapp.sdk.features.atom.presentation.view.builder.util.styledTextView

/**
 * Logged in: the member's code (barcode above or below, or QR code left or right), points and
 * texts; logged out: an image, a text and two link buttons. Hidden parts are left out.
 */
class PointCardViewBuilder(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
) : ViewBuilder {
    override fun build(blueprint: ViewBlueprint, onLinkClick: (String) -> Unit): View {
        val block = (blueprint as PointCardBlueprint).block
        // A null login returns early, so the login appearance is never read in the logged-out
        // case.
        val login = block.login ?: return buildNoLogin(block, onLinkClick)
        val appearance = block.appearance.login
        val layout = block.layout
        val texts = vertical()
        if (!layout.pointText.hidden) texts.addView(pointText(login, layout.pointText))
        // zip stops at the shorter list, so with three styles and two texts only two pairs exist.
        // Hidden styles are dropped after zipping, so they still use up their text.
        layout.accessoryTexts.zip(login.texts).filterNot { it.first.hidden }.forEach { (style, text) ->
            texts.addView(context.styledTextView(text, style.text).also {
                it.gravity = style.horizontalAlignment.gravity
                backgroundLoader.load(it, style, scope)
            })
        }
        val root = when (layout) {
            is BarcodeLayout -> texts.also {
                val barcode = layout.barcode
                if (!barcode.hidden) it.addView(code(login.code, BarcodeFormat.CODE_128, barcode.showsHri, barcode.size, barcode.margin),
                    if (barcode.position == BarcodeLayout.Barcode.Position.Top) 0 else it.childCount)
            }
            is QRCodeLayout -> LinearLayout(context).also {
                val qr = layout.qrCode
                // Width 0 with weight 1 makes the text stack take whatever width the QR code
                // leaves.
                it.addView(texts, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                if (!qr.hidden) it.addView(code(login.code, BarcodeFormat.QR_CODE, false, qr.size, qr.margin),
                    if (qr.position == QRCodeLayout.QRCode.Position.Left) 0 else 1)
            }
        }
        root.gravity = Gravity.CENTER_VERTICAL
        // The whole card is clickable only when it has a link and the appearance enables the
        // button.
        login.link?.takeIf { appearance.buttonEnabled }?.let { link -> root.setOnClickListener { onLinkClick(link) } }
        backgroundLoader.load(root, appearance, scope)
        return root
    }

    private fun buildNoLogin(block: PointCardBlock, onLinkClick: (String) -> Unit): View {
        val appearance = block.appearance.noLogin
        val noLogin = block.noLogin
        val root = vertical()
        val image = appearance.image
        if (!image.hidden) root.addView(View(context).also {
            val shape = GradientDrawable().apply { setColor(image.backgroundColor); cornerRadius = image.radius.toPx(context).toFloat() }
            it.background = shape
            it.elevation = image.shadowElevation.toPx(context).toFloat()
            // The image is loaded over the rounded shape, which keeps its color and corners as the
            // base.
            backgroundLoader.loadImage(it, Background(image.backgroundColor, noLogin.imageUrl), shape, scope)
            // The box is 9/16 of the screen width tall: on a 1080 px screen, 1080 * 9 / 16 = 607
            // px after integer division.
            it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.resources.displayMetrics.widthPixels * 9 / 16).apply {
                setMargins(image.margin, context)
            }
        })
        if (!appearance.textHidden) root.addView(context.styledTextView(noLogin.text, appearance.text, appearance.textMargin))
        listOf(Triple(noLogin.button1, appearance.button1, appearance.button1Hidden), Triple(noLogin.button2, appearance.button2, appearance.button2Hidden))
            .filterNot { it.third }.forEach { (content, style, _) -> root.addView(button(content, style, onLinkClick)) }
        backgroundLoader.load(root, appearance, scope)
        return root
    }

    private fun button(content: PointCardBlock.LinkText, style: Button, onLinkClick: (String) -> Unit) =
        context.styledTextView(if (style.textHidden) "" else content.text, style.text).also { view ->
            view.gravity = Gravity.CENTER
            content.link?.let { link -> view.setOnClickListener { onLinkClick(link) } }
            backgroundLoader.load(view, style, scope)
        }

    private fun pointText(login: PointCardBlock.Login, style: PointCardItemAppearance.PointText) = LinearLayout(context).apply {
        gravity = style.horizontalAlignment.gravity
        // Point and unit each wrap their text, so the row's gravity positions the pair as a whole.
        addView(context.styledTextView(login.point, style.text).also { it.layoutParams.width = WRAP_CONTENT })
        addView(context.styledTextView(login.unit, style.unitText).also { it.layoutParams.width = WRAP_CONTENT })
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(style.margin, context)
        }
    }

    /** The member code drawn as [format] in [size], written out under it when [showsText] (barcode HRI). */
    private fun code(code: String, format: BarcodeFormat, showsText: Boolean, size: PointCardItemAppearance.Size, margin: RectDp) =
        vertical().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Height is 48 dp times size.ordinal plus one. Ordinal 1 at density 2 gives 48 * 2 * 2
            // = 192 px. A QR code is square; a barcode takes two thirds of the screen width.
            val height = (48 * (size.ordinal + 1) * resources.displayMetrics.density).toInt()
            val width = if (format == BarcodeFormat.QR_CODE) height else resources.displayMetrics.widthPixels * 2 / 3
            // An empty code draws no image, since ZXing's writer rejects empty contents.
            if (code.isNotEmpty()) addView(ImageView(context).apply {
                setImageBitmap(MultiFormatWriter().encode(code, format, width, height).let { matrix ->
                    val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE }
                    Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
                })
            }, LinearLayout.LayoutParams(width, height))
            if (showsText) addView(TextView(context).apply { text = code; gravity = Gravity.CENTER })
            // A QR code wraps its size, while a barcode block fills the width so its centered
            // image stays centered.
            layoutParams = LinearLayout.LayoutParams(if (format == BarcodeFormat.QR_CODE) WRAP_CONTENT else MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(margin, context)
            }
        }

    private fun vertical() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Maps alignment to layout-direction-aware gravity, so Left becomes START and Right becomes
     * END.
     */
    private val HorizontalAlignment.gravity
        get() = when (this) {
            HorizontalAlignment.Left -> Gravity.START
            HorizontalAlignment.Center -> Gravity.CENTER_HORIZONTAL
            HorizontalAlignment.Right -> Gravity.END
        }
}
