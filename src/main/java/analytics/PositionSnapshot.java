/*
 * Value object recording a player position change: the old and new timeline, window index, media
 * period id and position, plus a window start and a content position. All ten fields are final and
 * are set only in the constructor. equals and hashCode cover exactly the same ten fields, so two
 * snapshots that are equal always produce the same hash and can be used as keys in hash-based
 * collections.
 */
package analytics;

import androidx.media3.common.Timeline;

import java.util.Arrays;

import source.MediaPeriodId;

import util.ObjectUtil;

public final class PositionSnapshot {

    public final long windowStartUs;
    public final Timeline oldTimeline;
    public final int oldWindowIndex;
    public final MediaPeriodId oldMediaPeriodId;
    public final long oldPositionUs;
    public final Timeline newTimeline;
    public final int newWindowIndex;
    public final MediaPeriodId newMediaPeriodId;
    public final long newPositionUs;
    public final long contentPositionUs;

    public PositionSnapshot(long windowStartUs, Timeline oldTimeline, int oldWindowIndex, MediaPeriodId oldMediaPeriodId, long oldPositionUs, Timeline newTimeline, int newWindowIndex, MediaPeriodId newMediaPeriodId, long newPositionUs, long contentPositionUs) {
        this.windowStartUs = windowStartUs;
        this.oldTimeline = oldTimeline;
        this.oldWindowIndex = oldWindowIndex;
        this.oldMediaPeriodId = oldMediaPeriodId;
        this.oldPositionUs = oldPositionUs;
        this.newTimeline = newTimeline;
        this.newWindowIndex = newWindowIndex;
        this.newMediaPeriodId = newMediaPeriodId;
        this.newPositionUs = newPositionUs;
        this.contentPositionUs = contentPositionUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so comparing getClass() accepts exactly the same objects as an
        // instanceof check would, and null is rejected before the cast.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PositionSnapshot other = (PositionSnapshot) obj;
        // The primitive fields are compared first, so a cheap mismatch such as a different
        // newPositionUs ends the check before any timeline or period id is compared through
        // ObjectUtil.areEqual.
        return windowStartUs == other.windowStartUs &&
                oldWindowIndex == other.oldWindowIndex &&
                oldPositionUs == other.oldPositionUs &&
                newWindowIndex == other.newWindowIndex &&
                newPositionUs == other.newPositionUs &&
                contentPositionUs == other.contentPositionUs &&
                ObjectUtil.areEqual(oldTimeline, other.oldTimeline) &&
                ObjectUtil.areEqual(oldMediaPeriodId, other.oldMediaPeriodId) &&
                ObjectUtil.areEqual(newTimeline, other.newTimeline) &&
                ObjectUtil.areEqual(newMediaPeriodId, other.newMediaPeriodId);
    }

    @Override
    public int hashCode() {
        // The longs and ints are boxed into the array, and the array holds the same ten fields
        // that equals compares. This keeps the hash consistent with equality: for example, two
        // snapshots that differ only in contentPositionUs are unequal and will usually hash
        // differently.
        return Arrays.hashCode(
                new Object[] {
                        windowStartUs,
                        oldTimeline,
                        oldWindowIndex,
                        oldMediaPeriodId,
                        oldPositionUs,
                        newTimeline,
                        newWindowIndex,
                        newMediaPeriodId,
                        newPositionUs,
                        contentPositionUs
                });
    }
}
