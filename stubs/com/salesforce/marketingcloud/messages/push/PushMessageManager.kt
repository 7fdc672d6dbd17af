// Stand-in for the Marketing Cloud push message manager: keeps the push token it is given.
package com.salesforce.marketingcloud.messages.push

class PushMessageManager {
    var pushToken: String? = null
        private set

    fun setPushToken(token: String) {
        pushToken = token
    }
}
