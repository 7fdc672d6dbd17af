/*
 * A plain Fragment subclass with no code of its own.
 */
package li.yapp.sdk.view.fragment

import androidx.fragment.app.Fragment

class RequestCacheFragment : Fragment()
