package app.rx.handlers

import io.reactivex.functions.Action

object StatelessHandler {
    /** A coupon's favourite is stored: the cell already shows it. */
    @JvmField
    val favoriteSavedAction = Action {}
}
