/*
 * A plain AppCompatActivity subclass with no code of its own.
 */
package li.yapp.sdk.view.activity

import androidx.appcompat.app.AppCompatActivity

class YLWebActivity : AppCompatActivity()
