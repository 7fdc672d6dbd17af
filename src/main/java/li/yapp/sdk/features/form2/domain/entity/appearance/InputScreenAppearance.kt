package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InputScreenAppearance(val backgroundColor: Int) : Parcelable
