package li.yapp.sdk.features.barcode.presentation.view

import androidx.fragment.app.Fragment

class YLBarcodeReaderHistoryFragment : Fragment()
