/*
 * Rx mapping function that turns one upstream JSON result into the next repository call, with kind
 * choosing the step.
 */
package app.rx.handlers2

import io.reactivex.functions.Function

import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.repository.activity.YLBigBangRepository

internal class BootstrapMapper(val repository: YLBigBangRepository, val kind: Int) : Function<Any,Any> {

    override fun apply(json: Any): Any {
        when (kind) {
            // Kind 0: the big-bang result's adid is sent as the X-ADID header of the bootstrap
            // request.
            0 -> {
                json as YLBigBangJSON
                // log message is only built, not written
                "[applicationDidBecomeActive][requestApplicationDeviceId][success] bigBangJson=$json"
                val adid = json.adid
                return repository.requestBootstrap(mapOf("X-ADID" to adid))
            }
            else -> {
                // Any other kind expects bootstrap JSON and returns whatever saving its federated
                // ids yields; a value of another type makes the cast throw ClassCastException.
                json as YLBootstrapJSON
                // log message is only built, not written
                "[requestBootstrap][remote][requestBootstrap][success] bootstrapJson=$json"
                return repository.federatedIdStore.saveFederatedIds(json)
            }
        }
    }

}
