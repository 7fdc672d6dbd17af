package li.yapp.sdk.features.animationlayout.presentation.view

import androidx.fragment.app.Fragment

class YLHomeVerticalFragment : Fragment()
