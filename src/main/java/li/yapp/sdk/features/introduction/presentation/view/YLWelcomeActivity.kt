package li.yapp.sdk.features.introduction.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLWelcomeActivity : AppCompatActivity()
