package li.yapp.sdk.fragment.webview

import androidx.fragment.app.Fragment

class YLCustomDetailFragment : Fragment()
