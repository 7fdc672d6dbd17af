/*
 * Sets target either by re-running a supplied function or, when a layout arrives, by choosing the
 * form's starting screen through an unchecked cast to T. Source is a function for kind 0 and the
 * view model otherwise. The starting screen is stored before onLayoutLoaded is called.
 */
package app.form2.observers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class ScreenUpdateObserver<T>(private val target: MutableLiveData<T>, private val source: Any, val kind:Int): Observer<Any?>
{
    override fun onChanged(t: Any?)
    {
        when(kind)
        {
            // The new value t is ignored, and the function is simply re-run on every change.
            0-> target.value = (source as ()-> T).invoke()
            else-> (t as FormLayoutInfo).let { formLayoutInfo->
                // Start on the list screen when the layout asks for it, otherwise on the first input page
                target.value = (if (formLayoutInfo.appearance.showList)
                    Form2ViewModel.Screen.List(formLayoutInfo.appearance.list)
                else
                    Form2ViewModel.Screen.Input(formLayoutInfo.appearance.input, 0, null)) as T
                (source as Form2ViewModel).onLayoutLoaded()
            }
        }
    }
}
