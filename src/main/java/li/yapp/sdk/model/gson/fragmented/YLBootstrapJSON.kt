package li.yapp.sdk.model.gson.fragmented

import androidx.annotation.Keep

/** The app's start settings from the API server: the ids other services know this install by. */
@Keep
data class YLBootstrapJSON(val federations: List<YLFederation> = emptyList())
