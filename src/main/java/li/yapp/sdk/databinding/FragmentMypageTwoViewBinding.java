/*
 * Wraps fragment_mypage_two_view: two FrameLayouts with their two containers, a background view
 * and a background ImageView. There are two ways in: inflate creates the layout and then calls
 * bind, while bind alone wraps a root that was inflated elsewhere. bind looks up all six child
 * views and the private constructor only stores them, so both paths yield the same kind of object.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.R;

/** Holds the views of fragment_mypage_two_view: two web pages, each in its container, over a blurred background. */
public final class FragmentMypageTwoViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final FrameLayout view1;
    @NonNull public final FrameLayout view2;
    @NonNull public final FrameLayout viewContainer1;
    @NonNull public final FrameLayout viewContainer2;
    @NonNull public final View mypageBackground;
    @NonNull public final ImageView mypageBackgroundImage;

    private FragmentMypageTwoViewBinding(@NonNull FrameLayout root, @NonNull FrameLayout view1, @NonNull FrameLayout view2,
                                         @NonNull FrameLayout viewContainer1, @NonNull FrameLayout viewContainer2,
                                         @NonNull View mypageBackground, @NonNull ImageView mypageBackgroundImage) {
        this.root = root;
        this.view1 = view1;
        this.view2 = view2;
        this.viewContainer1 = viewContainer1;
        this.viewContainer2 = viewContainer2;
        this.mypageBackground = mypageBackground;
        this.mypageBackgroundImage = mypageBackgroundImage;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMypageTwoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts; when
        // asked, it is added to parent afterwards.
        View root = inflater.inflate(R.layout.fragment_mypage_two_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMypageTwoViewBinding bind(@NonNull View rootView) {
        // rootView must be a FrameLayout, or the cast throws ClassCastException.
        return new FragmentMypageTwoViewBinding((FrameLayout) rootView, rootView.findViewById(R.id.view1), rootView.findViewById(R.id.view2),
                rootView.findViewById(R.id.view_container1), rootView.findViewById(R.id.view_container2),
                rootView.findViewById(R.id.mypage_background), rootView.findViewById(R.id.mypage_background_image));
    }
}
