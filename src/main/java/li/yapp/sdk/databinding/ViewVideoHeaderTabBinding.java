/*
 * Builds or binds the view_video_header_tab layout and holds its FrameLayout root and six other
 * views in final fields. Both inflate overloads end in bind, which looks up five children by ID in
 * a fixed order and throws a NullPointerException naming the first ID it cannot find. videoTab is
 * not looked up; it is the root itself, so root and videoTab always refer to the same object.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import li.yapp.sdk.R;

public final class ViewVideoHeaderTabBinding {

    /**
     * Same instance as videoTab, since bind passes rootView for both.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageButton btn;

    @NonNull
    public final Button contentTabButton1;

    @NonNull
    public final Button contentTabButton2;

    @NonNull
    public final TextView label;

    @NonNull
    public final FrameLayout videoTab;

    @NonNull
    public final ConstraintLayout videoTabCounts;

    @NonNull
    public final LinearLayout videoTabSegment;
    public ViewVideoHeaderTabBinding(@NonNull FrameLayout root,
                                     @NonNull ImageButton btn,
                                     @NonNull Button contentTabButton1,
                                     @NonNull Button contentTabButton2,
                                     @NonNull TextView label,
                                     @NonNull FrameLayout videoTab,
                                     @NonNull ConstraintLayout videoTabCounts,
                                     @NonNull LinearLayout videoTabSegment) {
        this.root = root;
        this.btn = btn;
        this.contentTabButton1 = contentTabButton1;
        this.contentTabButton2 = contentTabButton2;
        this.label = label;
        this.videoTab = videoTab;
        this.videoTabCounts = videoTabCounts;
        this.videoTabSegment = videoTabSegment;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewVideoHeaderTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the layout
        // root's layout_ attributes are dropped until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoHeaderTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent but attachToRoot false lets the inflater build layout params from it
        // while still returning the inflated view rather than the parent; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.view_video_header_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoHeaderTabBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btn, content_tab_button1, content_tab_button2, label,
        // video_tab_counts, video_tab_segment, and each one sets id before it searches; if both
        // label and video_tab_segment are missing, the search stops at label, so only label is
        // reported.
        missingId: {
            id = R.id.btn;
            ImageButton btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.content_tab_button1;
            Button contentTabButton1 = ViewBindings.findChildViewById(rootView, id);
            if (contentTabButton1 == null) {
                break missingId;
            }

            id = R.id.content_tab_button2;
            Button contentTabButton2 = ViewBindings.findChildViewById(rootView, id);
            if (contentTabButton2 == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The root view itself serves as the video tab
            FrameLayout videoTab = (FrameLayout) rootView;

            id = R.id.video_tab_counts;
            ConstraintLayout videoTabCounts = ViewBindings.findChildViewById(rootView, id);
            if (videoTabCounts == null) {
                break missingId;
            }

            id = R.id.video_tab_segment;
            LinearLayout videoTabSegment = ViewBindings.findChildViewById(rootView, id);
            if (videoTabSegment == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new ViewVideoHeaderTabBinding((FrameLayout) rootView, btn, contentTabButton1,
                    contentTabButton2, label, videoTab, videoTabCounts, videoTabSegment);
        }
        // getResourceName returns the package:type/entry form, so the message reads like "Missing
        // required view with ID: <package>:id/label".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
