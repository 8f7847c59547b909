/*
 * Stand-in for the Mbridge ad SDK's player view (an ad service, not rebuilt): its reward template
 * mode, and the click source set on it.
 */
package com.mbridge.msdk.video.module;

public class VideoPlayerView {
    private final RewardTemplateMode rewardTemplateMode;
    public int triggerClickSource;

    public VideoPlayerView(RewardTemplateMode rewardTemplateMode) {
        this.rewardTemplateMode = rewardTemplateMode;
    }

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public void setTriggerClickSource(int source) {
        triggerClickSource = source;
    }
}
