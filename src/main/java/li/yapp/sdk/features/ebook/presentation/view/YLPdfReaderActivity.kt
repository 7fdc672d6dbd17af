/*
 * Shows a PDF in a fragment slot. The intent's url goes to the view model once. Each url the view
 * model publishes replaces the content with a fresh YLPDFFragment that receives the url in its
 * arguments. The view model outlives configuration changes, so the observer gets the current url
 * again and rebuilds the fragment without a new load.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.view.PdfReaderClickListener
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel
import li.yapp.sdk.fragment.YLPDFFragment

/** A PDF link's reader: the PDF screen for the intent's url under a close and a reload button. */
class YLPdfReaderActivity : AppCompatActivity() {
    lateinit var viewModel: YLPdfReaderViewModel
    /**
     * Empty when the intent carries no url extra.
     */
    val apiUrl: String get() = intent.getStringExtra(YLRouter.ARGS_URL).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_reader)
        viewModel = ViewModelProvider(this).get(YLPdfReaderViewModel::class.java)
        findViewById<View>(R.id.pdf_reader_close).setOnClickListener(PdfReaderClickListener(this, 1))
        findViewById<View>(R.id.pdf_reader_reload).setOnClickListener(PdfReaderClickListener(this, 0))
        viewModel.url.observe(this) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pdf_reader_content, YLPDFFragment().apply { arguments = bundleOf(YLRouter.ARGS_URL to it) }).commit()
        }
        // Loads only on first creation. After recreation the retained view model already holds the
        // url, and observing it above delivers that url again on its own.
        if (viewModel.url.value == null) viewModel.loadData(apiUrl)
    }
}
