/*
 * Passes video feed requests straight through to the remote data source.
 */
package li.yapp.sdk.features.video.data

class YLVideoRepository(private val remoteDataSource: YLVideoRemoteDataSource) {
    fun getVideoJSON(url: String) = remoteDataSource.getVideoJSON(url)
}
