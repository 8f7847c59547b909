/*
 * Holds two constants fixed once at class load: a retry count of zero and a timeout copied from
 * UnitTable.defaultValue.
 */
package markup;

import units.UnitTable;

public abstract class Durations {
    public static final int retryCount;
    public static final long timeoutUs;

    static {
        retryCount = 0;

        timeoutUs = UnitTable.defaultValue;
    }
}
