package li.yapp.sdk.features.valvilia.presentation.view

import androidx.fragment.app.Fragment

class YLValviLiaDetailFragment : Fragment()
