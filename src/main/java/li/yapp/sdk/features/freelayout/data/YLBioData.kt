/*
 * One loaded free-layout page: its title, id, brightness and row cells.
 */
package li.yapp.sdk.features.freelayout.data

data class YLBioData(val title: String, val id: String, val brightness: Int, val cells: List<YLBioCell>)
