package li.yapp.sdk.features.notification.presentaion.view

import androidx.fragment.app.DialogFragment

class YLNotificationDialogFragment : DialogFragment()
