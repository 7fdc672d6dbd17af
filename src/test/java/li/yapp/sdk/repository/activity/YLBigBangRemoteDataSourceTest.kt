package li.yapp.sdk.repository.activity

import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class YLBigBangRemoteDataSourceTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("yl.api.endpoint")
    }

    @Test
    fun requestsDeviceIdWithHeadersAndSurfacesTakenUuidAsHttp409() {
        System.setProperty("yl.api.endpoint", server.url("/").toString())
        val dataSource = YLBigBangRemoteDataSource(RuntimeEnvironment.getApplication())
        val uuid = dataSource.deviceInfo.getUUID(false)
        assertEquals(uuid, dataSource.deviceInfo.getUUID(false))
        server.enqueue(MockResponse().setBody("""{"device_id":"d1"}"""))
        server.enqueue(MockResponse().setResponseCode(409))

        val headers = mapOf("X-UUID" to uuid, "X-ADID" to "")
        assertEquals(YLBigBangJSON("d1"), dataSource.requestApplicationDeviceId(headers).blockingFirst())
        val request = server.takeRequest()
        assertEquals("/api/device/id", request.path)
        assertEquals(uuid, request.getHeader("X-UUID"))

        dataSource.requestApplicationDeviceId(headers).test().assertError { it is HttpException && it.code() == 409 }
        assertNotEquals(uuid, dataSource.deviceInfo.getUUID(true))
    }
}
