package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLLink

/** The check-in answer: the shops near the sent location, each with its check-in link. */
class YLGPSCheckinJSON(val feed: Feed?) {
    class Feed(val entry: List<Entry>?)

    class Entry(val id: String?, val title: String?, val link: List<YLLink>?)
}
