/*
 * Closes the check-in error dialog on any click, first handing the clicked view to the dialog's
 * positive listener for variant 0 or to its negative listener otherwise.
 */
package app.checkin.listeners

import android.view.View
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog

/**
 * チェックインエラーダイアログのクリックリスナー
 */
class CheckinErrorClickListener (
    val dialog: YLCheckinErrorDialog,
    val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (variant) {
            // Any variant other than 0 takes the negative branch; a null listener is skipped, but
            // the dialog still closes.
            0 -> {
                // リスナー通知
                dialog.onPositiveClickListener?.onClick(v)
                // 終了
                dialog.dismiss()
            }
            else -> {
                // リスナー通知
                dialog.onNegativeClickListener?.onClick(v)
                // 終了
                dialog.dismiss()
            }
        }
    }

}
