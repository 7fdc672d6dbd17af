/*
 * An entry point installed in Hilt's fragment component. Its one method injects a
 * RequestCacheFragment.
 */
package li.yapp.sdk.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RequestCacheFragment_GeneratedInjector {
    void injectRequestCacheFragment(RequestCacheFragment requestCacheFragment);
}
