/*
 * Forwards the AR feed and image requests unchanged to the remote data source.
 */
package li.yapp.sdk.features.ar.data

class YLARCoreAugmentedImageRepository(private val remoteDataSource: YLARCoreAugmentedImageRemoteDataSource) {
    fun getJSON(url: String) = remoteDataSource.getJSON(url)

    fun getBitmap(url: String) = remoteDataSource.getBitmap(url)
}
