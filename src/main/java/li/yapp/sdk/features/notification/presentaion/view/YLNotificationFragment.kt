package li.yapp.sdk.features.notification.presentaion.view

import androidx.fragment.app.Fragment

class YLNotificationFragment : Fragment()
