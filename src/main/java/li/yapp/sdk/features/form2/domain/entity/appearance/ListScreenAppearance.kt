/*
 * Colours and shapes for the list screen: the backgrounds for completed and incomplete fields, and
 * the text style and background used for errors.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ListScreenAppearance(
    val itemCompleteBackground: BackgroundShapeAppearance,
    val itemIncompleteBackground: BackgroundShapeAppearance,
    val error: Error
) : Parcelable {

    @Parcelize
    data class Error(val text: TextAppearance, val background: BackgroundShapeAppearance) : Parcelable
}
