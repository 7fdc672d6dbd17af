package li.yapp.sdk.features.atom.presentation.viewmodel.mapper

import javax.inject.Provider
import li.yapp.sdk.features.atom.domain.entity.AtomContainer
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint

/** Maps one kind of atom object to its blueprint; [mapChild] maps the objects inside it. */
interface ViewBlueprintMapper {
    fun map(atomObject: AtomObject, mapChild: (AtomObject) -> ViewBlueprint?): ViewBlueprint
}

/** The blueprint of [atomObject] by the mapper of its class; null for a class without one. */
fun Map<Class<out AtomObject>, Provider<ViewBlueprintMapper>>.mapToBlueprint(atomObject: AtomObject): ViewBlueprint? =
    this[atomObject.javaClass]?.get()?.map(atomObject) { mapToBlueprint(it) }

internal fun AtomContainer.mapChildren(mapChild: (AtomObject) -> ViewBlueprint?) = children.mapNotNull(mapChild)
