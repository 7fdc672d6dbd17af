package li.yapp.sdk.model.gson

/** An event that a feed entry asks to be sent, and the screen it is sent from. */
class YLAnalyticsEvent {
    var category = ""
    var action = ""
    var label = ""
    var screenName = ""
}
