package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The application device id (ADID) that the API server gives this install; empty when none is known. */
@Keep
data class YLBigBangJSON(@SerializedName("device_id") val adid: String)
