package li.yapp.sdk.features.photoframe.presentation.view

import androidx.fragment.app.Fragment

class YLPhotoFrameFragment : Fragment()
