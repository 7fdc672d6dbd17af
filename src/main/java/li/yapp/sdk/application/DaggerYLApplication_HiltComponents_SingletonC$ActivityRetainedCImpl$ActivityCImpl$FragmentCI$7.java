/*
 * Builds a photo detail view model from the singleton component's photo repository, reached
 * through the held fragment component, plus the caller's url and title.
 */
package li.yapp.sdk.application;

import li.yapp.sdk.features.photo.presentation.viewmodel.YLPhotoDetailViewModel;

class DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$7 implements YLPhotoDetailViewModel.Factory {
    /**
     * The path to the singleton component; it is set once in the constructor.
     */
    public final DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentComponent;

    public DaggerYLApplication_HiltComponents_SingletonC$ActivityRetainedCImpl$ActivityCImpl$FragmentCI$7(DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI) {
        this.fragmentComponent = fragmentCI;
    }

    @Override
    public YLPhotoDetailViewModel create(String url, String title) {
        // The singleton is read from the held component's fragmentCI field, not from the held
        // component itself.
        DaggerYLApplication_HiltComponents_SingletonC.ActivityRetainedCImpl.ActivityCImpl.FragmentCI fragmentCI = this.fragmentComponent.fragmentCI;
        // The repository is asked for on every call. url and title are passed through unchanged and
        // in the same order.
        return new YLPhotoDetailViewModel(DaggerYLApplication_HiltComponents_SingletonC.photoRepository(fragmentCI.singletonC), url, title);
    }
}
