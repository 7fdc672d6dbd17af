/*
 * inflate builds the layout without a parent, and the private constructor finds each view once by
 * id, so every view field stays fixed for the binding's life. The caller attaches the view from
 * getRoot itself. It then passes each new book state to setLoadedData, which stores the state and
 * rewrites the title, the recommendation label and the progress bar from it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;

/** Holds the views of activity_book_reader; the loaded state binds the title, the recommended book and the progress bar. */
public final class ActivityBookReaderBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final ViewPager viewPager;
    @NonNull public final View header;
    @NonNull public final View closeButton;
    @NonNull public final TextView title;
    @NonNull public final View footer;
    @NonNull public final SeekBar seekBar;
    @NonNull public final TextView pageLabel;
    @NonNull public final MotionLayout recommendFrame;
    @NonNull public final TextView recommendImage;
    @NonNull public final ProgressBar progressBar;
    /**
     * Starts null, but the views keep their layout values until setLoadedData is first called.
     */
    @Nullable private YLBookReaderViewModel.State.Loaded loadedData;

    private ActivityBookReaderBinding(@NonNull FrameLayout root) {
        this.root = root;
        viewPager = root.findViewById(R.id.book_reader_pager);
        header = root.findViewById(R.id.book_reader_header);
        closeButton = root.findViewById(R.id.book_reader_close);
        title = root.findViewById(R.id.book_reader_title);
        footer = root.findViewById(R.id.book_reader_footer);
        seekBar = root.findViewById(R.id.book_reader_seek_bar);
        pageLabel = root.findViewById(R.id.book_reader_page_label);
        recommendFrame = root.findViewById(R.id.book_reader_recommend);
        recommendImage = root.findViewById(R.id.book_reader_recommend_image);
        progressBar = root.findViewById(R.id.book_reader_progress);
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @Nullable
    public YLBookReaderViewModel.State.Loaded getLoadedData() {
        return loadedData;
    }

    public void setLoadedData(@Nullable YLBookReaderViewModel.State.Loaded loadedData) {
        this.loadedData = loadedData;
        // A null state clears both texts and shows the progress bar; a Loaded state with no
        // recommended book gets an empty label but still hides the bar.
        title.setText(loadedData == null ? "" : loadedData.getTitle());
        recommendImage.setText(loadedData == null || loadedData.getRecommendBook() == null ? "" : loadedData.getRecommendBook().title);
        progressBar.setVisibility(loadedData == null ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML are not applied here; the
        // cast expects the layout's root to be a FrameLayout.
        return new ActivityBookReaderBinding((FrameLayout) inflater.inflate(R.layout.activity_book_reader, null, false));
    }
}
