/*
 * Tests the app's start sequence from YLSplashActivity and its push token registration against a
 * StubServer. The server's log records each request as "METHOD path". The server is created lazily
 * on first use and then sets YLAPIUtil.ENDPOINT_PROPERTY to its URL. tearDown reads it, so even a
 * test that never used it starts one before stopping it. Files written under the temporary folder
 * are the server's responses.
 */
package li.yapp.sdk.repository.activity

import android.os.Looper
import com.salesforce.marketingcloud.MarketingCloudSdk
import java.io.File
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class YLBigBangTest {
    @get:Rule
    val dir = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication() as YLApplication
    /**
     * Lazy, so a test can write its response files first; the first read starts the server.
     */
    private val server by lazy { StubServer.start(dir.root.toPath(), 0).also { System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, it.url()) } }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY)
    }

    /**
     * Polls like the other tests but idles before sleeping, and stops silently after 10 seconds.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Counts exact log lines, so a request with a query string would not be counted.
     */
    private fun deviceIdRequests() = server.log().count { it == "GET /api/device/id" }

    @Test
    fun theStartRegistersTheDeviceWithANewUuidWhenTheStoredOneIsTakenAndOnlyOnce() {
        // Reads the UUID the app would send and serves it from device/taken.txt, which the test
        // expects to make the app pick a new one.
        val uuid = YLBigBangRemoteDataSource.DeviceInfo(app).getUUID(false)
        File(dir.root, "device").mkdirs()
        File(dir.root, "device/taken.txt").writeText(uuid)
        File(dir.root, "api").mkdirs()
        File(dir.root, "api/tabbar.json").writeText("""{"feed":{"entry":[]}}""")
        File(dir.root, "api/bootstrap.json").writeText("""{"federations":[{"name":"karte","id":"k1"}]}""")
        // Reading server here starts it after all the files exist.
        server
        // Starts the splash twice, and each start must go on to YLMainActivity.
        repeat(2) {
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
            waitFor { shadowOf(splash).peekNextStartedActivity() != null }
            assertEquals(YLMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        }
        // Across both starts, only two device id requests are made.
        assertEquals(2, deviceIdRequests())
        // The first four requests must be the two device id checks, then bootstrap, then tabbar.
        assertEquals(listOf("GET /api/device/id", "GET /api/device/id", "GET /api/bootstrap", "GET /api/tabbar"), server.log().take(4))
        // After the taken UUID is served, the stored UUID has changed.
        assertNotEquals(uuid, YLBigBangRemoteDataSource.DeviceInfo(app).getUUID(false))
        val preferences = YLBigBangLocalDataSource(app).preferences
        assertTrue(preferences.getADID(app.packageName)!!.isNotEmpty())
        // The karte federation id from bootstrap.json ends up in preferences.
        assertEquals("k1", preferences.karteId)
        // No push registration request is made during the start.
        assertTrue(server.log().none { it.startsWith("GET /api/device/register") })
    }

    @Test
    fun thePushTokenIsRegisteredOnlyUnderAnActivationCode() {
        // The call with a null activation code must send nothing; only the "C1" call reaches the
        // server.
        YLFirebase.registerToken(app, null, app.requestCacheObservable)
        YLFirebase.registerToken(app, "C1", app.requestCacheObservable)
        waitFor { server.log().isNotEmpty() }
        // An extra wait, so that a second, unwanted request would show up in the log.
        Thread.sleep(200)
        val token = com.google.firebase.messaging.FirebaseMessaging.getInstance().token.result
        // The same token is sent as both token and fcm_token.
        assertEquals(listOf("GET /api/device/register?token=$token&fcm_token=$token&type=fcm&sender_id=0"), server.log())
        // The same token must also reach MarketingCloudSdk's push message manager.
        MarketingCloudSdk.requestSdk { assertEquals(token, it.pushMessageManager.pushToken) }
    }
}
