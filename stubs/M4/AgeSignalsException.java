/*
 * Stand-in for the Play age signals API's failure (not served here): an error code, negative for
 * the API's own errors.
 */
package M4;

public class AgeSignalsException extends Exception {
    public final int errorCode;

    public AgeSignalsException(int errorCode) {
        super("Age signals error " + errorCode);
        this.errorCode = errorCode;
    }
}
