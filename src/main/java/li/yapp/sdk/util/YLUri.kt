/*
 * Wraps a URL string as an OkHttp HttpUrl and answers classification questions about it. The init
 * block parses it once. A URL whose scheme is the app's own scheme or "native" is rebuilt onto the
 * API endpoint from YLAPIUtil.endpoint under an "/api" prefix; any other string goes through
 * toHttpUrlOrNull. Every property and comparison reads the resulting httpUrl and answers false, or
 * "" for toString, when parsing failed. The companion builds instances and also creates and
 * recognises a placeholder URL that carries an outside address in its "url" query parameter.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import li.yapp.sdk.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class YLUri(private val context: Context, originalUrl: String) {

  /**
   * Null when the input was neither a custom-scheme URL nor an http or https URL that OkHttp
   * accepts.
   */
  val httpUrl: HttpUrl?

  val isYappli: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      val host = httpUrl.host
      return host.isNotEmpty() && (matchesDomain(host, "yapp.li") || matchesDomain(host, "in-app.website"))
    }

  val isExceptionHost: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      val host = httpUrl.host
      return host.isNotEmpty() && (
        matchesDomain(host, "in-app.website") ||
        matchesDomain(host, "yappli.download") ||
        matchesDomain(host, "yappli.io") ||
        matchesDomain(host, "yappli.net") ||
        matchesDomain(host, "yappli.plus")
      )
    }

  private fun matchesDomain(host: String, domain: String): Boolean =
    host == domain || host.endsWith(".$domain")

  /**
   * Requires isYappli as well as a matching first path segment, so "/api/tab/1" and "/asset/x.png"
   * both qualify on a matching host.
   */
  val isApi: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      val pathSegments = httpUrl.pathSegments
      return isYappli && pathSegments.isNotEmpty() && (pathSegments[0] == "asset" || pathSegments[0] == "api")
    }

  val isAction: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      val pathSegments = httpUrl.pathSegments
      return isYappli && pathSegments.size > 1 && pathSegments[0] == "api" && pathSegments[1] == "action"
    }

  override fun toString(): String {
    val httpUrl = this.httpUrl ?: return ""
    return httpUrl.toString()
  }

  val isYappliAsset: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      val pathSegments = httpUrl.pathSegments
      return isYappli && pathSegments.isNotEmpty() && pathSegments[0] == "asset"
    }

  val isApiHost: Boolean
    get() {
      val httpUrl = this.httpUrl ?: return false
      return httpUrl.host == YLAPIUtil.endpoint(context).host
    }

  /**
   * Only the path, query and fragment of the original survive the rewrite. Scheme, host and port
   * come from the endpoint, and "/api" is put in front of the path, so an encoded path "/tab/1"
   * becomes "/api/tab/1".
   */
  init {
    val uri = Uri.parse(originalUrl)
    val scheme = uri.scheme
    httpUrl = if (scheme != null && scheme.isNotEmpty() &&
      (scheme == context.getString(R.string.app_scheme) || scheme == "native")) {

      val (_, yappApiScheme, yappApiEndpoint, yappApiPort) = YLAPIUtil.endpoint(context)
      HttpUrl.Builder().run {
        this.scheme(yappApiScheme)
        port(yappApiPort)
        host(yappApiEndpoint)
        encodedPath("/api${uri.encodedPath}")
        encodedQuery(uri.encodedQuery)
        fragment(uri.fragment)
        build()
      }

    } else {
      originalUrl.toHttpUrlOrNull()
    }
  }

  fun isHttpOrHttps(): Boolean {
    val httpUrl = this.httpUrl ?: return false
    val scheme = httpUrl.scheme
    return scheme.isNotEmpty() && (scheme == "http" || scheme == "https")
  }

  interface HttpUrlFilter {
    fun action(left: HttpUrl?, right: HttpUrl?): Boolean
  }

  /**
   * Returns false if either side failed to parse, so the filter only ever receives two non-null
   * URLs.
   */
  fun isSameOriginAndPath(anotherUrl: YLUri, filter: HttpUrlFilter): Boolean {
    val leftHttpUrl = this.httpUrl ?: return false
    val rightHttpUrl = anotherUrl.httpUrl ?: return false
    return filter.action(leftHttpUrl, rightHttpUrl)
  }

  /**
   * Despite the name, this comparison checks only host and scheme, so the paths may differ.
   */
  fun isSameOriginAndPathOnToken(anotherUrl: YLUri) = isSameOriginAndPath(anotherUrl,
    object : HttpUrlFilter {
      override fun action(left: HttpUrl?, right: HttpUrl?): Boolean {
        return (left?.host != null && right?.host != null && left.host == right.host)
          && (left?.scheme   != null && right?.scheme   != null && left.scheme   == right.scheme)
      }
    }
  )

  fun isSameOriginAndPathOnToken(anotherUrl: String) = isSameOriginAndPathOnToken(from(context, anotherUrl))

  /**
   * ホスト・スキーム・パスが一致するかどうかを判定します。
   */
  fun isSameOriginAndPathOnAccountType(anotherUrl: String) = isSameOriginAndPath(from(context, anotherUrl),
    object : HttpUrlFilter {
      override fun action(left: HttpUrl?, right: HttpUrl?): Boolean {
        return (left?.host != null && right?.host != null && left.host == right.host)
          && (left?.scheme != null && right?.scheme != null && left.scheme == right.scheme)
          && (left.encodedPath != null && right.encodedPath != null && left.encodedPath == right.encodedPath)
      }
    }
  )

  companion object {
    fun from(context: Context, url: Uri): YLUri =
      YLUri(context, url.toString())

    fun from(context: Context, urlString: String): YLUri =
      YLUri(context, urlString)

    // Builds a URL on the API endpoint with a fixed placeholder path, and the builder encodes the
    // given address into the "url" query parameter. A null url gives a parameter with no value,
    // which isFakeCustom rejects.
    fun getFakeCustomUrl(context: Context, url: String?): HttpUrl {
      val (_, apiScheme, apiHost, apiPort) = YLAPIUtil.endpoint(context)
      return HttpUrl.Builder().run {
        scheme(apiScheme)
        port(apiPort)
        host(apiHost)
        encodedPath("/api/tab/custom/_custom_")
        addQueryParameter("url", url)
        build()
      }
    }

    // Recognises URLs from getFakeCustomUrl by the endpoint's scheme and host plus the fixed path.
    // The port is ignored, and the "url" parameter must be present and non-empty.
    fun isFakeCustom(context: Context, url: String?): Boolean {
      val httpUrl = url?.toHttpUrlOrNull() ?: return false
      val (_, apiScheme, apiHost, _) = YLAPIUtil.endpoint(context)
      return httpUrl.scheme == apiScheme && httpUrl.host == apiHost &&
        httpUrl.encodedPath == "/api/tab/custom/_custom_" &&
        httpUrl.queryParameter("url")?.isNotEmpty() ?: false
    }
  }
}
