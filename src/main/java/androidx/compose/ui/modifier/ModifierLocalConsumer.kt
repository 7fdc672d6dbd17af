package androidx.compose.ui.modifier

import androidx.compose.ui.Modifier

/**
 * A Modifier.Element that is handed a ModifierLocalReadScope through onModifierLocalsUpdated.
 */
interface ModifierLocalConsumer : Modifier.Element {
    fun onModifierLocalsUpdated(scope: ModifierLocalReadScope)
}
