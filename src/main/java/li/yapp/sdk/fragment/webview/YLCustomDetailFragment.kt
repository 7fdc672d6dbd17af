/*
 * Shows a web page chosen by a JSON feed inside a tab. reloadData fetches YLCustomDetailJSON for
 * the tab's url on the io scheduler. The result goes to DetailJsonConsumer on the main thread, and
 * errors go to DispatchingConsumer; both work on the web view that onCreateView sets up. The web
 * view clients report page events back to the fragment. They show and hide the progress bar, fill
 * saved form values in after each page, save a form before navigating away, and hand links that
 * are not web pages to other apps. A page's file chooser starts an activity, and its result comes
 * back through onActivityResult to the stored callback.
 */
package li.yapp.sdk.fragment.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.background.tasks.BackgroundTaskRunnable
import app.ui.listeners2.WebViewBackKeyListener
import app.webview.DetailJsonConsumer
import app.webview.PagerScrollGuard
import app.ui.listeners3.ActionClickListener
import app.webview.SslErrorClickListener
import app.webview.WebViewRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.DispatchingConsumer
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView
import org.apache.commons.text.StringEscapeUtils

/**
 * A custom web tab: fetches its YLCustomDetailJSON and shows the feed's first link in a web view,
 * with pull to refresh, saved form values and a dialog on SSL errors.
 */
open class YLCustomDetailFragment : YLBaseFragment(), YLFileChooserCallbackSetter {
    /**
     * MyWebViewClient keeps the feed it was built with, so after this changes, setWebViewClient
     * must run for contributor matching to use the new value.
     */
    var feed: YLCustomDetailJSON.Feed? = null
    /**
     * Created in onCreateView only when unset, so a repository assigned earlier is kept.
     */
    var webFormAutoCompleteRepository: WebFormAutoCompleteRepository? = null
    var progressBar: ProgressBar? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var webView: YLSwipeRefreshWebView? = null
    /**
     * When true, every onResume reloads the tab.
     */
    var isAutoReloading = false
    var canGoBack = false
    private var disposable: Disposable? = null
    /**
     * The page's pending file chooser callback. An earlier one is answered with null before a new
     * one is stored, and onActivityResult answers and clears it.
     */
    private var uploadMessage: ValueCallback<Array<Uri?>?>? = null
    /**
     * Used as the chooser's result when it returns OK without data.
     */
    private var cameraUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The repository has to exist before setupWebView passes it to the web view client.
        if (webFormAutoCompleteRepository == null) {
            webFormAutoCompleteRepository = WebFormAutoCompleteRepository(inflater.context)
        }
        val view = inflater.inflate(R.layout.fragment_custom_detail, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        val webView = view.findViewById<YLSwipeRefreshWebView>(R.id.web_view)
        this.webView = webView
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            // Pull to refresh starts disabled.
            isEnabled = false
            setOnRefreshListener(WebViewRefreshListener(webView))
        }
        // Set up before onViewCreated starts the first load.
        setupWebView(webView)
        // Inside the scroll menu, the menu's pager holds still while the page scrolls.
        YLScrollMenuFragment.getParentScrollMenuFragment(this)?.view?.findViewById<ViewPager2>(R.id.pager)
            ?.let { webView.setOnScrollChangeListener(PagerScrollGuard(it, Handler(Looper.getMainLooper()))) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs only now, because reloadData does nothing while webView is null.
        updateWebview()
    }

    override fun onResume() {
        super.onResume()
        if (isAutoReloading) {
            updateWebview()
        }
    }

    override fun onDestroyView() {
        // A fetch still running is dropped, so its consumers don't reach the destroyed web view.
        disposable?.dispose()
        super.onDestroyView()
    }

    open fun setupWebView(webView: WebView) {
        // The page's scripts run, and the form filling through evaluateJavascript needs JavaScript
        // to be enabled.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.setOnKeyListener(WebViewBackKeyListener(webView))
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs from 0 to 100 while the page loads.
                progressBar?.progress = newProgress
            }

