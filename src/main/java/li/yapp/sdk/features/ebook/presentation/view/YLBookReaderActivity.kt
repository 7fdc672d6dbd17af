/*
 * Shows a book's pages in a ViewPager, loaded through YLBookReaderViewModel from the url passed in
 * the intent. Seek mode, toggled by a single tap on a page, fades the header and footer in or out.
 * The seek bar moves the pager through the view model. Each page observes its bitmap LiveData from
 * instantiateItem until destroyItem removes that observer.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.view.BookReaderClickListener
import app.view.BookReaderLayoutRunnable
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.ActivityBookReaderBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel
import li.yapp.sdk.view.YLImageViewTouch

/** The e-book reader: zoomable pages, the page counter, a seek mode and, on the last page, the next book. */
class YLBookReaderActivity : AppCompatActivity() {
    lateinit var binding: ActivityBookReaderBinding
    lateinit var viewModel: YLBookReaderViewModel
    var pagerAdapter: BookPageAdapter? = null
    val bookData = MutableLiveData<YLBookData>()
    val isLastPageObserver: Observer<Any?> = BookReaderObserver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(YLBookReaderViewModel::class.java)
        viewModel.state.observe(this, BookReaderObserver(this, 1))
        viewModel.isSeekMode.observe(this, BookReaderObserver(this, 3))
        viewModel.isSeekMode.observe(this) { seek ->
            listOf(binding.header, binding.footer).forEachIndexed { i, bar ->
                bar.animate().cancel()
                // The running fade is cancelled first so that an older hide's end action cannot
                // fire after the bars are shown again. Showing makes a bar visible before it fades
                // in; hiding runs BookReaderLayoutRunnable with the bar's index (0 header, 1
                // footer) after the fade.
                if (seek) bar.visibility = View.VISIBLE
                bar.animate().alpha(if (seek) 1f else 0f).setDuration(200)
                    .withEndAction(if (seek) null else BookReaderLayoutRunnable(this, i))
            }
        }
        // The value is cast, so anything but a String throws.
        viewModel.pageLabel.observe(this) { binding.pageLabel.text = it as String }
        binding.closeButton.setOnClickListener(BookReaderClickListener(this, 0))
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags move the pager, so setting the progress from code does not feed
                // back.
                if (fromUser) viewModel.setPagerPosition(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A missing url extra becomes an empty string.
        bookData.value = YLBookData(intent.getStringExtra(YLRouter.ARGS_URL).orEmpty())
        // Loads on a fresh start; after restoration it loads only when the view model holds no
        // pages, so a retained view model with pages keeps them.
        if (savedInstanceState == null || viewModel.pageCount == 0) viewModel.loadData(this, bookData.value!!)
    }

    /** After the pager's scale changes: neighbours show beside a shrunk page, a full page clips them again. */
    fun onViewSizeChanged() {
        // Posted so it runs after the pager's pending layout; seek mode passes 2, otherwise 3.
        binding.viewPager.post(BookReaderLayoutRunnable(this, if (viewModel.isSeekMode.value == true) 2 else 3))
    }

    inner class BookPageAdapter : PagerAdapter() {
        /**
         * Maps each live page's progress bar to its position; destroyItem removes the entry.
         */
        val progressBars = mutableMapOf<View, Int>()
        var pageSize = Size(0, 0)

        init {
            // Observes with the activity as owner, so this observer stays until the activity is
            // destroyed.
            viewModel.isSeekMode.observe(this@YLBookReaderActivity, BookSeriesObserver(this, 0))
        }

        override fun getCount() = viewModel.pagerPageCount

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = layoutInflater.inflate(R.layout.page_book_reader, container, false)
            val image = page.findViewById<YLImageViewTouch>(R.id.book_page_image)
            val progress = page.findViewById<ProgressBar>(R.id.book_page_progress)
            progressBars[progress] = position
            image.setSingleTapListener { viewModel.toggleSeekMode() }
            val observer = PageBitmapObserver(image, progress, page, this)
            // The tag keeps this exact observer so destroyItem can remove it; that removal works
            // only if pageBitmap returns the same LiveData for a given position.
            page.tag = observer
            viewModel.pageBitmap(position).observe(this@YLBookReaderActivity, observer)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val page = obj as View
            viewModel.pageBitmap(position).removeObserver(page.tag as PageBitmapObserver)
            progressBars.remove(page.findViewById(R.id.book_page_progress))
            container.removeView(page)
        }
    }

    class BookPageChangeListener(val activity: YLBookReaderActivity) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = activity.viewModel.setPagerPosition(position)
    }
}
