package source;

import util.ObjectUtil;

/** Identifies a media period by the uid of its period; equal uids make equal ids. */
public final class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MediaPeriodId && ObjectUtil.areEqual(periodUid, ((MediaPeriodId) obj).periodUid);
    }

    @Override
    public int hashCode() {
        return periodUid == null ? 0 : periodUid.hashCode();
    }
}
