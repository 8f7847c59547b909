package app.display

import android.view.View
import common.Helpers
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that computes the size of the image based on the layout size of a [View].
 *
 * @param view The view to compute the size of.
 */
class ViewSizeResolver(
    val view: View,
) : SizeResolver {

    override suspend fun size(): PixelSize {
        // When the size is already known it is returned without registering any listener.
        val size = Helpers.knownSize(this)
        if (size != null) {
            return size
        }

        // Not measurable yet: wait for the next pre-draw pass.
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawSizeListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            continuation.invokeOnCancellation {
                // The observer captured at registration may no longer be alive. In that case the
                // listener is removed from the view's current observer.
                val observer = if (viewTreeObserver.isAlive) viewTreeObserver else view.viewTreeObserver
                observer.removeOnPreDrawListener(preDrawListener)
            }
        }
    }

    override fun equals(other: Any?) = this === other || (other is ViewSizeResolver && view == other.view)

    override fun hashCode() = 31 * view.hashCode() + true.hashCode()
}
