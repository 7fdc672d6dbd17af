package li.yapp.sdk.features.ar.presentation.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

/** The AR screen full screen; its extras (as YLRedirectConfig.activityClass passes them) hold the url under YLRouter.ARGS_URL. */
@AndroidEntryPoint
class YLARCoreActivity : Hilt_YLARCoreActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, YLARCoreAugmentedImageFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
