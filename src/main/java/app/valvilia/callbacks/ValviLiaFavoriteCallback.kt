/*
 * Reacts to the outcome of adding (mode 0) or removing (any other mode) a favorite on one list
 * cell. As a completion Action it commits the new state. As an error Consumer it reverts the cell
 * flag and its switch, makes the opposite repository call in the background and shows an error
 * snackbar.
 */
package app.valvilia.callbacks

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel

/**
 * [YLValviLiaListViewModel]のコールバック
 */
class ValviLiaFavoriteCallback(
    val cell: YLValviLiaCell,
    val viewModel: YLValviLiaListViewModel,
    val mode: Int,
) : Action, Consumer<Any> {
    /**
     * Mode 0 follows a successful add, any other mode a removal; the id set tracks the cell and is
     * skipped while favoriteSet is null.
     */
    override fun run() {
        when (mode) {
            0 -> {
                cell.setFavorite(true)
                viewModel.favoriteSet?.add(cell.favoriteId)
            }

            else -> {
                cell.setFavorite(false)
                viewModel.favoriteSet?.remove(cell.favoriteId)
            }
        }
    }

    /**
     * The error value is never read; only the mode decides how the state is reverted.
     */
    override fun accept(error: Any) {
        when (mode) {
            /**
             * お気に入りの登録に失敗した場合の処理
             */
            0 -> {
                cell.setFavorite(false)
                cell.favoriteView?.changeSwitchStatus(false)
                // The opposite call brings the stored favorites back in line with the reverted
                // cell. It runs on the io scheduler, and its result is not observed.
                viewModel.repository.deleteFavorite(cell.favoriteId, false).subscribeOn(Schedulers.io()).subscribe()
                viewModel.callback.showFavoriteErrorSnackbar()
            }

            /**
             * お気に入りの解除に失敗した場合の処理
             */
            else -> {
                cell.setFavorite(true)
                cell.favoriteView?.changeSwitchStatus(true)
                // This mirrors the add-failure branch. It restores the favorite in storage and
                // does not touch favoriteSet, which only the Action path updates.
                viewModel.repository.addFavorite(cell.favoriteId, false).subscribeOn(Schedulers.io()).subscribe()
                viewModel.callback.showFavoriteErrorSnackbar()
            }
        }
    }
}
