package li.yapp.sdk.misc

/**
 * A singleton object that declares no members.
 */
object YLAmostyleUtil
