package li.yapp.sdk.model

import android.content.Intent

/** A row of the share menu: an app that takes the share (its intent), or the save item (no intent). */
class YLShareItem(val title: String, val intent: Intent?)
