/*
 * Holds two constants fixed once at class load: a retry count of zero and a timeout copied from
 * UnitTable.defaultValue.
 */
package markup;

import units.UnitKind;
import units.UnitTable;

public abstract class Durations {
    public static final int retryCount;
    public static final long timeoutUs;

    static {
        int count = 0;
        retryCount = count;

        UnitKind[] duration = UnitTable.kinds;
        timeoutUs = UnitTable.defaultValue;
    }
}
