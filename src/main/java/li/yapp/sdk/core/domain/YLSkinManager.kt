package li.yapp.sdk.core.domain

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's skin (design images and files): the one bundled in the assets' skin folder is copied to the files folder once. */
class YLSkinManager {
    suspend fun copyInitialAssetSkin(context: Context) = withContext(Dispatchers.IO) {
        copy(context, SKIN_DIR, File(context.filesDir, SKIN_DIR))
    }

    private fun copy(context: Context, path: String, target: File) {
        val children = context.assets.list(path).orEmpty()
        if (children.isEmpty()) {
            if (path != SKIN_DIR && !target.exists()) {
                target.parentFile?.mkdirs()
                context.assets.open(path).use { input -> target.outputStream().use { input.copyTo(it) } }
            }
        } else {
            children.forEach { copy(context, "$path/$it", File(target, it)) }
        }
    }

    companion object {
        const val SKIN_DIR = "skin"
    }
}
