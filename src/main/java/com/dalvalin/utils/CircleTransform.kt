/*
 * Picasso transformation that crops a bitmap to its centred square and paints it as an
 * anti-aliased circle on a new bitmap, recycling the intermediate bitmaps.
 */
package com.dalvalin.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleTransform : Transformation{

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)
        // These offsets centre the crop; for example, a 200x100 image gives size 100, x 50 and y
        // 0.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        if (squaredBitmap != source) {
            source.recycle()
        }

        val bitmap = Bitmap.createBitmap(size, size, source.config)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true

        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        squaredBitmap.recycle()
        return bitmap
    }

    /**
     * Picasso uses this string in its cache key, so circular results are cached separately from
     * untransformed images.
     */
    override fun key(): String {
        return "circle"
    }
}
