package li.yapp.sdk.features.valvilia.domain.usecase

import io.reactivex.Single
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.valvilia.data.YLValviLiaRepository
import li.yapp.sdk.features.valvilia.data.api.YLValviLiaJSON
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam

class YLValviLiaListUseCase(private val repository: YLValviLiaRepository, val favoriteRepository: YLFavoriteRepository) {
    fun getFeed(url: String): Single<YLValviLiaJSON.Feed> = repository.getFeed(url)

    /** The products that match the condition: the category, any of the tags, and the free word in title or summary. */
    fun search(products: List<YLValviLiaJSON.Product>, param: SearchParam) = products.filter {
        (param.categoryId.isEmpty() || it.category == param.categoryId) &&
            (param.tagIds.isEmpty() || it.tag.any(param.tagIds::contains)) &&
            (it.title.contains(param.freeWord, true) || it.summary.contains(param.freeWord, true))
    }

    fun getFavoriteSet(): Single<MutableSet<String>> = favoriteRepository.getFavoriteIds()
}
