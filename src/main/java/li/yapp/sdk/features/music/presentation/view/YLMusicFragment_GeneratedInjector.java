/*
 * Hilt entry point in the fragment component through which a YLMusicFragment instance receives its
 * injected fields.
 */
package li.yapp.sdk.features.music.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLMusicFragment_GeneratedInjector {
    void injectYLMusicFragment(YLMusicFragment yLMusicFragment);
}
