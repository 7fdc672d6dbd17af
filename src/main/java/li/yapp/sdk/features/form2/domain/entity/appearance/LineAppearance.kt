package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** width in pixel; 0 draws no line */
@Parcelize
data class LineAppearance(val color: Int, val width: Int) : Parcelable
