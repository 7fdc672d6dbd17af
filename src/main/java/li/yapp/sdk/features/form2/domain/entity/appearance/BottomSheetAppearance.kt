/*
 * Parcelable styling for a bottom sheet: colors, primary and secondary text, the selected tab, the
 * border and the knob shape.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetAppearance(
    val backgroundColor: Int,
    val text: TextAppearance,
    val secondaryText: TextAppearance,
    val selectedTextColor: Int,
    val selectedTabBackground: Int,
    val border: LineAppearance,
    val knob: BackgroundShapeAppearance,
    val empty: Empty
) : Parcelable {

    /**
     * Styling for the sheet's empty state, made of its text and a button.
     */
    @Parcelize
    data class Empty(
        val text: TextAppearance,
        val button: ButtonAppearance
    ) : Parcelable
}
