package li.yapp.sdk.features.photoframe.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import li.yapp.sdk.config.YLRouter

/** The photo frame camera; the intent's data is the url of its frames' feed. */
class YLPhotoFrameActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, YLPhotoFrameFragment().apply { arguments = bundleOf(YLRouter.ARGS_URL to intent.dataString) })
                .commit()
        }
    }
}
