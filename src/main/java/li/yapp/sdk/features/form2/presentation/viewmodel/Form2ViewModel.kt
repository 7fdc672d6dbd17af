/*
 * Holds a form's state across its screens. The layout loaded into data drives the screen, the page
 * list and the title through MediatorLiveData sources, and per-field maps of LiveData hold the
 * validation and server messages. Rows call back through ListItem.Callback and ComponentListener
 * to open a field's page or to validate it. A field only receives messages once onLayoutLoaded or
 * messages has created its map entries. Submitting posts every field as form data with OkHttp on
 * an io thread, then maps the JSON answer to a new screen or to server messages.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.*
import app.form2.observers.FormPagesObserver
import app.form2.observers.FormStateObserver
import app.form2.observers.ScreenUpdateObserver
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.form2.data.Form2LayoutMapper
import li.yapp.sdk.features.form2.domain.entity.ErrorMessage
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.*
import li.yapp.sdk.features.form2.domain.entity.components.*
import li.yapp.sdk.features.form2.presentation.view.item.input.ComponentListener
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import okhttp3.*
import org.json.JSONObject

/**
 * The form: its layout, the screen shown (list, an input page, exit), the messages of each field
 * (primary: the app's checks, secondary: the server's answer to the submit) and the submit.
 */
class Form2ViewModel(application: Application) : AndroidViewModel(application), ListItem.Callback, ComponentListener {
    sealed class Screen {
        data class Exit(val message: String) : Screen()
        data class List(val appearance: ListScreenAppearance) : Screen()
        data class Input(val appearance: InputScreenAppearance, val index: Int, val focus: InputComponentInfo?) : Screen()
        /** after a submit that the server took, with its message */
        data class Complete(val appearance: CompleteScreenAppearance, val message: String) : Screen()
    }

    /**
     * Set on the main thread once a layout arrives, and every mediator below recomputes from it.
     */
    val data = MutableLiveData<FormLayoutInfo>()
    val mutableScreen = MediatorLiveData<Screen>().apply { addSource(data, ScreenUpdateObserver(this, this@Form2ViewModel, 1)) }
    val screen: LiveData<Screen> = mutableScreen
    val pages = MediatorLiveData<Any?>().apply { addSource(data, FormPagesObserver(this@Form2ViewModel, this, 0)) }
    val title = MediatorLiveData<String?>().apply {
        // Both sources share this lookup, which reads a title from the layout's pages by index and
        // gives null when the index is out of range.
        val action = { layout: Any?, index: Int -> (layout as FormLayoutInfo?)?.pages?.getOrNull(index)?.title }
        addSource(data, FormStateObserver(this, action, this@Form2ViewModel, 0))
        addSource(mutableScreen, FormStateObserver(this, action, this@Form2ViewModel, 1))
    }
    /**
     * Keyed by component id. An entry exists only after onLayoutLoaded or messages creates it, and
     * validate and submit skip ids that have none.
     */
    val primaryMessages = mutableMapOf<String, MutableLiveData<List<ErrorMessage>>>()
    val secondaryMessages = mutableMapOf<String, MutableLiveData<String?>>()
    /** true while no field has a message */
    val noMessages = MediatorLiveData<Any?>()
    val error = MutableLiveData<String?>()
    /**
     * Guards submit against a second request while one is in flight.
     */
    val isSubmitting = MutableLiveData(false)
    private val disposables = CompositeDisposable()
    private val client = OkHttpClient()

