/*
 * Acts as both an Rx completion Action and a Consumer for the detail view model's favorite flag,
 * with an integer mode choosing the behavior. As a Consumer, mode 0 applies a fetched status, mode
 * 1 clears it, and modes 2 and up undo a failed change in the background.
 */
package app.valvilia.callbacks

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel

/**
 * [YLValviLiaDetailViewModel]のコールバック
 */
class ValviLiaDetailCallback(
    val viewModel: YLValviLiaDetailViewModel,
    val mode: Int,
) : Action, Consumer<Any> {
    override fun run() {
        when (mode) {
            // setValue must be called on the main thread. Modes 2 and up use postValue because
            // they run as completion actions of io-scheduled calls.
            0 -> viewModel.favoriteStatus.value = false
            1 -> viewModel.favoriteStatus.value = true
            2 -> viewModel.favoriteStatus.postValue(false)
            else -> viewModel.favoriteStatus.postValue(true)
        }
    }

    override fun accept(result: Any) {
        when (mode) {
            /**
             * お気に入り情報の取得成功時の処理
             */
            0 -> {
                // The cast throws if the fetched result is not a Boolean.
                viewModel.favoriteStatus.setValue(result as Boolean)
            }

            /**
             * お気に入り情報の取得失敗時の処理
             */
            1 -> {
                viewModel.favoriteStatus.value = false
            }

            /**
             * お気に入り情報の変更失敗時の処理
             *
             * お気に入りに登録し直す
             */
            2 -> {
                // When the re-add completes, the mode 3 Action posts true; the re-delete below
                // uses mode 2, so it posts false.
                viewModel.repository
                    .addFavorite(viewModel.favoriteId, false)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete(
                        ValviLiaDetailCallback(viewModel, 3),
                    )
                    .subscribe()
                // The snackbar is shown right away, without waiting for the background call to
                // finish.
                viewModel.callback.showFavoriteErrorSnackbar()
            }

            /**
             * お気に入り情報の変更失敗時の処理
             *
             * お気に入りから外し直す
             */
            else -> {
                viewModel.repository
                    .deleteFavorite(viewModel.favoriteId, false)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete(ValviLiaDetailCallback(viewModel, 2))
                    .subscribe()
                viewModel.callback.showFavoriteErrorSnackbar()
            }
        }
    }
}
