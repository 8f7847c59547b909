package analytics;

import androidx.media3.common.Player;

import session.Consumer;

import source.MediaSourceListener;

/**
 * Listens to player, media source and session events.
 **/
public interface AnalyticsSink extends Player.Listener, MediaSourceListener, Consumer {
}
