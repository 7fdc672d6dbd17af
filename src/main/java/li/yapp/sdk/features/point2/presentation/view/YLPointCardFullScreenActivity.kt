package li.yapp.sdk.features.point2.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLPointCardFullScreenActivity : AppCompatActivity()
