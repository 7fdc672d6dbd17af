/*
 * Single-method callback through which input rows hand a field to Form2ViewModel, which implements
 * it to validate that field.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

fun interface ComponentListener {
    fun onComponentLostFocus(component: InputComponentInfo)
}
