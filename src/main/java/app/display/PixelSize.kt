/*
 * Holds a width and a height as Dimension values and compares them by value. ZERO pairs two
 * UndefinedDimension values.
 */
package app.display

import sizing.Dimension

/** A two-dimensional size. */
class PixelSize(val width: Dimension, val height: Dimension) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PixelSize) {
            return false
        }
        if (width != other.width) {
            return false
        }
        if (height != other.height) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Computes 31 times the width's hash plus the height's hash, so swapping width and height
        // usually changes the result.
        val result = width.hashCode() * 31
        return height.hashCode() + result
    }

    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val ZERO = PixelSize(UndefinedDimension, UndefinedDimension)
    }
}
