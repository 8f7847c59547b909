package sizing

/** One side of a size: a pixel count, or undefined. */
interface Dimension
