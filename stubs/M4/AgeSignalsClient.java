/*
 * Stand-in for the Play age signals service (a Google service, not rebuilt): it answers as a
 * device without that service does, with a failed task whose error code says the API is not
 * available. It counts the requests it gets.
 */
package M4;

import android.content.Context;

import z5.AgeSignalsRequest;

public class AgeSignalsClient {
    public static final int API_NOT_AVAILABLE = -1;

    public static int requestCount;

    public AgeSignalsClient(Context context) {
    }

    public Task checkAgeSignals(AgeSignalsRequest request) {
        requestCount++;
        return Task.forFailure(new AgeSignalsException(API_NOT_AVAILABLE));
    }
}
