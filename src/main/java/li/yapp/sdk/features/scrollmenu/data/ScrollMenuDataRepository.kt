/*
 * Fetches scroll menu JSON through a caller-supplied suspend request function and maps it to a
 * ScrollMenuData entity. Request failures and mapper exceptions both come back as
 * DataResult.Failure.
 */
package li.yapp.sdk.features.scrollmenu.data

import android.content.Context
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.data.api.mapper.ScrollMenuDataMapper
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.rx.request.StateCacheResponse

class ScrollMenuDataRepository(
    context: Context,
    private val scrollMenuDataMapper: ScrollMenuDataMapper,
) {

    suspend fun getScrollMenuData(
        url: String,
        bindRequestObservable: suspend (url: String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ): DataResult<ScrollMenuData> {
        // mapCatching turns a mapper exception into a failed Result. fold is inline, so each
        // branch's return leaves the function directly with the matching DataResult.
        bindRequestObservable(url)
            .mapCatching { scrollMenuDataMapper.mapToEntity(it.json) }
            .fold({ scrollMenuData ->
                return DataResult.Success(scrollMenuData)
            }, {
                return DataResult.Failure(it)
            })
    }
}
