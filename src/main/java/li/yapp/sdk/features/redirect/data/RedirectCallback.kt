/*
 * Turns a Retrofit response into a single value: a 302 response with a location header emits that
 * header as success. A failure with a non-null throwable passes that throwable on as an error. Any
 * other response ends in an error.
 */
package li.yapp.sdk.features.redirect.data

import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RedirectCallback(
        private val originalEmitter: SingleEmitter<String>
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, throwable: Throwable?) {

        throwable?.let {
            originalEmitter.onError(throwable)
        }
    }

    override fun onResponse(call: Call<Void>?, response: Response<Void>?) {

        response?.let {
            val rawResponse = response.raw()

            // Only status 302 counts. Any other status, including other redirect codes, falls
            // through to the error below.
            if (rawResponse.code == 302) {
                val location = rawResponse.headers["location"]
                location?.let {
                    originalEmitter.onSuccess(location)
                    // Returning here keeps the error below from firing after the success.
                    return
                }
            }
        }

        originalEmitter.onError(Throwable("failed to get redirect location"))
    }

}
