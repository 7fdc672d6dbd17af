// Stand-in for compose-ui's Layout: updates the layout node being composed, then its modifiers, through the composer.
@file:JvmName("LayoutKt")

package androidx.compose.ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.ViewConfiguration
import app.util.helpers.AppUtils

fun Layout(composer: Composer, viewConfiguration: ViewConfiguration, skippableUpdate: SkippableUpdater<Any>.() -> Unit) {
    AppUtils.getComposeUpdateValue(composer, viewConfiguration, { node, value ->
        (node as LayoutNode).viewConfiguration = value as ViewConfiguration
    }, composer).skippableUpdate()
}
