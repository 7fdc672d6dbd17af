/*
 * Shows each YLPhotoDetailCell as a square, centre-cropped image loaded with Coil, with the cell
 * title as its content description. Every holder carries the Listener. Clicks go through
 * GridItemClickListener, which is given the holder, the cell and the bound position.
 */
package li.yapp.sdk.features.photo.presentation.view.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.photo.adapter.GridItemClickListener
import coil.load
import li.yapp.sdk.R
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailCell

/** An album's photos as square grid cells. */
class GridPhotoAdapter(private val listener: Listener) : RecyclerView.Adapter<GridPhotoAdapter.ViewHolder>() {
    interface Listener {
        fun onPhotoClick(cell: YLPhotoDetailCell, position: Int)
    }

    var cells: List<YLPhotoDetailCell> = emptyList()

    class ViewHolder(val image: ImageView, val listener: Listener) : RecyclerView.ViewHolder(image)

    override fun getItemCount() = cells.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A cell's side is the screen width divided by SPAN_COUNT, so a 1080 px wide screen gives
        // 360 px squares. The squares fill the width only when the grid has SPAN_COUNT columns.
        val size = parent.resources.displayMetrics.widthPixels / SPAN_COUNT
        val image = ImageView(parent.context).apply {
            id = R.id.image
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ViewHolder(image, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = cells[position]
        holder.image.load(cell.imageUrl)
        holder.image.contentDescription = cell.title
        holder.image.setOnClickListener(GridItemClickListener(holder, cell, position))
    }

    companion object {
        const val SPAN_COUNT = 3
    }
}
