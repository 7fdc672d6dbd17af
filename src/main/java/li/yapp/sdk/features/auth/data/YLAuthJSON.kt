package li.yapp.sdk.features.auth.data

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/** The sign-in screen's design from the API server. */
class YLAuthJSON(val design: Design?) {
    class Design(@SerializedName("button_color") val buttonColorCode: String?) {
        val buttonColor: Int get() = Color.parseColor(buttonColorCode ?: "#000000")
    }
}
