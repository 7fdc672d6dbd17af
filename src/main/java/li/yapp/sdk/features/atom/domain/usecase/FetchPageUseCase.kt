package li.yapp.sdk.features.atom.domain.usecase

import li.yapp.sdk.features.atom.data.AtomPageRepository

/**
 * Fetches an atom page by URL by passing the call straight to the repository.
 */
class FetchPageUseCase(private val repository: AtomPageRepository) {
    suspend operator fun invoke(url: String) = repository.fetchPage(url)
}
