package li.yapp.sdk.features.ebook.presentation.view

import androidx.fragment.app.Fragment

class YLBookFragment : Fragment()
