/*
 * Feeds a supplied action with form data and the active tab index and stores its result in target,
 * so derived state follows layout and screen changes.
 */
package app.form2.observers

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class FormStateObserver<T>(private val target: MediatorLiveData<T?>, private val action: (data:Any?, activeTab: Int)-> T, private val viewModel: Form2ViewModel, private val kind: Int): Observer<Any?>
{
    override fun onChanged(t: Any?)
    {
        viewModel.run {
            when(kind)
            {
                // Kinds 0 and 2 act alike: the layout comes from t, and the tab comes from the
                // current screen, or 0 unless it is an Input screen.
                0->  target.value= action.invoke((t as FormLayoutInfo), (screen.value as? Form2ViewModel.Screen.Input)?.index?:0)
                // Here t only picks the tab: the cast checks that it is a Screen, but action
                // receives data.value.
                1->  target.value= action.invoke((t as Form2ViewModel.Screen).let { data.value }, (t as? Form2ViewModel.Screen.Input)?.index?:0)
                2->  target.value= action.invoke((t as FormLayoutInfo), (screen.value as? Form2ViewModel.Screen.Input)?.index?:0)
                else->  target.value= action.invoke((t as Form2ViewModel.Screen).let { data.value }, (t as? Form2ViewModel.Screen.Input)?.index?:0)
            }
        }
    }
}
