/*
 * Stand-in for the Mbridge ad SDK's video view (an ad service, not rebuilt): it holds the player
 * view, and its two click paths only record that they ran.
 */
package com.mbridge.msdk.video.module;

import java.util.ArrayList;
import java.util.List;

public class MBridgeVideoView {
    final VideoPlayerView videoPlayerView;
    /** The click paths taken: "access$66000", or "access$66100:" and the event. */
    public final List<String> clickPaths = new ArrayList<>();

    public MBridgeVideoView(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
    }

    static void access$66000(MBridgeVideoView view) {
        view.clickPaths.add("access$66000");
    }

    static void access$66100(MBridgeVideoView view, String event) {
        view.clickPaths.add("access$66100:" + event);
    }
}
