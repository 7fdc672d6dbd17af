/*
 * Builds the form's appearance and pages from a JSON object in one pass. Every colour, width,
 * radius and text size comes from one flat appearance object, which may be absent. The local
 * helpers color, shape and text each read a key with its fallback, and every shape shares the same
 * border and corner radius. Pages and components are read in array order. Each component becomes
 * one of four field types, chosen by its type string.
 */
package li.yapp.sdk.features.form2.data

import android.graphics.Color
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.*
import li.yapp.sdk.features.form2.domain.entity.components.*
import org.json.JSONArray
import org.json.JSONObject

/** The form layout JSON ({"form": {showList, submitUrl, appearance, pages}}) as FormLayoutInfo; missing colours and text sizes (key + "Size") take defaults. */
object Form2LayoutMapper {
    /**
     * Treats a missing array as empty, so absent pages, components or options give empty lists.
     * this!! is reached only when the length is above 0, so the receiver is non-null there.
     */
    private fun <T> JSONArray?.map(item: JSONArray.(Int) -> T) = (0 until (this?.length() ?: 0)).map { this!!.item(it) }

    fun map(json: JSONObject): FormLayoutInfo {
        // getJSONObject throws JSONException when form is missing, unlike the opt reads below. id,
        // type and submitUrl are required in the same way.
        val form = json.getJSONObject("form")
        val appearance = form.optJSONObject("appearance") ?: JSONObject()
        // Only a missing key takes the default. A present value that Color.parseColor can't read
        // throws IllegalArgumentException.
        fun color(key: String, default: String) = Color.parseColor(appearance.optString(key, default))
        val border = LineAppearance(color("border", "#CCCCCC"), appearance.optInt("borderWidth", 1))
        fun shape(key: String, default: String) = BackgroundShapeAppearance(
            color = color(key, default), cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(appearance.optInt("radius")),
            border = border, underline = LineAppearance(0, 0)
        )
        val list = ListScreenAppearance(
            shape("complete", "#FFFFFF"), shape("incomplete", "#FFFFFF"),
            ListScreenAppearance.Error(TextAppearance(color("errorText", "#D32F2F"), 12f), shape("error", "#FFEBEE"))
        )
        // The size key is the colour key plus Size. For example, sheetText reads its colour from
        // sheetText and its size from sheetTextSize, falling back to 16.
        fun text(key: String, default: String, size: Double) = TextAppearance(color(key, default), appearance.optDouble(key + "Size", size).toFloat())
        val sheet = BottomSheetAppearance(
            color("sheetBackground", "#FFFFFF"), text("sheetText", "#212121", 16.0), text("sheetLabel", "#757575", 14.0),
            color("sheetSelectedText", "#007AFF"), color("sheetSelected", "#E3F2FD"), border, shape("knob", "#CCCCCC"),
            BottomSheetAppearance.Empty(text("sheetEmptyText", "#757575", 14.0), ButtonAppearance(text("buttonText", "#FFFFFF", 16.0), shape("button", "#007AFF"), null))
        )
        val input = InputScreenAppearance(color("background", "#FFFFFF"), sheet)
        // Inside the map lambdas the JSONArray is the receiver, so getJSONObject reads from the
        // current array.
        val pages = form.optJSONArray("pages").map { pageIndex ->
            val page = getJSONObject(pageIndex)
            FormLayoutInfo.Page(page.optString("title"), page.optJSONArray("components").map { componentIndex ->
                val component = getJSONObject(componentIndex)
                val id = component.getString("id")
                val label = component.optString("label")
                val required = component.optBoolean("required")
                // Options are built for every component but passed only to address and selector
                // fields. For an address they become the prefecture choices.
                val options = SelectionFieldInfo(component.optJSONArray("options").map { getString(it) })
                // Any type other than the three named, such as "email", falls back to a text field
                // with its placeholder.
                when (component.getString("type")) {
                    "date" -> DateComponentInfo(id, label, required)
                    "address" -> AddressComponentInfo(id, label, required, options)
                    "selector" -> SelectorComponentInfo(id, label, required, options)
                    else -> TextComponentInfo(id, label, required, component.optString("placeholder"))
                }
            })
        }
        // showList falls back to false when absent, so the layout then has no list screen. The
        // complete screen's title size falls back to 20.
        return FormLayoutInfo(FormLayoutInfo.Appearance(form.optBoolean("showList"), list, input, CompleteScreenAppearance(text("completeTitle", "#212121", 20.0))), pages, form.getString("submitUrl"))
    }
}
