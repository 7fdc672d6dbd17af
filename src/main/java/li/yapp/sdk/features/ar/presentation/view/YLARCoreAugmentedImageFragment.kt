package li.yapp.sdk.features.ar.presentation.view

import androidx.fragment.app.Fragment

class YLARCoreAugmentedImageFragment : Fragment()
