/*
 * Rebuilds the form's pages, or recomputes a no-messages flag, into a shared MediatorLiveData
 * whenever an observed source changes, with kind choosing which.
 */
package app.form2.observers

import android.location.Location
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class FormPagesObserver(private val viewModel: Form2ViewModel, private val target: MediatorLiveData<Any?>, val kind: Int) : Observer<Any?>
{
    override fun onChanged(t: Any?)
    {
        when (kind)
        {
            // The layout itself is unused, and pages come from createModifiedPages. Target is set
            // only when they differ, so its observers are not woken for an equal result.
            0-> { (t as FormLayoutInfo).let{ viewModel.createModifiedPages().let { pages-> if (pages != target.value) target.value = pages } } }

            1-> { (t as Location).let{ viewModel.createModifiedPages().let { pages-> if (pages != target.value) target.value = pages } } }

            // true only when no message set in either map holds anything
            else-> { (viewModel.primaryMessages.values.all { messages->messages.value.isNullOrEmpty() } && viewModel.secondaryMessages.values.all { messages->messages.value.isNullOrEmpty() }).let{ target.value = it } }
        }
    }
}
