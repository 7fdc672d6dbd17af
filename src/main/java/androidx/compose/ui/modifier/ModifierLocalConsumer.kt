package androidx.compose.ui.modifier

import androidx.compose.ui.Modifier

/**
 * A Modifier.Element that is handed a ModifierLocalReadScope through w.
 */
interface ModifierLocalConsumer : Modifier.Element {
    public abstract fun w(scope: ModifierLocalReadScope)
}
