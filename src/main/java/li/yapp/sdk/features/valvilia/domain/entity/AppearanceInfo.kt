/*
 * Holds the catalog's appearance settings, here the detail view's.
 */
package li.yapp.sdk.features.valvilia.domain.entity

import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance

data class AppearanceInfo(val detailViewAppearance: DetailViewAppearance)
