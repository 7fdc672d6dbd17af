/*
 * An activity for news search with no behaviour beyond AppCompatActivity.
 */
package li.yapp.sdk.features.news.presentation.view

import androidx.appcompat.app.AppCompatActivity

class YLPrSearchActivity : AppCompatActivity()
