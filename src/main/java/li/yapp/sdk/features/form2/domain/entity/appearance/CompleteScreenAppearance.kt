/*
 * Parcelable styling for the completion screen, holding only its title text.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompleteScreenAppearance(
    val title: TextAppearance
): Parcelable
