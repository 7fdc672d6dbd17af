package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** size in sp */
@Parcelize
data class TextAppearance(val color: Int, val size: Float) : Parcelable
