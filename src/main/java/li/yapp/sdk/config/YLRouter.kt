package li.yapp.sdk.config

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment
import li.yapp.sdk.features.atom.presentation.view.AtomFragment
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailVerticalFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.checkin.presentation.view.YLGPSCheckinFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.favorite.presentation.YLFavoriteFragment
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity
import li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaListFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.fragment.YLScrollWeldetorFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.view.activity.FullScreenFragmentActivity
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.logging
import okhttp3.Response

object YLRouter {
    const val ARGS_URL = "url"

    /** Pages of the API server open by the tab kind in their path: /api/tab/<kind>/... */
    private val tabFragments: Map<String, Class<out Fragment>> = mapOf(
        "scrollmenu" to YLScrollMenuFragment::class.java,
        "redirect" to YLRedirectFragment::class.java,
        "atom" to AtomFragment::class.java,
        "coupon" to YLCouponFragment::class.java,
        "book" to YLBookFragment::class.java,
        "form2" to Form2Fragment::class.java,
        "music" to YLMusicFragment::class.java,
        "notification" to YLNotificationFragment::class.java,
        "photo" to YLPhotoFragment::class.java,
        "pointcard" to YLPointCardFragment::class.java,
        "video" to YLVideoFragment::class.java,
        "custom" to YLCustomDetailFragment::class.java,
        "mypage" to YLMypageFragment::class.java,
        "pdf" to YLPDFFragment::class.java,
        "bio" to YLBioFragment::class.java,
        "news" to YLPrDetailFragment::class.java,
        "legal" to YLLegalFragment::class.java,
        "weldetor" to YLScrollWeldetorFragment::class.java,
        "valvilia" to YLValviLiaListFragment::class.java,
        "favorite" to YLFavoriteFragment::class.java,
        "product" to YLProductFragment::class.java,
        "productdetail" to YLProductDetailVerticalFragment::class.java,
        "home" to YLHomeFragment::class.java,
        "ar" to YLARCoreAugmentedImageFragment::class.java,
        "shop" to YLShopFragment::class.java,
        "checkin" to YLGPSCheckinFragment::class.java
    )

    /** Pages that open an activity of their own, the url as its data (a catalog product link: the catalog's lite detail). */
    private val tabActivities: Map<String, Class<out Activity>> = mapOf("photoframe" to YLPhotoFrameActivity::class.java,
        "barcode" to YLBarcodeReaderActivity::class.java, "valvilia/detail" to FullScreenFragmentActivity::class.java)

    /** The intent that opens the url's activity; null when its kind opens none. */
    @JvmStatic
    fun getActivityIntent(activity: Activity, url: String): Intent? {
        val uri = YLUri(activity, url).takeIf { it.isApiHost }
        val segments = uri?.httpUrl?.pathSegments ?: return null
        if (segments.size < 3 || segments[0] != "api" || segments[1] != "tab") return null
        return (tabActivities[segments[2]] ?: tabActivities["${segments[2]}/${segments.getOrNull(3)}"])?.let { Intent(activity, it).setData(Uri.parse(uri.toString())) }
    }

    /** Urls that a deep link may open, as the tab bar JSON lists them. */
    @JvmStatic
    var deepLinkAllowUrlList: List<String> = emptyList()
        private set

    @JvmStatic
    fun setDeepLinkAllowUrlList(list: List<String>?) {
        deepLinkAllowUrlList = list ?: emptyList()
    }

    /** A deep link (a link that opened the app) is followed while the list is empty or one of its urls starts it. */
    @JvmStatic
    fun isDeepLinkAllowed(url: String) = deepLinkAllowUrlList.isEmpty() || deepLinkAllowUrlList.any { url.startsWith(it) }

    @JvmStatic
    fun logResponse(response: Response) = "[response] ${response.code} ${response.request.url}".logging()

    @JvmStatic
    fun logErrorResponse(response: Response) = "[errorResponse] ${response.code} ${response.message} ${response.request.url}".logging()

    /**
     * The fragment class for a url and its arguments (the url, an app-scheme one rewritten to the API server, under ARGS_URL); null when the url
     * is no page of the API server or its kind has no screen.
     */
    @JvmStatic
    fun getFragmentClassWithArgument(activity: Activity, url: String): Pair<Class<out Fragment>?, Bundle?>? {
        val uri = YLUri(activity, url)
        val segments = uri.httpUrl?.pathSegments ?: return null
        if (!uri.isApiHost || segments.size < 3 || segments[0] != "api" || segments[1] != "tab") return null
        val clazz = tabFragments[segments[2]] ?: return null
        return Pair(clazz, Bundle().apply { putString(ARGS_URL, uri.toString()) })
    }

    @JvmStatic
    fun redirectToUrl(fragment: Fragment, url: String): YLRouterRedirectResult = YLRedirectConfig.from(fragment).fakeEntry(url).redirect()

    /** As above, but a url that opens no screen is left to the caller (NotRedirected) unless [errorIfNoScreen]. */
    @JvmStatic
    fun redirectToUrl(fragment: Fragment, url: String, errorIfNoScreen: Boolean): YLRouterRedirectResult =
        if (errorIfNoScreen || fragment.activity?.let { getFragmentClassWithArgument(it, url) } != null) redirectToUrl(fragment, url)
        else YLRouterRedirectResult.NotRedirected

    /** Opens url in place of the screen shown in the activity's content (its tab's container when it has one). */
    @JvmStatic
    fun redirectToFakeEntry(activity: Activity, url: String): YLRouterRedirectResult {
        val fragment = (activity as? FragmentActivity)?.let { contentFragment(it) }
            ?: return YLRouterRedirectResult.Error(YLRouterRedirectResult.Message(R.string.redirect_error_message))
        return redirectToUrl(fragment, url)
    }

    /** The screen shown in the activity's content (its tab's container when it has one). */
    @JvmStatic
    fun contentFragment(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content)
        ?.let { it.childFragmentManager.findFragmentById(R.id.container) ?: it }

    /** Starts the app again from the splash, closing every screen above it. */
    @JvmStatic
    fun restartApp(activity: Activity) {
        val intent = Intent(activity, YLSplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
