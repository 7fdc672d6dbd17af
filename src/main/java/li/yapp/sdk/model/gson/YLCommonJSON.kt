package li.yapp.sdk.model.gson

import java.security.MessageDigest
import li.yapp.sdk.util.YLGsonUtil

/** Base of the JSON documents the API server serves. */
open class YLCommonJSON {
    /** A digest of the whole document: equal signatures mean unchanged content. */
    fun signature(): String =
        MessageDigest.getInstance("SHA-256").digest(YLGsonUtil.gson().toJson(this).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
