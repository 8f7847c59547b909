/*
 * Checks the display size types under Robolectric. PixelSize must have value equality, a matching
 * hash and a fixed text form. ScreenSizeResolver must give a square whose side is the larger
 * display side. ViewSizeResolver must answer at once for a laid-out view, or else wait on a
 * pre-draw listener that is gone once the size arrives or the wait is cancelled.
 * preDrawListenerCount reads the observer's private listener list by reflection, so each test can
 * confirm that no listener is left behind.
 */
package app.display

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class DisplaySizeTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun size(width: Int, height: Int) = PixelSize(PixelDimension(width), PixelDimension(height))

    @Test
    fun pixelSizeEqualityHashAndText() {
        assertEquals(size(10, 20), size(10, 20))
        assertEquals(size(10, 20).hashCode(), size(10, 20).hashCode())
        assertNotEquals(size(10, 20), size(20, 10))
        assertNotEquals(size(10, 20).hashCode(), size(20, 10).hashCode())
        assertNotEquals(size(10, 20), "10x20")
        assertEquals("Size(width=PixelDimension(px=10), height=PixelDimension(px=20))", size(10, 20).toString())
        // PixelSize.ZERO is expected to equal a size whose two sides are UndefinedDimension, not
        // pixel sides.
        assertEquals(PixelSize(UndefinedDimension, UndefinedDimension), PixelSize.ZERO)
    }

    @Test
    fun screenSizeIsTheLargerDisplaySideForBoth() {
        // At mdpi one dp is one pixel, so 360x640 dp has a larger side of 640 pixels in either
        // orientation, and the expected result is 640x640 both times.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-mdpi")
        assertEquals(size(640, 640), runBlocking { ScreenSizeResolver(context).size() })
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-mdpi")
        assertEquals(size(640, 640), runBlocking { ScreenSizeResolver(context).size() })
    }

    private fun preDrawListenerCount(view: View): Int {
        val field = ViewTreeObserver::class.java.getDeclaredField("mOnPreDrawListeners")
        field.isAccessible = true
        // A null list is counted as zero listeners.
        val listeners = field.get(view.viewTreeObserver) ?: return 0
        // The list is only reached as an Object, so its size method is looked up on the runtime
        // class and invoked reflectively.
        val sizeMethod = listeners.javaClass.getDeclaredMethod("size")
        sizeMethod.isAccessible = true
        return sizeMethod.invoke(listeners) as Int
    }

    @Test
    fun viewSizeOfALaidOutViewComesAtOnce() {
        val view = View(context)
        view.layout(0, 0, 100, 50)
        assertEquals(size(100, 50), runBlocking { ViewSizeResolver(view).size() })
        // A view that already has a size is answered without registering any pre-draw listener.
        assertEquals(0, preDrawListenerCount(view))
    }

    @Test
    fun viewSizeOfAViewNotYetMeasuredComesAtTheNextPreDraw() {
        val view = View(context)
        // The Unconfined dispatcher runs the coroutine on this thread up to its first suspension,
        // so the listener is already registered when the next line dispatches a pre-draw.
        val pending = CoroutineScope(Dispatchers.Unconfined).async { ViewSizeResolver(view).size() }
        // The view has no layout params and zero width and height, so Helpers.knownSize returns
        // null and the wait stays pending.
        view.viewTreeObserver.dispatchOnPreDraw()
        assertFalse(pending.isCompleted)
        view.layout(0, 0, 80, 60)
        // After layout to 80x60, both sides are positive, so the listener removes itself and
        // resumes the wait during this dispatch. That is why getCompleted can be called right
        // away.
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(size(80, 60), pending.getCompleted())
        assertEquals(0, preDrawListenerCount(view))
    }

    @Test
    fun cancellingTheWaitRemovesTheListener() {
        val view = View(context)
        val pending = CoroutineScope(Dispatchers.Unconfined).async { ViewSizeResolver(view).size() }
        assertEquals(1, preDrawListenerCount(view))
        // The test expects cancelling alone, with no pre-draw pass in between, to unregister the
        // listener.
        pending.cancel()
        assertEquals(0, preDrawListenerCount(view))
    }
}
