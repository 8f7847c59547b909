/*
 * Tracks the playing, reading and loading media periods together with the list mediaPeriodQueue
 * of period ids. It also keeps timelinesByPeriodId, a map from each tracked id to a timeline that
 * still contains it. updatePeriods rebuilds that map from the current fields, so callers set those
 * fields first and then pass in the new timeline. findCurrentPeriod and isSamePeriod match a
 * period id against the player's current period uid and ad position.
 */
package analytics;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedMap;

import app.media.extractor.SeekTableExtractor;

import source.MediaPeriodId;

import util.ObjectUtil;

/** Keeps track of media periods currently used by the player. */
public final class PeriodTracker {

  public final Timeline.Period period;

  public FixedMap timelinesByPeriodId;
  public FixedList mediaPeriodQueue;

  /**
   * Any of these three may be null, and addPeriodIfPresent skips a null id.
   */
  public MediaPeriodId playingPeriod;
  public MediaPeriodId readingPeriod;
  public MediaPeriodId loadingPeriod;

  public PeriodTracker(Timeline.Period period) {
    this.period = period;
    mediaPeriodQueue = ArrayFixedList.EMPTY;
    timelinesByPeriodId = FixedMap.EMPTY;
  }

  /** Returns the given period, or else the fallback, that matches the player's current period. */
  public static MediaPeriodId findCurrentPeriod(
      Player player,
      FixedList previousMediaPeriodQueue,
      MediaPeriodId oldReadingPeriod,
      Timeline.Period period) {
    Timeline currentTimeline = player.getCurrentTimeline();
    int currentPeriodIndex = player.getCurrentPeriodIndex();
    Object currentPeriodUid =
        currentTimeline.isEmpty() ? null : currentTimeline.getUidOfPeriod(currentPeriodIndex);
    // The value stays -1 while an ad plays or the timeline is empty. Otherwise it is the ad group
    // after the position inside the period: for example, a player position of 10 000 000 us minus
    // a positionInWindow of 2 000 000 us looks up 8 000 000 us.
    int currentAdGroupIndex = -1;
    if (!player.isPlayingAd() && !currentTimeline.isEmpty()) {
      long positionUs = Util.msToUs(player.getCurrentPosition());
      Timeline.Period currentPeriod = currentTimeline.getPeriod(currentPeriodIndex, period);
      currentAdGroupIndex = currentPeriod.getAdGroupIndexAfterPositionUs(positionUs - currentPeriod.getPositionInWindowUs());
    }
    // The first matching entry wins, so the order of the list decides which period is returned
    // when several match.
    for (int i = 0; i < previousMediaPeriodQueue.size(); i++) {
      MediaPeriodId previousPeriod = (MediaPeriodId) previousMediaPeriodQueue.get(i);
      boolean equalPeriodInCurrentTimeline = isSamePeriod(previousPeriod, currentPeriodUid,
          player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), currentAdGroupIndex);
      if (equalPeriodInCurrentTimeline) {
        return previousPeriod;
      }
    }
    // oldReadingPeriod is consulted only when the list is empty. With a non-empty list and no
    // match, the result is null.
    if (previousMediaPeriodQueue.isEmpty() && oldReadingPeriod != null) {
      boolean equalPeriodInCurrentTimeline = isSamePeriod(oldReadingPeriod, currentPeriodUid,
          player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), currentAdGroupIndex);
      return equalPeriodInCurrentTimeline ? oldReadingPeriod : null;
    }
    return null;
  }

  /** Verifies if the given period matches the current period and ad state. */
  public static boolean isSamePeriod(
      MediaPeriodId someMediaPeriodId,
      Object currentPeriodUid,
      boolean playingAd,
      int currentAdGroupIndex,
      int currentAdIndexInAdGroup,
      int currentNextAdGroupIndex) {
    // With an empty timeline, currentPeriodUid is null, so a non-null periodUid never matches.
    if (!someMediaPeriodId.periodUid.equals(currentPeriodUid)) {
      return false;
    }
    // While an ad plays, the group and the index within the group must both match. Outside ads,
    // the id must be content (adGroupIndex -1) with the same next ad group: for example, an id
    // whose nextAdGroupIndex is 2 matches only when the computed next group is also 2.
    boolean isPlayingAd =
        playingAd
                && someMediaPeriodId.adGroupIndex == currentAdGroupIndex
                && someMediaPeriodId.adIndexInAdGroup == currentAdIndexInAdGroup;
    boolean isNotAd = !playingAd && someMediaPeriodId.adGroupIndex == -1 && someMediaPeriodId.nextAdGroupIndex == currentNextAdGroupIndex;
    return isPlayingAd || isNotAd;
  }

  /**
   * Rebuilds the map from each tracked period to the timeline it belongs to.
   */
  public void updatePeriods(Timeline timeline) {
    SeekTableExtractor periodsBuilder = new SeekTableExtractor(4);
    // With an empty list, the reading, loading and playing periods are added in that order, and
    // the equality checks keep any id from being appended twice.
    if (mediaPeriodQueue.isEmpty()) {
      addPeriodIfPresent(periodsBuilder, readingPeriod, timeline);
      if (!ObjectUtil.areEqual(loadingPeriod, readingPeriod)) {
        addPeriodIfPresent(periodsBuilder, loadingPeriod, timeline);
      }
      if (!ObjectUtil.areEqual(playingPeriod, readingPeriod)
          && !ObjectUtil.areEqual(playingPeriod, loadingPeriod)) {
        addPeriodIfPresent(periodsBuilder, playingPeriod, timeline);
      }
    } else {
      for (int i = 0; i < mediaPeriodQueue.size(); i++) {
        addPeriodIfPresent(periodsBuilder, (MediaPeriodId) mediaPeriodQueue.get(i), timeline);
      }
      // The playing period is added only when the list lacks it, which avoids a duplicate entry.
      if (!mediaPeriodQueue.contains(playingPeriod)) {
        addPeriodIfPresent(periodsBuilder, playingPeriod, timeline);
      }
    }
    // The map is replaced as a whole, so any period not added above drops out. Lookups into the
    // previous map happen before this line overwrites it.
    timelinesByPeriodId = periodsBuilder.buildArray();
  }

  public void addPeriodIfPresent(SeekTableExtractor builder, MediaPeriodId periodId, Timeline timeline) {
    if (periodId == null) {
      return;
    }
    // The new timeline is preferred when it still contains the period uid. Otherwise the timeline
    // stored for that id in the previous map is used, and the id is dropped if neither holds it.
    int periodIndexInCurrentTimeline = timeline.getIndexOfPeriod(periodId.periodUid);
    if (periodIndexInCurrentTimeline != -1) {
      builder.append(periodId, timeline);
      return;
    }
    Timeline periodInOldTimeline = (Timeline) timelinesByPeriodId.get(periodId);
    if (periodInOldTimeline != null) {
      builder.append(periodId, periodInOldTimeline);
    }
  }
}
