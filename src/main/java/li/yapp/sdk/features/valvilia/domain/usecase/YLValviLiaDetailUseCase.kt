/*
 * Loads one product from a detail feed and checks an id against the stored favorite ids.
 */
package li.yapp.sdk.features.valvilia.domain.usecase

import io.reactivex.Single
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON

class YLValviLiaDetailUseCase(private val repository: YLValviLiaRepository, val favoriteRepository: YLFavoriteRepository) {
    /**
     * first() throws when the feed has no entries, which fails the Single. Any further entries are
     * ignored.
     */
    fun getProduct(url: String): Single<YLValviLiaJSON.Product> = repository.getFeed(url).map { it.entry.first() }

    fun isFavorite(id: String): Single<Boolean> = favoriteRepository.getFavoriteIds().map { id in it }
}
