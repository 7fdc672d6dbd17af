/*
 * An AppCompatActivity with no members; its Hilt injector interface names it.
 */
package li.yapp.sdk.di.preview

import androidx.appcompat.app.AppCompatActivity

class ForPreviewHiltFragmentActivity : AppCompatActivity()
