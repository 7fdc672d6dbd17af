package li.yapp.sdk.features.auth.presentation.view

import androidx.fragment.app.Fragment

class YLAuthFragment : Fragment()
