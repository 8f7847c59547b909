/*
 * Stand-in for the Play age signals API's manager (not served here), under the shrunk name the
 * code uses. Kind 11 is the fake manager, whose task succeeds with the response set on it; any
 * other kind asks the service through its client.
 */
package G2;

import M4.AgeSignalsClient;
import M4.AgeSignalsManager;
import M4.AgeSignalsResponse;
import M4.Task;

import z5.AgeSignalsRequest;

public class AgeSignalsManagerImpl implements AgeSignalsManager {
    private static final int KIND_FAKE = 11;

    private final AgeSignalsClient client;
    private final int kind;
    public AgeSignalsResponse response;

    public AgeSignalsManagerImpl(AgeSignalsClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    public AgeSignalsManagerImpl(int kind) {
        this(null, kind);
    }

    @Override
    public Task checkAgeSignals(AgeSignalsRequest request) {
        return kind == KIND_FAKE ? Task.forResult(response) : client.checkAgeSignals(request);
    }
}
