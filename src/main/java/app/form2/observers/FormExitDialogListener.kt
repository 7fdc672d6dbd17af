/*
 * Any button of the dialog, whatever `which` it reports, moves the form view model to an Exit
 * screen carrying an empty string.
 */
package app.form2.observers

import android.content.DialogInterface
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class FormExitDialogListener(private val viewModel: Form2ViewModel): DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        viewModel.mutableScreen.value= Form2ViewModel.Screen.Exit("")
    }
}
