package app.display

import android.view.ViewTreeObserver
import common.Helpers
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Waits for a pre-draw pass in which the resolver's view has a known size, then removes itself
 * and resumes [continuation] with that size.
 */
class PreDrawSizeListener(
    private val resolver: ViewSizeResolver,
    private val viewTreeObserver: ViewTreeObserver,
    private val continuation: CancellableContinuation<PixelSize>,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val size = Helpers.knownSize(resolver)
        if (size != null) {
            val observer = if (viewTreeObserver.isAlive) viewTreeObserver else resolver.view.viewTreeObserver
            // Once removed, the observer calls this listener no more, so it resumes only once.
            observer.removeOnPreDrawListener(this)
            continuation.resume(size)
        }
        return true
    }
}
