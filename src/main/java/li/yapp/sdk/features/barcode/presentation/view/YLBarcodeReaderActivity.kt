package li.yapp.sdk.features.barcode.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLBarcodeReaderActivity : AppCompatActivity()
