/*
 * Stand-in for media3's set of event flags (not served here).
 */
package androidx.media3.common;

public final class FlagSet {
}
