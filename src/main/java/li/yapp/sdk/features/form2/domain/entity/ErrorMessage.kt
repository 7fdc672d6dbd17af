package li.yapp.sdk.features.form2.domain.entity

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/** A message for one field: the server's text, or else a string resource of the app. */
@Parcelize
data class ErrorMessage(val text: String = "", @StringRes val resId: Int = 0) : Parcelable
