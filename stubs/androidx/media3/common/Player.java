/*
 * Stand-in for media3's player type (not served here): only its listener type is used.
 */
package androidx.media3.common;

public interface Player {
    interface Listener {
    }
}
