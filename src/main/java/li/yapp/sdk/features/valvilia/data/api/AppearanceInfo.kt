package li.yapp.sdk.features.valvilia.data.api

/** The catalog's appearance as the API sends it: each node names the resource that styles it. */
class AppearanceInfo {
    class Node(val resourceId: String)
}
