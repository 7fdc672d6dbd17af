package li.yapp.sdk.features.video.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLVideoActivity : AppCompatActivity()
