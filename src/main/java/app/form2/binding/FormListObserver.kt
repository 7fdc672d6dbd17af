/*
 * Restyles one form list row each time an observed error list changes. The same list picks the row
 * background (error, filled or empty) and fills in the row's error message text.
 */
package app.form2.binding

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.Observer
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape

class FormListObserver(
    val skipBackground: Boolean,
    val binding: ItemForm2ListBinding,
    val appearance: ListScreenAppearance,
    val componentInfo: InputComponentInfo,
    val context: Context,
) : Observer<Any> {
    override fun onChanged(t: Any) {
        // The observed value is read as the error list; an empty list means the row has no errors.
        val errorList = t as List<Parcelable>
        if (!skipBackground) {
            // Errors win over completion, so a row that has a value and one error still gets the
            // error background.
            val backgroundShape = if (errorList.isNotEmpty()) {
                appearance.error.background
            } else if (componentInfo.hasValue()) {
                appearance.itemCompleteBackground
            } else {
                appearance.itemIncompleteBackground
            }
            binding.root.setBackgroundShape(backgroundShape)
        }
        // This runs even when skipBackground is true, so the message text always matches the
        // latest list.
        binding.errorMessage.text = appearance.error.decorateErrorMessages(context, errorList)
    }
}
