package li.yapp.sdk.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaLiteDetailFragment

/** Shows the catalog's lite detail of the product link in its data, full screen (YLRouter opens such links here). */
class FullScreenFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, YLValviLiaLiteDetailFragment.newInstance(intent.dataString.orEmpty())).commit()
    }
}
