/*
 * Builds a photo view model from the singleton component's photo repository, reached through the
 * held fragment component, and the caller's url.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8 implements YLPhotoViewModel.Factory {
    /**
     * Set once in the constructor and only read by create.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$8(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
        this.fragmentComponent = fragmentCI;
    }

    @Override
    public YLPhotoViewModel create(String url) {
        // The singleton is read from the held component's fragmentCI field, not from the held
        // component itself.
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // The repository is asked for on every call, and url is passed through unchanged.
        return new YLPhotoViewModel(DaggerYLApplication_HiltComponents_SingletonC.photoRepository(fragmentCI.singletonC), url);
    }
}
