/*
 * Holds the price text colour as an Android colour int.
 */
package li.yapp.sdk.features.valvilia.domain.entity.appearance

data class DetailViewAppearance(val priceColor: Int)
