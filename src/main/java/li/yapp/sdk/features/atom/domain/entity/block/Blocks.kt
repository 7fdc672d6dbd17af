/*
 * Defines the block entities of the atom tree. Grid and horizontal scroll blocks are
 * AtomContainers holding child objects, while the title, title-button and point card blocks are
 * leaves. The point card carries both logged-in and logged-out content. PointCardViewBuilder picks
 * which one to build by whether login is null.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import li.yapp.sdk.features.atom.domain.entity.AtomContainer
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.appearance.GridBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalScrollBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance

data class TitleBlock(override val id: String, val title: String, val appearance: TitleBlockAppearance) : AtomObject

data class TitleButtonBlock(
    override val id: String, val title: String, val buttonText: String, val link: String?,
    val appearance: TitleButtonBlockAppearance,
) : AtomObject

data class GridBlock(override val id: String, val appearance: GridBlockAppearance, override val children: List<AtomObject>) : AtomContainer

data class HorizontalScrollBlock(
    override val id: String, val appearance: HorizontalScrollBlockAppearance, override val children: List<AtomObject>,
) : AtomContainer

/** [login] is present only when the server knows the member; else [noLogin] is shown. */
data class PointCardBlock(
    override val id: String, val appearance: PointCardBlockAppearance, val layout: PointCardItemAppearance,
    val login: Login?, val noLogin: NoLogin,
) : AtomObject {
    /**
     * PointCardViewBuilder pairs texts by position with the layout's accessory text styles. An
     * empty code draws no code image.
     */
    data class Login(val point: String, val unit: String, val code: String, val texts: List<String>, val link: String?)
    /**
     * Becomes the logged-out card's image, text and two buttons. A null link leaves that button
     * without a click handler.
     */
    data class NoLogin(val imageUrl: String?, val text: String, val button1: LinkText, val button2: LinkText)
    data class LinkText(val text: String, val link: String?)
}
