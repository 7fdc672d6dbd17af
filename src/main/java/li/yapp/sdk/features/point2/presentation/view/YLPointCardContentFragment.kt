package li.yapp.sdk.features.point2.presentation.view

import androidx.fragment.app.Fragment

class YLPointCardContentFragment : Fragment()