    fun load(url: String) {
        val app = getApplication<YLApplication>()
        disposables.add(app.requestCacheObservable.request(app, url, JsonObject::class.java).firstOrError()
            .map { Form2LayoutMapper.map(JSONObject(it.toString())) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data.value = it }, { error.value = app.getString(R.string.no_data_found) }))
    }

    /**
     * Pages without components are dropped, so every page index used by Screen.Input and next
     * counts only pages that have fields. With no layout the result is empty.
     */
    fun createModifiedPages(): List<FormLayoutInfo.Page> = data.value?.pages.orEmpty().filter { it.components.isNotEmpty() }

    /**
     * Creates the entry on first use, an empty list for primary and null for secondary.
     */
    private fun primary(id: String) = primaryMessages.getOrPut(id) { MutableLiveData(emptyList()) }
    private fun secondary(id: String) = secondaryMessages.getOrPut(id) { MutableLiveData(null) }

    /** Empties the messages of the new layout's fields (the screen, set just before, may already show them). */
    fun onLayoutLoaded() {
        val ids = createModifiedPages().flatMap { it.components }.map { it.id }
        (primaryMessages.values + secondaryMessages.values).forEach { noMessages.removeSource(it) }
        primaryMessages.keys.retainAll(ids.toSet())
        secondaryMessages.keys.retainAll(ids.toSet())
        // Missing ids get fresh entries and surviving ones are reset, so the new layout starts
        // with no messages; all remaining entries are then attached to noMessages again.
        ids.forEach {
            primary(it).value = emptyList()
            secondary(it).value = null
        }
        (primaryMessages.values + secondaryMessages.values).forEach { noMessages.addSource(it, FormPagesObserver(this, noMessages, 2)) }
    }

    /**
     * Builds a new mediator on each call, creating the field's entries if needed, so the caller
     * gets one live list fed by both sources.
     */
    fun messages(id: String): LiveData<List<Parcelable>> = MediatorLiveData<List<Parcelable>>().apply {
        // Primary messages come first, then the server message, if any, wrapped as one
        // ErrorMessage; a required error plus a server note gives a list of two.
        val update = { _: Any? -> value = primary(id).value.orEmpty() + listOfNotNull(secondary(id).value?.let { ErrorMessage(it) }) }
        addSource(primary(id), update)
        addSource(secondary(id), update)
    }

    override fun moveToInput(info: InputComponentInfo) {
        val layout = data.value ?: return
        // The page index is that of the first filtered page holding the component, or -1 when none
        // does; the component is passed along as the focus.
        mutableScreen.value = Screen.Input(layout.appearance.input, createModifiedPages().indexOfFirst { info in it.components }, info)
    }

    /** the next page, else the list, else the submit */
    fun next(index: Int) {
        val layout = data.value ?: return
        mutableScreen.value = when {
            // With 3 pages, index 1 moves to page 2; index 2 moves to the list when showList is
            // set, and otherwise submits without setting a screen.
            index + 1 < createModifiedPages().size -> Screen.Input(layout.appearance.input, index + 1, null)
            layout.appearance.showList -> Screen.List(layout.appearance.list)
            else -> return submit()
        }
    }

    override fun onComponentLostFocus(component: InputComponentInfo) {
        validate(component)
    }

    fun validate(component: InputComponentInfo): Boolean {
        val message = when {
            // Checks run in order and the first match wins: a missing required value, then a date
            // that has a value but is not valid, then a non-empty zip whose digits, hyphens
            // removed, are not 7; 123-456 gives 6 and fails.
            component.required && !component.hasValue() -> R.string.form2_required
            component is DateComponentInfo && component.hasValue() && !component.isValid() -> R.string.form2_invalid_date
            component is AddressComponentInfo && component.zipCode.isNotEmpty() && component.zipCode.replace("-", "").length != 7 -> R.string.form2_invalid_zip
            else -> null
        }
        // The result is written even when empty, so a corrected field loses its old message, and
        // the server message is cleared on every check.
        primaryMessages[component.id]?.value = listOfNotNull(message?.let { ErrorMessage(resId = it) })
        secondaryMessages[component.id]?.value = null
        return message == null
    }

    /**
     * Sends the fields when each passes its checks. The server answers {"message"} when the form is
     * complete, or {"errors": {id: message}} for the fields it refuses.
     */
    fun submit() {
        val layout = data.value ?: return
        val components = createModifiedPages().flatMap { it.components }
        // map runs validate on every field before all reads the results, so each invalid field
        // gets its message, not only the first one.
        if (!components.map(::validate).all { it } || isSubmitting.value == true) return
        // Each field is sent under its id with its text form.
        val body = FormBody.Builder().apply { components.forEach { add(it.id, it.text) } }.build()
        isSubmitting.value = true
        // doFinally clears isSubmitting after success, error or disposal.
        disposables.add(Single.fromCallable {
            // The blocking call runs on an io thread, and the whole body is parsed as one JSON
            // object.
            client.newCall(Request.Builder().url(layout.submitUrl).post(body).build()).execute().use { JSONObject(it.body!!.string()) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally { isSubmitting.value = false }
            .subscribe({ answer ->
                val errors = answer.optJSONObject("errors")
                // No errors object, or an empty one, ends the form: an empty message gives Exit,
                // and any other message gives a Complete screen showing it.
                if (errors == null || errors.length() == 0) {
                    mutableScreen.value = answer.optString("message").let { if (it.isEmpty()) Screen.Exit(it) else Screen.Complete(layout.appearance.complete, it) }
                } else {
                    // Only ids already in secondaryMessages get the text; other keys are ignored.
                    errors.keys().forEach { secondaryMessages[it]?.value = errors.getString(it) }
                    // The list screen is set only when it is not already shown, so an open list is
                    // not replaced.
                    if (layout.appearance.showList && screen.value !is Screen.List) mutableScreen.value = Screen.List(layout.appearance.list)
                }
            }, { error.value = getApplication<Application>().getString(R.string.form2_submit_error) }))
    }

    override fun onCleared() {
        // Cancels a pending load or submit so their results are not delivered after the view model
        // is gone.
        disposables.clear()
    }
}
