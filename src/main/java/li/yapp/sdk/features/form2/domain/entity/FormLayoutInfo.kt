package li.yapp.sdk.features.form2.domain.entity

import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

data class FormLayoutInfo(val appearance: Appearance, val pages: List<Page>, val submitUrl: String) {
    /** showList: the form opens on the list of its fields, else on its first page; complete: the screen after the submit. */
    data class Appearance(val showList: Boolean, val list: ListScreenAppearance, val input: InputScreenAppearance, val complete: CompleteScreenAppearance)

    data class Page(val title: String, val components: List<InputComponentInfo>)
}
