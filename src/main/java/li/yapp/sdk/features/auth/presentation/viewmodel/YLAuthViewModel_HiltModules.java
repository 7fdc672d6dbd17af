/*
 * Supplies YLAuthViewModel's fully qualified class name as a string key.
 */
package li.yapp.sdk.features.auth.presentation.viewmodel;

public final class YLAuthViewModel_HiltModules {
    public static final class KeyModule {
        public static String provide() {
            return "li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel";
        }
    }
}
