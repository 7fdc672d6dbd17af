package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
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
        val login = block.login ?: return buildNoLogin(block, onLinkClick)
        val appearance = block.appearance.login
        val layout = block.layout
        val texts = vertical()
        if (!layout.pointText.hidden) texts.addView(pointText(login, layout.pointText))
        layout.accessoryTexts.zip(login.texts).filterNot { it.first.hidden }.forEach { (style, text) ->
            texts.addView(context.styledTextView(text, style.text).also {
                it.gravity = style.horizontalAlignment.gravity
                backgroundLoader.load(it, style, scope)
            })
        }
        val root = when (layout) {
            is BarcodeLayout -> texts.also {
                val barcode = layout.barcode
                if (!barcode.hidden) it.addView(code(login.code, barcode.showsHri, barcode.size, barcode.margin),
                    if (barcode.position == BarcodeLayout.Barcode.Position.Top) 0 else it.childCount)
            }
            is QRCodeLayout -> LinearLayout(context).also {
                val qr = layout.qrCode
                it.addView(texts, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                if (!qr.hidden) it.addView(code(login.code, false, qr.size, qr.margin).also { c -> c.layoutParams.width = c.minHeight },
                    if (qr.position == QRCodeLayout.QRCode.Position.Left) 0 else 1)
            }
        }
        root.gravity = Gravity.CENTER_VERTICAL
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
            backgroundLoader.loadImage(it, Background(image.backgroundColor, noLogin.imageUrl), shape, scope)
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
        addView(context.styledTextView(login.point, style.text).also { it.layoutParams.width = WRAP_CONTENT })
        addView(context.styledTextView(login.unit, style.unitText).also { it.layoutParams.width = WRAP_CONTENT })
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(style.margin, context)
        }
    }

    /** The member code's area, its height by [size]; the code is written out under it only when [showsText] (barcode HRI). */
    private fun code(code: String, showsText: Boolean, size: PointCardItemAppearance.Size, margin: li.yapp.sdk.core.domain.util.RectDp) =
        TextView(context).apply {
            text = if (showsText) code else ""
            contentDescription = code
            gravity = Gravity.CENTER or Gravity.BOTTOM
            minHeight = (48 * (size.ordinal + 1) * resources.displayMetrics.density).toInt()
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(margin, context)
            }
        }

    private fun vertical() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private val HorizontalAlignment.gravity
        get() = when (this) {
            HorizontalAlignment.Left -> Gravity.START
            HorizontalAlignment.Center -> Gravity.CENTER_HORIZONTAL
            HorizontalAlignment.Right -> Gravity.END
        }
}
