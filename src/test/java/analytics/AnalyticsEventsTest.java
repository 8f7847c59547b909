/*
 * Checks two event types. A ListenerEvent built with any of the shown codes can be delivered to an
 * EventCallback, with or without a FlagSet, and it throws when handed null or an object that is
 * not a callback. PositionSnapshot's equals and hashCode depend on each of its ten constructor
 * arguments. The snapshot helper builds a snapshot from a six-entry long array plus two timelines
 * and two period uids, so the equality test can vary one argument at a time.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Timeline;

import org.junit.Test;

import source.MediaPeriodId;

public class AnalyticsEventsTest {
    private final EventCallback listener = new EventCallback() {};

    @Test
    public void listenerEventIsDeliveredToAnEventCallbackWithAndWithoutFlags() {
        new ListenerEvent(3).invoke(listener);
        new ListenerEvent(12).invoke(listener);
        new ListenerEvent(3).invoke(listener, new FlagSet());
    }

    @Test
    public void listenerEventRefusesANullListenerOrAnotherType() {
        // A null listener must fail with NullPointerException and an object of the wrong type with
        // ClassCastException, in both the plain form and the FlagSet form.
        assertThrows(NullPointerException.class, () -> new ListenerEvent(3).invoke(null));
        assertThrows(ClassCastException.class, () -> new ListenerEvent(3).invoke("not a callback"));
        assertThrows(ClassCastException.class, () -> new ListenerEvent(3).invoke("not a callback", new FlagSet()));
    }

    /**
     * Two separate Timeline instances are needed because swapping one for the other is expected to
     * make two snapshots unequal.
     */
    private final Timeline oldTimeline = new Timeline();
    private final Timeline newTimeline = new Timeline();

    /**
     * Entries 1 and 3 are cast to int for the two int parameters, and the other four go in as
     * longs. For example, {1,2,3,4,5,6} passes 1, 2, 3, 4, 5 and 6 in that order, with the uids
     * wrapped in MediaPeriodId.
     */
    private PositionSnapshot snapshot(long[] values, Timeline oldT, Object oldUid, Timeline newT, Object newUid) {
        return new PositionSnapshot(values[0], oldT, (int) values[1], new MediaPeriodId(oldUid), values[2],
                newT, (int) values[3], new MediaPeriodId(newUid), values[4], values[5]);
    }

    @Test
    public void positionSnapshotsAreEqualWithEqualHashesExactlyWhenAllTenFieldsAre() {
        long[] values = {1, 2, 3, 4, 5, 6};
        PositionSnapshot base = snapshot(values, oldTimeline, "a", newTimeline, "b");
        PositionSnapshot same = snapshot(values.clone(), oldTimeline, "a", newTimeline, "b");
        assertEquals(base, same);
        assertEquals(base.hashCode(), same.hashCode());
        assertNotEquals(base, null);

        // Each pass adds 100 to one entry of a copy, so each of the six numeric arguments is shown
        // to affect equality on its own.
        for (int i = 0; i < values.length; i++) {
            long[] changed = values.clone();
            changed[i] += 100;
            assertNotEquals("value " + i, base, snapshot(changed, oldTimeline, "a", newTimeline, "b"));
        }
        // These four cases each change one timeline or one period uid, which covers the remaining
        // four of the ten arguments.
        assertNotEquals(base, snapshot(values, newTimeline, "a", newTimeline, "b"));
        assertNotEquals(base, snapshot(values, oldTimeline, "x", newTimeline, "b"));
        assertNotEquals(base, snapshot(values, oldTimeline, "a", oldTimeline, "b"));
        assertNotEquals(base, snapshot(values, oldTimeline, "a", newTimeline, "x"));
    }
}
