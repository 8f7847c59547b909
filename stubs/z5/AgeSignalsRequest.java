/*
 * Stand-in for the Play age signals API's request (not served here), under the shrunk name the
 * code uses.
 */
package z5;

public class AgeSignalsRequest {
    public final int code;

    public AgeSignalsRequest(int code) {
        this.code = code;
    }
}
