package li.yapp.sdk.features.valvilia.domain.entity.components

import java.io.Serializable

/** A search condition's choices as a search screen shows them: one option, or several. */
sealed class QueryParamInfo(val title: String, val options: List<Option>) : Serializable {
    class Option(val id: String, val title: String) : Serializable

    class SingleSelectionParam(title: String, options: List<Option>, val selectedId: String) : QueryParamInfo(title, options)

    class MultipleSelectionParam(title: String, options: List<Option>, val selectedIds: List<String>) : QueryParamInfo(title, options)
}
