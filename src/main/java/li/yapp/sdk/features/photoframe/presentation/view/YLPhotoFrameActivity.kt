package li.yapp.sdk.features.photoframe.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLPhotoFrameActivity : AppCompatActivity()
