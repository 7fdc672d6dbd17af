package li.yapp.sdk.features.atom.data.api

import com.google.gson.annotations.SerializedName

/** An atom page feed: page > spaces > groups > blocks; appearances are flat maps of dotted keys. */
data class AtomLayoutJSON(val layout: Layout = Layout()) {
    data class Layout(val page: Page = Page()) {
        data class Page(
            @SerializedName("_id") val id: String = "", val type: String = "",
            val appearance: Map<String, String> = emptyMap(), val spaces: List<Space> = emptyList(),
        ) {
            data class Space(@SerializedName("_id") val id: String = "", val type: String = "", val groups: List<Group> = emptyList()) {
                data class Group(@SerializedName("_id") val id: String = "", val type: String = "", val blocks: List<Block> = emptyList()) {
                    /** [item] names the type and appearance of the block's items; [datasource] holds their content. */
                    data class Block(
                        @SerializedName("_id") val id: String = "", val type: String = "",
                        val appearance: Map<String, String> = emptyMap(), val item: Item = Item(),
                        val datasource: Datasource = Datasource(),
                    ) {
                        data class Item(val type: String = "", val appearance: Map<String, String> = emptyMap())
                        data class Datasource(val embedded: Map<String, Any?> = emptyMap())
                    }
                }
            }
        }
    }
}
