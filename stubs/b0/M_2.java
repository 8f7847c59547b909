/*
 * Stand-in for the Moloco ad SDK's dispose result (an ad service, not rebuilt), under the shrunk
 * name the code uses: it keeps the web view and kind it was made with.
 */
package b0;

import android.webkit.WebView;

public class M_2 {
    public final WebView webView;
    public final int kind;

    public M_2(WebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }
}
