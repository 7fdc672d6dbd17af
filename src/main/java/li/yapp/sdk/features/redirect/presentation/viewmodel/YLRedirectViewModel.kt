/*
 * Keeps at most one running redirect lookup from the repository. It runs the lookup on the IO
 * scheduler and delivers the result on the main thread to whichever Callback is set. Each
 * reloadData call disposes the previous lookup, so only the latest URL reports back, and onCleared
 * disposes the last one. The nested Factory builds the view model around a given repository by
 * reflection.
 */
package li.yapp.sdk.features.redirect.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import java.lang.reflect.InvocationTargetException

class YLRedirectViewModel(private val repository: YLRedirectRepository) : ViewModel() {

    interface Callback {
        fun redirect(location: String)
        fun showReloadDataError()
    }

    class Factory(private val repository: YLRedirectRepository) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Any class assignable to this view model is built through its constructor that takes
            // a repository. Other classes fall back to the default no-argument creation.
            if (YLRedirectViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // Each reflection failure is rethrown as a RuntimeException that names the
                    // requested class.
                    return modelClass.getConstructor(YLRedirectRepository::class.java).newInstance(repository)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            return super.create(modelClass)
        }
    }


    private var disposable: Disposable? = null
    /**
     * Results that arrive while this is null are dropped silently.
     */
    var callback: Callback? = null


    override fun onCleared() {

        super.onCleared()

        disposable?.let {
            if (it.isDisposed) return@let
            it.dispose()
        }
    }


    fun reloadData(url: String) {

        // Disposing first stops an earlier, slower lookup from calling back after the newer one.
        disposable?.let {
            if (it.isDisposed) return@let
            it.dispose()
        }

        disposable = repository
                .reloadData(url, mapOf())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback?.redirect(it)
                }, {
                    callback?.showReloadDataError()
                })
    }
}
