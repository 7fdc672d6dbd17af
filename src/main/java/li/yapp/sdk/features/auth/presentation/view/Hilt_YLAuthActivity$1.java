package li.yapp.sdk.features.auth.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_YLAuthActivity$1 implements OnContextAvailableListener {
    public final Hilt_YLAuthActivity this$0;

    public Hilt_YLAuthActivity$1(Hilt_YLAuthActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Runs when the activity gains a Context. inject() ignores every call after the first.
        this.this$0.inject();
    }
}
