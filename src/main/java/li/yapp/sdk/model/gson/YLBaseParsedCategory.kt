/*
 * Reads a category list's appearance settings into public color, margin and font-size fields, and
 * parse is the step that fills them. parse first takes the screen density and the default text
 * color and size of a new TextView. It then looks up each appearance key. A key that is absent or
 * empty leaves its field at its previous value (0 on a new object), except title color, which
 * falls back to the default text color. Color strings go through Color.parseColor, which throws on
 * a format it does not accept.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import li.yapp.sdk.application.YLApplication

/**
 * カテゴリーからパースした基本情報を持つ基底クラス
 */
open class YLBaseParsedCategory {
    /**
     * Stays 0, which is fully transparent, unless a background-color appearance is set.
     */
    var backgroundColor: Int = 0
    var titleColor: Int = 0
    /**
     * Held in pixels: the raw value times density, rounded, so "8" at density 2.0 gives 16.
     */
    var margin: Int = 0
    var tintColor: Int = 0
    var tintTextColor: Int = 0
    var detailTitleColor: Int = 0
    var detailTextColor: Int = 0
    var defaultTextColor: Int = 0
    var defaultFontSize: Float = 0.toFloat()
    var density: Float = 0.toFloat()

    /**
     * カテゴリーからパース
     *
     * @param context
     * @param categories
     */
    open fun parse(context: Context, categories: YLCategoryList) {
        density = YLApplication.getDensity(context)
        // The TextView exists only to read the default text color and size that the theme of this
        // context gives.
        val textView = TextView(context)
        defaultTextColor = textView.textColors.defaultColor
        defaultFontSize = textView.textSize
        titleColor = defaultTextColor
        val marginValue = categories.getCategoryAppearance(context, "margin")
        // A missing or empty margin gives 0. Any other value must be a whole number, or parseInt
        // throws.
        margin = if (marginValue.isNullOrEmpty()) 0 else Math.round(density * Integer.parseInt(marginValue))

        // hasCategoryAppearance is false for both a missing and an empty value, so only real
        // strings reach parseColor.
        if (categories.hasCategoryAppearance(context, "background-color")) {
            backgroundColor = Color.parseColor(categories.getCategoryAppearance(context, "background-color"))
        }

        titleColor = if (categories.hasCategoryAppearance(context, "title-color")) {
            Color.parseColor(categories.getCategoryAppearance(context, "title-color"))
        } else {
            defaultTextColor
        }

        if (categories.hasCategoryAppearance(context, "tint-color")) {
            tintColor = Color.parseColor(categories.getCategoryAppearance(context, "tint-color"))
        }
        if (categories.hasCategoryAppearance(context, "tint-text-color")) {
            tintTextColor = Color.parseColor(categories.getCategoryAppearance(context, "tint-text-color"))
        }
        if (categories.hasCategoryAppearance(context, "detail-title-color")) {
            detailTitleColor = Color.parseColor(categories.getCategoryAppearance(context, "detail-title-color"))
        }
        if (categories.hasCategoryAppearance(context, "detail-text-color")) {
            detailTextColor = Color.parseColor(categories.getCategoryAppearance(context, "detail-text-color"))
        }
    }
}
