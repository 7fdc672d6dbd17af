/*
 * A Hilt entry point installed in the fragment component; its single method injects a
 * YLCustomDetailFragment's dependencies.
 */
package li.yapp.sdk.fragment.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLCustomDetailFragment_GeneratedInjector {
    void injectYLCustomDetailFragment(YLCustomDetailFragment yLCustomDetailFragment);
}
