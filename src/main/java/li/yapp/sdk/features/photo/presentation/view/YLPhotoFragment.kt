package li.yapp.sdk.features.photo.presentation.view

import androidx.fragment.app.Fragment

class YLPhotoFragment : Fragment()
