package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.ui.listeners.FragmentListenerAdapter
import li.yapp.sdk.R

/** The catalog's light product detail: its toolbar's close item (id 0) finishes the activity. Nothing opens it yet. */
class YLValviLiaLiteDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Toolbar(inflater.context).apply {
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.valvilia_close)
            setOnMenuItemClickListener(FragmentListenerAdapter(this@YLValviLiaLiteDetailFragment))
        }

    companion object
}
