package app.display

import android.content.Context

/**
 * A [SizeResolver] that computes the size of the image based on the size of the screen.
 * The larger of the screen's width and height is used for both dimensions.
 *
 * Note: As this reads the screen size directly from [Resources.getDisplayMetrics] its size
 * does not take into consideration any view padding or parent view sizing constraints.
 */
class ScreenSizeResolver(
    val context: Context,
) : SizeResolver {

    override suspend fun size(): PixelSize {
        val displayMetrics = context.resources.displayMetrics
        // Using the larger side for both dimensions gives a square that covers either orientation,
        // e.g. 1080×2400 becomes 2400×2400.
        val max = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = PixelDimension(max)
        return PixelSize(dimension, dimension)
    }

    /**
     * Equality depends only on the context, so resolvers built from the same context compare
     * equal.
     */
    override fun equals(other: Any?) = this === other || (other is ScreenSizeResolver && context == other.context)

    override fun hashCode() = context.hashCode()
}
