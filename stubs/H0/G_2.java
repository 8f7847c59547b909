/*
 * Stand-in for AndroidX core's notification builder (not served here), under the shrunk names the
 * code uses: e title, f text, g content intent, i priority, x channel, B the notification that
 * holds the small icon and ticker; b limits a text's length, d sets the large icon, e the style.
 * a() builds a real notification with android.app.Notification.Builder.
 */
package H0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class G_2 {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    private final Context context;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int i;
    public String x;
    public final Notification B = new Notification();
    private Bitmap largeIcon;
    private B_2 style;

    public G_2(Context context, String channelId) {
        this.context = context;
        this.x = channelId;
        B.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public G_2 d(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public G_2 e(B_2 style) {
        this.style = style;
        return this;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, x)
                : new Notification.Builder(context);
        builder.setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(i)
                .setSmallIcon(B.icon)
                .setTicker(B.tickerText)
                .setWhen(B.when)
                .setLargeIcon(largeIcon);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}
