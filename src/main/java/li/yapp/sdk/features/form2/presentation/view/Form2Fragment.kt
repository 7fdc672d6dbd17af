package li.yapp.sdk.features.form2.presentation.view

import androidx.fragment.app.Fragment

class Form2Fragment : Fragment()
