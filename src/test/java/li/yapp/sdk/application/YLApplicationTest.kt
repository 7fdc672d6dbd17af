/*
 * Checks that the application's shared HTTP client adds device headers only to requests bound for
 * the configured API host. Two requests go to the same mock server, one by localhost and one by
 * 127.0.0.1. Because the endpoint names localhost, only the first request must carry X-UUID equal
 * to the device UUID and an empty X-ADID.
 */
package li.yapp.sdk.application

import li.yapp.sdk.repository.activity.YLBigBangRemoteDataSource
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * Clears the endpoint property even when the test fails midway.
     */
    @After
    fun tearDown() = System.clearProperty(YLAPIUtil.ENDPOINT_PROPERTY).let {}

    @Test
    fun theAppsClientSendsTheDeviceIdsToTheApiServerOnly() {
        val server = MockWebServer().apply { repeat(2) { enqueue(MockResponse()) } }
        System.setProperty(YLAPIUtil.ENDPOINT_PROPERTY, "http://localhost:${server.port}")
        for (host in listOf("localhost", "127.0.0.1")) {
            app.requestCacheObservable.client.newCall(Request.Builder().url("http://$host:${server.port}/api/x").build()).execute().close()
        }
        val api = server.takeRequest()
        assertEquals(YLBigBangRemoteDataSource.DeviceInfo(app).getUUID(false), api.getHeader("X-UUID"))
        assertEquals("", api.getHeader("X-ADID"))
        assertNull(server.takeRequest().getHeader("X-UUID"))
        server.shutdown()
    }
}
