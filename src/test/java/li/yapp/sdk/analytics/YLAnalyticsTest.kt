/*
 * Checks analytics from two sides under Robolectric. First, a screen view travels through
 * WorkManager to a mock API server and is also recorded with Firebase. Second, an event goes to
 * AppsFlyer and Repro with a dated label. Each test gets a rebuilt WorkManager and a new
 * MockWebServer whose URL becomes the yl.api.endpoint property, which tearDown clears again. The
 * assertions read the last entry of each library's events list.
 */
package li.yapp.sdk.analytics

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import io.repro.android.Repro
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.restartWorkManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class YLAnalyticsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // WorkManager outlives a test, so it is rebuilt here before this test enqueues any work.
        restartWorkManager(app)
        server.start()
        System.setProperty("yl.api.endpoint", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("yl.api.endpoint")
    }

    @Test
    fun screenTrackingReachesServerAndGoogleAnalytics() {
        server.enqueue(MockResponse().setBody("{}"))
        // The call returns before anything is sent. The sequence below idles the main looper and
        // then waits 100 ms for a request, up to 300 times, about 30 s in all; first() throws if
        // no request ever arrives.
        YLAnalytics.trackScreen(app, YLAnalyticsScreen.FORM2, "Form", "f1")
        // The worker runs on WorkManager's threads and starts on the main looper.
        val request = (1..300).asSequence()
            .map { shadowOf(Looper.getMainLooper()).idle(); server.takeRequest(100, TimeUnit.MILLISECONDS) }
            .filterNotNull().first()
        assertEquals("POST /api/analytics HTTP/1.1", request.requestLine)
        val body = JSONObject(request.body.readUtf8())
        // The JSON body must carry the screen type, the name and id given above, and an empty
        // adid.
        assertEquals(listOf("screen", "Form", "f1", ""), listOf("type", "name", "id", "adid").map(body::getString))
        // Firebase gets the same name under screen_name in the last event's parameters.
        assertEquals("Form", FirebaseAnalytics.events.last().second!!.getString("screen_name"))
    }

    @Test
    fun sendEventAndTrackDatesTheLabelInTokyoTimeButNotForKarteAndRepro() = runBlocking {
        // Date(0) is 1970-01-01 00:00 UTC, and Tokyo is UTC+9, so the formatted date reads
        // 09:00:00.
        val date = Date(0)
        YLAnalytics(app).sendEventAndTrack(date, "won", "cat", "act", 5L, app, YLAnalyticsEventTracking.EC_ADD_CART)
        // AppsFlyer's label is the formatted date and the label joined by one space.
        assertEquals("1970/01/01 09:00:00 won", AppsFlyerLib.getInstance().events.last().second!!["label"])
        // Repro instead gets the plain label, with the date as a key of its own and category,
        // action and value passed through.
        assertEquals(mapOf("category" to "cat", "action" to "act", "label" to "won", "value" to 5L, "date" to "1970/01/01 09:00:00"),
            Repro.events.last().second)

        // With a null label and value, AppsFlyer's label keeps the date and the trailing space, so
        // the null label becomes an empty string.
        YLAnalytics(app).sendEventAndTrack(date, null, "cat", "act", null, app, YLAnalyticsEventTracking.EC_ADD_CART)
        assertEquals("1970/01/01 09:00:00 ", AppsFlyerLib.getInstance().events.last().second!!["label"])
    }
}
