package app.display

/** Gives the size that an image is to be loaded at. */
interface SizeResolver {
    suspend fun size(): PixelSize
}
