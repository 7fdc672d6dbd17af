/*
 * Keeps favourite ids as a string set in private shared preferences and pairs each change with a
 * server step. Every add or delete writes the local set first. A follow-up built by
 * AddFavoriteCompletable or SourceMapper, given the sync flag, runs after that write.
 * getFavoriteIds prefers the server's list and overwrites the local set with it. When the request
 * fails it falls back to the local ids.
 */
package li.yapp.sdk.features.favorite.data

import android.content.Context
import app.mapper.ApiResponseMapper
import app.favorite.AddFavoriteCompletable
import app.favorite.SourceMapper
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.model.database.YLFavorite

/** Favourites kept on the device and, when sync is asked, on the API server. */
class YLFavoriteRepository(context: Context, @JvmField val remoteDataSource: YLFavoriteRemoteDataSource) {
    private val preferences = context.getSharedPreferences("favorite", Context.MODE_PRIVATE)

    private fun ids(): Set<String> = preferences.getStringSet(KEY_IDS, null) ?: emptySet()

    /**
     * commit writes before returning, so the next Rx step sees the change. The callers run it
     * inside their Rx sources, on whatever thread subscribes.
     */
    private fun save(ids: Set<String>) = preferences.edit().putStringSet(KEY_IDS, ids).commit()

    fun getFavorites(): Single<List<YLFavorite>> = Single.fromCallable { ids().map { YLFavorite(it) } }

    /**
     * ids() + id builds a new set instead of changing the one getStringSet returned, which must
     * not be modified. Adding an id that is already stored leaves the set unchanged.
     */
    fun addFavorite(id: String, sync: Boolean): Completable =
        Completable.fromAction { save(ids() + id) }.andThen(AddFavoriteCompletable(sync, this, id))

    fun deleteFavorite(id: String, sync: Boolean): Completable =
        Single.fromCallable { ids().let { if (id in it) 1.also { _ -> save(it - id) } else 0 } }
            .flatMapCompletable { SourceMapper(sync, this, id).apply(it) as Completable }

    /** The server's favourite ids, kept on the device; the device's ones when the server can't answer. */
    fun getFavoriteIds(): Single<MutableSet<String>> = remoteDataSource.getFavorites()
        .map { it.toMutableSet().also { ids -> save(ids) } }
        .onErrorResumeNext(getFavorites().map(ApiResponseMapper.favoriteIdMapper) as Single<MutableSet<String>>)

    companion object {
        private const val KEY_IDS = "ids"
    }
}
