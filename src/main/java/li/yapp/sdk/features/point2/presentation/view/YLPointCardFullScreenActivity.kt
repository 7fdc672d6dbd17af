/*
 * Puts a full-screen YLPointCardContentFragment in the content view using the url extra under
 * ARGS_URL. A missing extra throws, and a restored activity keeps its recreated fragment.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

/** The point card over the whole screen. */
@AndroidEntryPoint
class YLPointCardFullScreenActivity : Hilt_YLPointCardFullScreenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content,
                YLPointCardContentFragment.newInstance(intent.getStringExtra(YLPointCardContentFragment.ARGS_URL)!!, true)).commit()
        }
    }
}
