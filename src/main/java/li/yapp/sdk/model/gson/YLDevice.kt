/*
 * Holds a device brightness value, 0 when not given.
 */
package li.yapp.sdk.model.gson

import androidx.annotation.Keep

@Keep
data class YLDevice(
    var brightness: Int = 0
)
