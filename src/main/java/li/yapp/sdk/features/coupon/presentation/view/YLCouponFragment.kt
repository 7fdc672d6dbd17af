package li.yapp.sdk.features.coupon.presentation.view

import androidx.fragment.app.Fragment

class YLCouponFragment : Fragment()
