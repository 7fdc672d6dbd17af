package li.yapp.sdk.model.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The API server's endpoints that answer without a JSON body to parse. */
interface YLService {
    /** A redirect endpoint: its answer's Location is the page to open. */
    @GET
    fun redirect(@Url url: String, @QueryMap queryMap: Map<String, String>): Call<Void>

    /** A JSON page of the API server, parsed by the caller. */
    @GET
    fun get(@Url url: String): Call<ResponseBody>
}
