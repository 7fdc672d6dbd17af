package li.yapp.sdk.features.freelayout.data

import android.content.Context
import li.yapp.sdk.model.gson.YLEntry

/** Makes cells of entries by their cell-type: divided, searchbar, carousel (a run of them makes one), else normal. */
object YLBioEntityParser {
    class ParseOptions(val histories: List<String> = emptyList())

    fun makeCommonList(context: Context, entries: List<YLEntry>, parseOptions: ParseOptions, callback: YLBioCallback): List<YLBioCell> {
        val cells = mutableListOf<YLBioCell>()
        for (entry in entries) {
            val last = cells.lastOrNull()
            if (entry.cellType == "carousel" && last is YLBioCarouselCell) {
                last.items.add(entry)
                continue
            }
            cells.add(when (entry.cellType) {
                "divided" -> YLBioDividedCell(entry)
                "searchbar" -> YLBioSearchBarCell(entry, parseOptions.histories)
                "carousel" -> YLBioCarouselCell(entry)
                else -> YLBioNormalCell(entry)
            }.also { it.callback = callback })
        }
        return cells
    }

    /** A news article: each entry one normal row. */
    fun makePrList(context: Context, entries: List<YLEntry>, parseOptions: ParseOptions, callback: YLBioCallback): List<YLBioCell> =
        entries.map { YLBioNormalCell(it).also { cell -> cell.callback = callback } }
}
