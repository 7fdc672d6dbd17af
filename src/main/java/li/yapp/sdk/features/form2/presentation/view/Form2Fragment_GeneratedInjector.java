/*
 * Hilt entry point in the fragment component whose only method lets the component inject a
 * Form2Fragment instance.
 */
package li.yapp.sdk.features.form2.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Form2Fragment_GeneratedInjector {
    void injectForm2Fragment(Form2Fragment form2Fragment);
}
