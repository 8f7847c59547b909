/*
 * Stand-in for media3's listener set (not served here): only its event types are used.
 */
package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

public final class ListenerSet {
    private ListenerSet() {
    }

    /** An event delivered to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** An event delivered to one listener once an iteration over the set has finished. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet flags);
    }
}
