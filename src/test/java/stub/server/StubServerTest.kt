package stub.server

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class StubServerTest {
    @get:Rule val dir = TemporaryFolder()
    private val client = OkHttpClient.Builder().followRedirects(false).build()
    private val server by lazy { StubServer.start(dir.root.toPath(), 0) }

    @After fun stop() = server.stop()

    private fun file(path: String, text: String) =
        dir.root.resolve(path).apply { parentFile.mkdirs() }.writeText(text)

    private fun call(path: String, post: Map<String, String>? = null, header: Pair<String, String>? = null): Pair<Int, String> {
        val request = Request.Builder().url(server.url() + path)
        header?.let { request.header(it.first, it.second) }
        post?.let { request.post(FormBody.Builder().apply { it.forEach { (k, v) -> add(k, v) } }.build()) }
        return client.newCall(request.build()).execute().use { it.code to (it.header("Location") ?: it.body!!.string()) }
    }

    @Test
    fun deviceIdRefusesTakenAndRegisteredUuids() {
        file("device/taken.txt", "old\n")
        assertEquals(409, call("/api/device/id", header = "X-UUID" to "old").first)
        val (code, body) = call("/api/device/id", header = "X-UUID" to "new")
        assertEquals(200, code)
        assertTrue(body, body.matches(Regex("""\{"device_id":"[^"]+"\}""")))
        assertEquals(409, call("/api/device/id", header = "X-UUID" to "new").first)
    }

    @Test
    fun favouritesStartFromFileAndRefuseListedIds() {
        file("favorite/ids.json", """["1", "2"]""")
        file("favorite/refuse.txt", "9\n")
        assertEquals(200 to "{}", call("/api/favorite/add?id=3", emptyMap()))
        assertEquals(200, call("/api/favorite/delete?id=1", emptyMap()).first)
        assertEquals(500, call("/api/favorite/add?id=9", emptyMap()).first)
        assertEquals(200 to """["2","3"]""", call("/api/favorite/list"))
    }

    @Test
    fun servesFilesWithApiTokenRedirectsAndActivationCodes() {
        file("api/feed.json", """{"href":"{{API}}/api/tab/1"}""")
        file("codes/C1/api/feed.json", """{"code":1}""")
        file("redirects.json", """{"/api/tab/2": "{{API}}/api/feed"}""")
        assertEquals(200 to """{"href":"${server.url()}/api/tab/1"}""", call("/api/feed"))
        assertEquals(302 to "${server.url()}/api/feed", call("/api/tab/2"))
        assertEquals(404 to """{"error":"not_found"}""", call("/api/none"))
        assertEquals(200 to """{"code":1}""", call("/api/feed", header = "X-Activation-Code" to "C1"))
        assertEquals(404 to """{"error":"invalid_code"}""", call("/api/feed?activation_code=C2"))
    }

    @Test
    fun loginChecksMembers() {
        file("members.json", """[{"id": "m1", "password": "pw", "name": "Member One", "points": 10}]""")
        val (code, body) = call("/api/auth/login", mapOf("id" to "m1", "password" to "pw"))
        assertEquals(200, code)
        assertTrue(body, body.endsWith(""","name":"Member One"}"""))
        assertEquals(401 to """{"message":"Invalid ID or password."}""", call("/api/auth/login", mapOf("id" to "m1", "password" to "x")))
    }
}
