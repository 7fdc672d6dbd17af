/*
 * The fragment-scoped Hilt component implements this entry point; its one method injects a
 * YLBookFragment.
 */
package li.yapp.sdk.features.ebook.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLBookFragment_GeneratedInjector {
    void injectYLBookFragment(YLBookFragment yLBookFragment);
}
