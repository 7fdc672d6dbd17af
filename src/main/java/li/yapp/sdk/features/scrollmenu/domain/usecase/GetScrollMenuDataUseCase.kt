/*
 * Fetches scroll menu data by passing the URL and the caller's request function, unchanged, to the
 * repository.
 */
package li.yapp.sdk.features.scrollmenu.domain.usecase

import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.scrollmenu.data.ScrollMenuDataRepository
import li.yapp.sdk.features.scrollmenu.data.api.YLScrollMenuJSON
import li.yapp.sdk.features.scrollmenu.domain.entity.ScrollMenuData
import li.yapp.sdk.rx.request.StateCacheResponse

/** スクロールメニュー取得ユースケース */
class GetScrollMenuDataUseCase(private val scrollMenuDataRepository: ScrollMenuDataRepository) {
    /**
     * [url] からスクロールメニューを取得する
     */
    suspend operator fun invoke(
        url: String,
        bindRequestObservable: suspend (url: String) -> Result<StateCacheResponse<YLScrollMenuJSON>>
    ): DataResult<ScrollMenuData> {
        // No mapping or error handling happens here, so callers must handle both success and
        // failure of the returned DataResult.
        return scrollMenuDataRepository.getScrollMenuData(url, bindRequestObservable)
    }
}
