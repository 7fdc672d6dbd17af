package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep

/** An id that another service (e.g. KARTE) knows this install by, as the bootstrap JSON lists it. */
@Keep
data class YLFederation(val name: String?, val id: String?) {
    enum class Name(val value: String) {
        KARTE("karte")
    }
}
