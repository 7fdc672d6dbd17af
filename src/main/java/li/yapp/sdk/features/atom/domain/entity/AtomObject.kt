package li.yapp.sdk.features.atom.domain.entity

/** A node of an atom page: page, space, group, block or item. */
interface AtomObject {
    val id: String
}

/** A page, space, group or list block: it holds the objects inside it. */
interface AtomContainer : AtomObject {
    val children: List<AtomObject>
}
