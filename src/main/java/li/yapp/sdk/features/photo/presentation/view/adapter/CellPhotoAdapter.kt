/*
 * Binds each YLPhotoCell in cells to a row built in code: a square, centre-cropped cover loaded
 * with Coil, and a vertically centred title. The owner replaces the whole list through the public
 * cells property and must notify the adapter after each assignment. Row clicks are handled by an
 * ActionClickListener that receives the holder and the bound cell.
 */
package li.yapp.sdk.features.photo.presentation.view.adapter

import app.ui.listeners3.ActionClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import li.yapp.sdk.features.photo.domain.entity.YLPhotoCell

/** The albums of the photo tab, a row each: cover and title. */
class CellPhotoAdapter(private val onPhotoClick: (YLPhotoCell) -> Unit) : RecyclerView.Adapter<CellPhotoAdapter.ViewHolder>() {
    var cells: List<YLPhotoCell> = emptyList()

    class ViewHolder(view: LinearLayout, val onPhotoClick: (YLPhotoCell) -> Unit) : RecyclerView.ViewHolder(view) {
        val image = ImageView(view.context)
        val title = TextView(view.context)
    }

    override fun getItemCount() = cells.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Row height and cover side are both 72 dp in pixels. At density 2.0 that is 144 px, and
        // the title's start margin, a quarter of it, is 36 px.
        val size = (parent.resources.displayMetrics.density * 72).toInt()
        val row = LinearLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size) }
        return ViewHolder(row, onPhotoClick).apply {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            row.addView(image, LinearLayout.LayoutParams(size, size))
            row.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = android.view.Gravity.CENTER_VERTICAL; marginStart = size / 4 })
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = cells[position]
        holder.image.load(cell.imageUrl)
        holder.title.text = cell.title
        holder.itemView.setOnClickListener(ActionClickListener(holder, cell, 8))
    }
}
