/*
 * Builds or binds the view_atom_image_item_a layout and holds its FrameLayout root and two child
 * views in final fields. Both inflate overloads end in bind, which looks up each child by ID and
 * throws a NullPointerException naming the first ID it cannot find, so a finished binding never
 * holds a null view.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import li.yapp.sdk.R;

public final class ViewAtomImageItemABinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout elementsContainer;

    @NonNull
    public final ImageView image;
    public ViewAtomImageItemABinding(@NonNull FrameLayout root,
                                     @NonNull ConstraintLayout elementsContainer,
                                     @NonNull ImageView image) {
        this.root = root;
        this.elementsContainer = elementsContainer;
        this.image = image;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewAtomImageItemABinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the layout
        // root's layout_ attributes are dropped until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAtomImageItemABinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent but attachToRoot false lets the inflater build layout params from it
        // while still returning the inflated view rather than the parent; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.view_atom_image_item_a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAtomImageItemABinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before it searches, so breaking out of this block leaves
        // id at the first missing view, e.g. a layout with no image child ends with id equal to
        // R.id.image.
        missingId: {
            id = R.id.elements_container;
            ConstraintLayout elementsContainer = ViewBindings.findChildViewById(rootView, id);
            if (elementsContainer == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new ViewAtomImageItemABinding((FrameLayout) rootView, elementsContainer, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
