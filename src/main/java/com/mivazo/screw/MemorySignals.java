package com.mivazo.screw;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.List;

/**
 * Process-wide memory signals.
 *
 *  - {@link #install} registers a {@link ComponentCallbacks2} that records onTrimMemory / onLowMemory
 *    in {@link #_trimLevel} until it is read by {@link #consumeTrimLevel}.
 *  - {@link #lastExitInfo} reports the most recent process-exit reason — API 30+, empty below.
 */
public class MemorySignals {

    /** Latest onTrimMemory/onLowMemory level since the last consume; -1 = none. */
    private static volatile int _trimLevel = -1;

    /** Returns the pending trim/low-memory level (if any) and clears it. */
    public static int consumeTrimLevel() {
        int v = _trimLevel;
        _trimLevel = -1;
        return v;
    }

    /**
     * Set before registering, so a repeated call never adds a second callback.
     */
    private static boolean _installed = false;

    /** Idempotent — safe to call from Application.onCreate(). */
    public static void install(Context context) {
        if (_installed || context == null) return;
        _installed = true;
        // Registered on the application context so the callback lives as long as the process, not
        // an Activity.
        Context app = context.getApplicationContext();
        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override public void onTrimMemory(int level) {
                // Keep the highest (most severe) level reported since the last poll.
                if (level > _trimLevel) _trimLevel = level;
            }
            // Overwrites whatever is pending. TRIM_MEMORY_COMPLETE is the top of the trim scale, so
            // a later onTrimMemory replaces it only with a greater level.
            @Override public void onLowMemory() { _trimLevel = TRIM_MEMORY_COMPLETE; }
            @Override public void onConfigurationChanged(Configuration c) {}
        });
    }

    /**
     * The most recent process-exit reason for THIS app (pipe-separated): reason|description|
     * importance|pss|rss|timestamp. Empty on API < 30 or if none.
     */
    public static String lastExitInfo(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        // A null package means this app's own package, pid 0 matches any of its processes, and
        // maxNum 1 keeps only the most recent exit.
        List<ApplicationExitInfo> infos = am.getHistoricalProcessExitReasons(null, 0, 1);
        if (infos == null || infos.isEmpty()) return "";
        ApplicationExitInfo e = infos.get(0);
        // A null description becomes empty, so the result always has six pipe-separated fields.
        String desc = e.getDescription();
        if (desc == null) desc = "";
        return e.getReason() + "|" + desc + "|" + e.getImportance()
                + "|" + e.getPss() + "|" + e.getRss() + "|" + e.getTimestamp();
    }
}
