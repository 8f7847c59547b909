package common

import app.display.PixelDimension
import app.display.PixelSize
import app.display.ViewSizeResolver

object Helpers {
    /**
     * The view's size when both sides are known, from a fixed size in its layout params or from
     * its layout; else null.
     */
    fun knownSize(resolver: ViewSizeResolver): PixelSize? {
        val view = resolver.view
        val width = side(view.layoutParams?.width, view.width) ?: return null
        val height = side(view.layoutParams?.height, view.height) ?: return null
        return PixelSize(PixelDimension(width), PixelDimension(height))
    }

    private fun side(paramSize: Int?, laidOutSize: Int): Int? = when {
        paramSize != null && paramSize > 0 -> paramSize
        laidOutSize > 0 -> laidOutSize
        else -> null
    }
}
