/*
 * Checks WebViewHostFactory for each type argument. With type 0, invoking it with a context places
 * the given web view alone in a FrameLayout, at full size, with a transparent background, and
 * makes it visible. With another type, invoking it with an H.M_2 instance returns a b0.M_2 that
 * holds the same web view and that type.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewHostFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WebView webView = new WebView(context);

    @Test
    public void typeZeroHostsTheWebViewFullSizeTransparentAndVisible() {
        // The view starts out gone, so the visibility check below shows that the factory sets
        // visibility itself.
        webView.setVisibility(View.GONE);
        // The result is cast to FrameLayout, so a host of any other type fails the test with
        // ClassCastException.
        FrameLayout host = (FrameLayout) new WebViewHostFactory(webView, 0).invoke(context);
        assertEquals(1, host.getChildCount());
        assertSame(webView, host.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
        assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void anotherTypeGivesTheDisposeResultOfTheWebView() {
        // Here the factory is invoked with a different argument type. The result is cast to
        // b0.M_2, and its kind is expected to equal the type passed in, which is 1.
        b0.M_2 result = (b0.M_2) new WebViewHostFactory(webView, 1).invoke(new H.M_2());
        assertSame(webView, result.webView);
        assertEquals(1, result.kind);
    }
}
