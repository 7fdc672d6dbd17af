package li.yapp.sdk.features.music.presentation.view

import androidx.fragment.app.Fragment

class YLMusicFragment : Fragment()
