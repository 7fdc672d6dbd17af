package li.yapp.sdk.interfaces;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A screen that holds other screens: the shown ones, back navigation inside it, touch handling. */
public interface YLFragmentInFragment {
    Fragment[] getFrontFragments();

    @Nullable
    Fragment getContentRootFragment();

    boolean popFirstBackStack();

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);

    void refreshOnViewInFront();
}
