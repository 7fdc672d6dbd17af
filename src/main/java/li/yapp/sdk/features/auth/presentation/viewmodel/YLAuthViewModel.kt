/*
 * Holds the sign-in form as LiveData fields the fragment binds to, plus the design fetched from
 * the auth design endpoint. Login and reminder both post form bodies through the shared request
 * client on the io scheduler and handle the JSON reply on the main thread. A successful login
 * stores the returned token in YLAuthenticationManager's preferences and sets isSignedIn. Every
 * subscription goes into one CompositeDisposable, which is cleared with the view model.
 */
package li.yapp.sdk.features.auth.presentation.viewmodel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.handlers.ViewModelResultConsumer
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.YLAuthenticationManager
import li.yapp.sdk.features.auth.data.YLAuthJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.FormBody
import okhttp3.Request

/** The member sign-in: the fields' states, the design and the login request to the API server. */
class YLAuthViewModel(application: Application, private val requestCacheObservable: RequestCacheObservable) : AndroidViewModel(application) {
    interface BackgroundCallback {
        fun startBlur()
        fun stopBlur()
    }

    /**
     * The fields start as empty strings and receive each text change from the fragment.
     */
    val inputId = MutableLiveData<String?>("")
    val inputPassword = MutableLiveData<String?>("")
    val inputEmail = MutableLiveData<String?>("")
    val isPasswordVisible = MutableLiveData(false)
    val loginEnabled = MutableLiveData(false)
    val sendEnabled = MutableLiveData(false)
    val loginButtonColor = MutableLiveData<Int?>()
    val sendButtonColor = MutableLiveData<Int?>()
    val loginButtonTextColor = MutableLiveData<Int>()
    val sendButtonTextColor = MutableLiveData<Int>()
    val idDeleteVisibility = MutableLiveData(View.GONE)
    val passwordShowIconVisibility = MutableLiveData(View.GONE)
    val emailDeleteVisibility = MutableLiveData(View.GONE)
    val message = MutableLiveData<String?>()
    val isSignedIn = MutableLiveData(false)
    /**
     * Set by loadDesign; stays null until the design arrives and after a failed load.
     */
    var data: YLAuthJSON? = null
    var isIdFocused = false
    var isPasswordFocused = false
    var backgroundCallback: BackgroundCallback? = null
    private val disposables = CompositeDisposable()
    /**
     * Read anew on each access, so every request uses the current endpoint.
     */
    private val endpoint get() = YLAPIUtil.endpoint(getApplication()).url

    fun loadDesign(onError: () -> Unit) {
        disposables.add(requestCacheObservable.request(getApplication(), "$endpoint/api/auth/design", YLAuthJSON::class.java)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data = it }, { onError() }))
    }

    /**
     * The fragment calls this after every text or focus change.
     */
    fun onFormStateChanged() = ViewModelResultConsumer(this, 0).accept(null)

    fun login() {
        // A null field is sent as an empty string.
        val body = FormBody.Builder().add("id", inputId.value ?: "").add("password", inputPassword.value ?: "").build()
        post("/api/auth/login", body, { json ->
            getApplication<Application>().getSharedPreferences(YLAuthenticationManager.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(YLAuthenticationManager.KEY_TOKEN, json.get("token").asString).apply()
            isSignedIn.value = true
        })
    }

    fun sendReminder() {
        post("/api/auth/reminder", FormBody.Builder().add("email", inputEmail.value ?: "").build(), {
            message.value = getApplication<Application>().getString(R.string.auth_reminder_sent)
        })
    }

    /** A refused request shows the server's message, a failed one the connection error. */
    private fun post(path: String, body: FormBody, onSuccess: (JsonObject) -> Unit) {
        val app = getApplication<Application>()
        disposables.add(Observable.fromCallable {
            // The blocking call runs on the io thread, and use closes the response.
            requestCacheObservable.client.newCall(Request.Builder().url(endpoint + path).post(body).build()).execute().use {
                // A missing body parses as "{}" and a null parse result becomes an empty object,
                // so callbacks always get a JsonObject.
                Pair(it.isSuccessful, YLGsonUtil.gson().fromJson(it.body?.string() ?: "{}", JsonObject::class.java) ?: JsonObject())
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (ok, json) ->
            if (ok) onSuccess(json) else message.value = json.get("message")?.asString ?: app.getString(R.string.auth_login_error)
        }, { message.value = app.getString(R.string.boot_connection_error_message) }))
    }

    override fun onCleared() = disposables.clear()
}
