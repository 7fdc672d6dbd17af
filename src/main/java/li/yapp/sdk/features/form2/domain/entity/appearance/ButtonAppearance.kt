/*
 * Parcelable button style combining text, a background shape and an icon Uri that may be null.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ButtonAppearance(
    val text: TextAppearance,
    val background: BackgroundShapeAppearance,
    val iconUrl: Uri?,
) : Parcelable
