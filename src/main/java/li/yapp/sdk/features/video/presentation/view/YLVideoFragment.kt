package li.yapp.sdk.features.video.presentation.view

import androidx.fragment.app.Fragment

class YLVideoFragment : Fragment()
