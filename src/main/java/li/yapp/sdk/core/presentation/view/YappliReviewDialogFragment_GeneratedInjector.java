/*
 * The entry point Hilt_YappliReviewDialogFragment casts its fragment component to, to fill the
 * dialog's fields on its first attach.
 */
package li.yapp.sdk.core.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YappliReviewDialogFragment_GeneratedInjector {
    void injectYappliReviewDialogFragment(YappliReviewDialogFragment yappliReviewDialogFragment);
}
