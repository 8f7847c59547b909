package app.display

import sizing.Dimension

/** A side of [px] pixels. */
data class PixelDimension(val px: Int) : Dimension
