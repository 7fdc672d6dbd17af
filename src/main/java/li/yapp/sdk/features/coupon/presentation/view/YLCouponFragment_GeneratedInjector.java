/*
 * A Hilt entry point in the fragment component, through which a YLCouponFragment instance gets its
 * dependencies injected.
 */
package li.yapp.sdk.features.coupon.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLCouponFragment_GeneratedInjector {
    /**
     * Takes the fragment to inject; it must already be attached.
     */
    void injectYLCouponFragment(YLCouponFragment yLCouponFragment);
}
