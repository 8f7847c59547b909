/*
 * Stand-in for media3's timeline (not served here).
 */
package androidx.media3.common;

public class Timeline {
}
