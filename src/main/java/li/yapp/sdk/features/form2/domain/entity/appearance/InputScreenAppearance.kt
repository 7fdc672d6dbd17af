package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** bottomSheet: the sheet a selector picks its option in */
@Parcelize
data class InputScreenAppearance(val backgroundColor: Int, val bottomSheet: BottomSheetAppearance) : Parcelable