            @Suppress("UNCHECKED_CAST")
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // A chooser still waiting is answered with null, which frees the page for the new
                // request.
                uploadMessage?.onReceiveValue(null)
                // The stored callback has to accept null entries and a null array, hence the
                // unchecked cast; this path has no camera uri.
                setUploadMessage(callback as ValueCallback<Array<Uri?>?>, null)
                startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER)
                // true tells the web view the chooser is handled here and its callback will be
                // answered later.
                return true
            }
        }
        // The client captures the repository and feed as they are now; setWebViewClient swaps it
        // when they change.
        webView.webViewClient = MyWebViewClient(this, webFormAutoCompleteRepository, feed)
    }

    /** Loads the tab: its JSON first, whose first link the web view then shows. */
    open fun updateWebview() {
        // Subclasses can override this; here it is a full reload.
        reloadData()
    }

    override fun reloadData() {
        val activity = activity ?: return
        val webView = webView ?: return
        // The url in the arguments wins; without one, the tab bar link's href is used.
        val url = arguments?.getString(YLRouter.ARGS_URL) ?: tabbarLink.href
        // A fetch still in progress is dropped, so only the newest answer reaches the web view.
        disposable?.dispose()
        val requestCacheObservable = (activity.application as YLApplication).requestCacheObservable
        // defer makes the request when the chain is subscribed, on the io thread, not while the
        // chain is built.
        disposable = Observable.defer { requestCacheObservable.request(activity, url, YLCustomDetailJSON::class.java) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DetailJsonConsumer(this, this, activity, webView), DispatchingConsumer(this, activity, webView, 4))
    }

    fun setWebViewClient(repository: WebFormAutoCompleteRepository?) {
        // Rebuilt with the current feed; the fragment stays the same.
        webView?.webViewClient = MyWebViewClient(this, repository, feed)
    }

    fun loadUrl(activity: Activity, webView: YLSwipeRefreshWebView, url: String, extraHeaders: Map<String, String>) {
        // The progress bar shows as soon as a load is asked for. hideProgressDialog hides it when
        // the page finishes or an SSL error is handled.
        showProgressDialog()
        // The extra headers go with this request only, not with the page's later requests.
        webView.loadUrl(url, extraHeaders)
    }

    /** Pages of the API server get the app's activation code. */
    fun getExtraHeaders(activity: Activity, url: String): Map<String, String> {
        val code = YLActivationCodeManager.getInstance(activity).activationCode
        // Both must hold: a non-empty code and a url on the API host as YLUri decides it. For any
        // other page the map is empty and no header is sent.
        return if (!code.isNullOrEmpty() && YLUri(activity, url).isApiHost) {
            mapOf(YLActivationCodeManager.HEADER_ACTIVATION_CODE to code)
        } else emptyMap()
    }

    open fun showProgressDialog() {
        progressBar?.visibility = View.VISIBLE
    }

    open fun hideProgressDialog() {
        progressBar?.visibility = View.GONE
        // Also stops the pull-to-refresh spinner, so a swipe refresh ends when the page finishes.
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri?>?>?, cameraUri: Uri?) {
        this.uploadMessage = uploadMessage
        this.cameraUri = cameraUri
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_FILE_CHOOSER) return
        // parseResult gives null when the chooser was cancelled or returned no data. The camera
        // uri is then used, but only with RESULT_OK: a photo taken with no data returned hands the
        // page arrayOf(cameraUri).
        val result: Array<Uri?>? = WebChromeClient.FileChooserParams.parseResult(resultCode, data)?.map { it }?.toTypedArray()
            ?: cameraUri?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
        // The page is answered even with null, since it keeps waiting until it is.
        uploadMessage?.onReceiveValue(result)
        // Clearing both means a late or repeated result answers nothing.
        setUploadMessage(null, null)
    }

    /** Shows the page's progress, fills saved form values in and asks what to do on an SSL error. */
    open class BaseWebViewClient(val fragment: YLBaseFragment, repository: WebFormAutoCompleteRepository?) : WebViewClient() {
        /**
         * Left unset when built with a null repository. Every use first checks isInitialized, so
         * such a client skips form filling and saving.
         */
        lateinit var autoCompleteRepository: WebFormAutoCompleteRepository
        var sslErrorDialog: AlertDialog? = null

        init {
            repository?.let { autoCompleteRepository = it }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            (fragment as? YLCustomDetailFragment)?.showProgressDialog()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            (fragment as? YLCustomDetailFragment)?.hideProgressDialog()
            if (!::autoCompleteRepository.isInitialized) return
            // Each saved field of this url fills the first input with that name. Name and value
            // are escaped for a JavaScript string, so O'Brien becomes O\'Brien inside the quotes.
            autoCompleteRepository.getFields(url).forEach {
                view.evaluateJavascript("(function(){ var el = document.querySelector('input[name=\"" + StringEscapeUtils.escapeEcmaScript(it.key) +
                    "\"]');if(el) { el.value = '" + StringEscapeUtils.escapeEcmaScript(it.value) + "'; }})();", null)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Without a context no dialog can be shown, and the load is cancelled.
            val context = fragment.context ?: return handler.cancel()
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The message text itself is clickable through ActionClickListener.
                addView(TextView(context).apply { setText(R.string.web_ssl_error_message); setOnClickListener(ActionClickListener(this@BaseWebViewClient, error, 11)) })
                // Proceed and Cancel share SslErrorClickListener, told apart by its last argument,
                // and both get the handler that must be answered.
                addView(Button(context).apply { setText(R.string.web_ssl_error_proceed); setOnClickListener(SslErrorClickListener(handler, this@BaseWebViewClient, error, 0)) })
                addView(Button(context).apply { setText(R.string.web_ssl_error_cancel); setOnClickListener(SslErrorClickListener(handler, this@BaseWebViewClient, error, 1)) })
            }
            // Not cancelable, so back or an outside touch can't close it; only a button can.
            sslErrorDialog = AlertDialog.Builder(context).setView(content).setCancelable(false).show()
        }

        fun onSslErrorHandled(error: SslError) {
            // Closes the SSL dialog and hides the progress bar that onPageStarted showed.
            sslErrorDialog?.dismiss()
            sslErrorDialog = null
            (fragment as? YLCustomDetailFragment)?.hideProgressDialog()
        }

        /** Before leaving a page that the feed names a form for, its field values are saved. */
        fun saveFormValues(view: WebView, feed: YLCustomDetailJSON.Feed?) {
            // view.url is still the page being left, since overrideUrlLoading calls this before
            // the new load.
            val url = view.url ?: return
            if (!::autoCompleteRepository.isInitialized) return
            // A contributor matches when its uri is a non-empty prefix of the url, so a uri ending
            // in /form matches the same address with ?step=2 appended. Each match runs its
            // BackgroundTaskRunnable on this thread.
            feed?.contributor?.filter { it.uri.isNotEmpty() && url.startsWith(it.uri) }?.forEach { BackgroundTaskRunnable(it, view, this, url, 2).run() }
        }
    }

    open class MyWebViewClient(fragment: YLBaseFragment, repository: WebFormAutoCompleteRepository?, val feed: YLCustomDetailJSON.Feed?) :
        BaseWebViewClient(fragment, repository) {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            overrideUrlLoading(view.context, view, request.url)

        /** Web pages load in the view; other schemes (tel:, mailto:, ...) go to the app that handles them. */
        open fun overrideUrlLoading(context: Context, webView: WebView, uri: Uri): Boolean {
            // Form values are saved on every navigation, before deciding where it goes.
            saveFormValues(webView, feed)
            // false lets the web view load http and https itself.
            if (uri.scheme == "http" || uri.scheme == "https") return false
            return try {
                // Other schemes go to the app that handles them. If none does, the exception is
                // caught and false hands the url back to the web view.
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    companion object {
        /**
         * The request code onActivityResult checks for file chooser results.
         */
        const val REQUEST_FILE_CHOOSER = 100
    }
}
