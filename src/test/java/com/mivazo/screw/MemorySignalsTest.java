/*
 * Checks MemorySignals under Robolectric. After install, it keeps the highest trim level seen
 * until consumeTrimLevel takes it, and a low-memory callback counts as level 80. A null context or
 * a second install registers nothing. lastExitInfo joins six fields of the latest recorded exit
 * with | or returns an empty string. Because MemorySignals holds its state in static fields, each
 * test first resets the private _installed flag by reflection and drains any pending level.
 */
package com.mivazo.screw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class MemorySignalsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts as a new process: not installed, no level pending. */
    @Before
    public void newProcess() throws Exception {
        // The flag is static, so a later test's install would otherwise count as a second install
        // and register nothing.
        Field installed = MemorySignals.class.getDeclaredField("_installed");
        installed.setAccessible(true);
        installed.setBoolean(null, false);
        // Consuming once discards any level left by an earlier test, so each test starts with -1
        // pending.
        MemorySignals.consumeTrimLevel();
    }

    @Test
    public void keepsTheHighestLevelUntilConsumedAndLowMemoryIs80() {
        MemorySignals.install(app);
        assertEquals(-1, MemorySignals.consumeTrimLevel());
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        // RUNNING_LOW (10) beats RUNNING_MODERATE (5) even though it came first. Consuming it
        // clears the level, so the next call gives -1.
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, MemorySignals.consumeTrimLevel());
        assertEquals(-1, MemorySignals.consumeTrimLevel());
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        // BACKGROUND is 40 and MODERATE is 60, so 80 can only come from onLowMemory, which is
        // counted at the value of TRIM_MEMORY_COMPLETE.
        assertEquals(80, MemorySignals.consumeTrimLevel());
    }

    @Test
    public void aNullContextOrASecondInstallRegistersNothing() {
        MemorySignals.install(null);
        MemorySignals.install(app);
        Application other = new Application();
        // This context's application context is a different Application. If this install had
        // registered, the trim on other would leave a level pending, and the -1 below shows that
        // none is.
        MemorySignals.install(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return other;
            }
        });
        other.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(-1, MemorySignals.consumeTrimLevel());
        // The first install, on app, still receives callbacks, so UI_HIDDEN (20) comes through.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, MemorySignals.consumeTrimLevel());
    }

    @Test
    public void lastExitInfoGivesSixFieldsOfTheLatestExitOrNothing() {
        // With no recorded exit, and also with a null context, the result is an empty string.
        assertEquals("", MemorySignals.lastExitInfo(app));
        assertEquals("", MemorySignals.lastExitInfo(null));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_CRASH).setImportance(100)
                .setPss(1024).setRss(2048).setTimestamp(1_700_000_000_000L).build());
        // 4 is ApplicationExitInfo.REASON_CRASH. The second field is empty, and 100, 1024, 2048
        // and the timestamp follow in the order they were set on the builder.
        assertEquals("4||100|1024|2048|1700000000000", MemorySignals.lastExitInfo(app));
    }
}
