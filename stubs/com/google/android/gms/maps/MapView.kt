// Stand-in for the Google Maps view: draws each marker as a pin with its title on a plain ground.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = GoogleMap().also { it.onChange = { invalidate() } }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 28f }

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0))
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    /** Pins around the camera's target: 1/1000 degree is 2^zoom/64 pixels. */
    override fun onDraw(canvas: Canvas) {
        val target = map.cameraPosition.target ?: map.markers.firstOrNull()?.position ?: return
        val scale = Math.pow(2.0, map.cameraPosition.zoom.toDouble()) * 1000 / 64
        map.markers.forEach {
            val x = (width / 2 + (it.position.longitude - target.longitude) * scale).toFloat()
            val y = ((height - map.padding[3]) / 2 - (it.position.latitude - target.latitude) * scale).toFloat()
            paint.color = Color.RED
            canvas.drawCircle(x, y, 12f, paint)
            paint.color = Color.BLACK
            canvas.drawText(it.title ?: "", x + 16, y + 10, paint)
        }
    }
}
