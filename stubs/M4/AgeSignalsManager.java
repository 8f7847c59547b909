/*
 * Stand-in for the Play age signals API's manager type (not served here).
 */
package M4;

import z5.AgeSignalsRequest;

public interface AgeSignalsManager {
    Task checkAgeSignals(AgeSignalsRequest request);
}
