/*
 * Wraps an inflated fragment_book layout: a YLBookPagingScrollView with its content LinearLayout,
 * and a ListView, all under a LinearLayout root. inflate finds each view first and hands all four
 * to the private constructor, which only stores them.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ebook.presentation.view.YLBookPagingScrollView;

/** Holds the views of fragment_book: the cover carousel and the list of titles. */
public final class FragmentBookBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final YLBookPagingScrollView scrollView;
    @NonNull public final LinearLayout scrollContent;
    @NonNull public final ListView list;

    private FragmentBookBinding(@NonNull LinearLayout root, @NonNull YLBookPagingScrollView scrollView, @NonNull LinearLayout scrollContent, @NonNull ListView list) {
        this.root = root;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.list = list;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself; parent only lends
        // layout params, and the add below is explicit.
        View root = inflater.inflate(R.layout.fragment_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root cast fails with ClassCastException unless the layout's root is a LinearLayout.
        return new FragmentBookBinding((LinearLayout) root, root.findViewById(R.id.book_scroll_view), root.findViewById(R.id.book_scroll_content),
                root.findViewById(R.id.book_list));
    }
}
