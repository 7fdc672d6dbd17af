/*
 * Wraps fragment_scrollmenu: a FrameLayout root holding one ViewPager2 with id pager, found once
 * in inflate and stored by the private constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import li.yapp.sdk.R;

/** Holds the views of fragment_scrollmenu. */
public final class FragmentScrollmenuBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ViewPager2 pager;

    private FragmentScrollmenuBinding(@NonNull FrameLayout root, @NonNull ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentScrollmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root itself because attachToRoot is false; parent only lends layout
        // params, and adding to it is done by hand.
        View root = inflater.inflate(R.layout.fragment_scrollmenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires a FrameLayout root.
        return new FragmentScrollmenuBinding((FrameLayout) root, root.findViewById(R.id.pager));
    }
}
