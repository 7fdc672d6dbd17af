package li.yapp.sdk.core.domain.util

/** A result of the data layer: its data or what went wrong. */
sealed class DataResult<out T> {
    data class Success<out T>(val data: T) : DataResult<T>()
    data class Failure(val throwable: Throwable) : DataResult<Nothing>()
}
