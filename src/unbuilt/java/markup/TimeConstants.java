/*
 * Holds static constants computed once during class initialization: a zero, two limits from e_2.P
 * called with 14 and 0, and a frame interval and window duration copied from TimingDefaults.
 */
package markup;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.e_2;

import timing.TimingDefaults;

public abstract class TimeConstants {
    public static final int zeroValue;
    public static final long fastLimitUs;
    public static final long frameIntervalUs;
    public static final long slowLimitUs;
    public static final long windowDurationUs;

    static {
        zeroValue = 0;

        fastLimitUs = e_2.P(14);

        slowLimitUs = e_2.P(0);

        frameIntervalUs = TimingDefaults.frameIntervalUs;

        windowDurationUs = TimingDefaults.windowDurationUs;
    }
}
