/*
 * Declares one operation that turns a stack-frame array into another stack-frame array.
 */
package trace;

public interface StackTraceTrimmer {
    StackTraceElement[] filterFrames(StackTraceElement[] frames);
}
