/*
 * Stand-in for the Mbridge ad SDK's video click listener (an ad service, not rebuilt): it holds
 * the video view.
 */
package com.mbridge.msdk.video.module;

public class VideoClickListener {
    final MBridgeVideoView videoView;

    public VideoClickListener(MBridgeVideoView videoView) {
        this.videoView = videoView;
    }
}
