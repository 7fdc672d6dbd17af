/*
 * Stores one string in a private shared preferences file. Each getInstance call makes a new
 * manager on the application context, so all instances read and write the same entry.
 */
package li.yapp.sdk.config

import android.content.Context

/** Keeps the activation code that picks which app's content the API server serves. */
class YLActivationCodeManager private constructor(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Every read goes to the preferences; setting null removes the entry, as clear does.
     */
    var activationCode: String?
        get() = preferences.getString(KEY_ACTIVATION_CODE, null)
        set(value) = preferences.edit().putString(KEY_ACTIVATION_CODE, value).apply()

    fun clear() {
        preferences.edit().remove(KEY_ACTIVATION_CODE).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "activation_code"
        private const val KEY_ACTIVATION_CODE = "activation_code"
        const val HEADER_ACTIVATION_CODE = "X-Activation-Code"

        @JvmStatic
        fun getInstance(context: Context) = YLActivationCodeManager(context.applicationContext)
    }
}
