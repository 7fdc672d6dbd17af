/*
 * Holds the notification dialog's entry and the State of the button last pressed, so both survive
 * configuration changes.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import li.yapp.sdk.model.gson.YLCommonEntry

class YLNotificationDialogViewModel : ViewModel() {
    enum class State { Cancel, Open }

    val entry = MutableLiveData<YLCommonEntry?>()
    val state = MutableLiveData<State>()
}
