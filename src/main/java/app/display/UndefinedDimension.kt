package app.display

import sizing.Dimension

/** A side whose size is not set. */
object UndefinedDimension : Dimension {
    override fun toString() = "UndefinedDimension"
}
