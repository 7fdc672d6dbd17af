package li.yapp.sdk.features.atom.presentation.view

import androidx.fragment.app.Fragment

class AtomFragment : Fragment()
