/*
 * Handles a click on the play view by recording on the player view which kind of view was clicked,
 * then sending the click down one of two paths on the video view, chosen by the reward template
 * type.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.ViewClickListener;

final class PlayViewClickListener extends ViewClickListener {
    /**
     * Its videoView gives access to the player view this listener updates.
     */
    final VideoClickListener outer;

    PlayViewClickListener(VideoClickListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected final void onViewClicked(View view) {
        // Text views report click source 1, any other view source 2
        if (view instanceof TextView) {
            outer.videoView.videoPlayerView.setTriggerClickSource(1);
        } else {
            outer.videoView.videoPlayerView.setTriggerClickSource(2);
        }

        // Only template type 902 takes the first path. A null template mode falls through to the
        // "video_play_click" path.
        if (outer.videoView.videoPlayerView.getRewardTemplateMode() != null && outer.videoView.videoPlayerView.getRewardTemplateMode().getTemplateType() == 902) {
            MBridgeVideoView.access$66000(outer.videoView);
        } else {
            MBridgeVideoView.access$66100(outer.videoView, "video_play_click");
        }
    }
}
