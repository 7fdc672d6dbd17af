/*
 * Holds direct references to an inflated fragment_auth layout: an id and password form with its
 * login button, a message line, and an email form with its send button. The constructor is
 * private, so inflate is the way in. The constructor finds each view by id under the root once, so
 * later code reads fields instead of searching the tree.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.R;

/** Holds the views of fragment_auth. */
public final class FragmentAuthBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final FrameLayout background;
    @NonNull public final EditText idInput;
    @NonNull public final ImageView idDelete;
    @NonNull public final EditText passwordInput;
    @NonNull public final ImageView passwordShow;
    @NonNull public final Button loginButton;
    @NonNull public final TextView message;
    @NonNull public final EditText emailInput;
    @NonNull public final ImageView emailDelete;
    @NonNull public final Button sendButton;

    private FragmentAuthBinding(@NonNull FrameLayout root) {
        this.root = root;
        background = root.findViewById(R.id.auth_background);
        idInput = root.findViewById(R.id.auth_id_input);
        idDelete = root.findViewById(R.id.auth_id_delete);
        passwordInput = root.findViewById(R.id.auth_password_input);
        passwordShow = root.findViewById(R.id.auth_password_show);
        loginButton = root.findViewById(R.id.auth_login_button);
        message = root.findViewById(R.id.auth_message);
        emailInput = root.findViewById(R.id.auth_email_input);
        emailDelete = root.findViewById(R.id.auth_email_delete);
        sendButton = root.findViewById(R.id.auth_send_button);
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout params and inflate returns the
        // layout's own root, which the cast below needs; adding it to parent is then done by hand.
        View root = inflater.inflate(R.layout.fragment_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException unless the layout's root is a FrameLayout.
        return new FragmentAuthBinding((FrameLayout) root);
    }
}
