package li.yapp.sdk.core.presentation.view

import androidx.fragment.app.DialogFragment

class YappliReviewDialogFragment : DialogFragment()
