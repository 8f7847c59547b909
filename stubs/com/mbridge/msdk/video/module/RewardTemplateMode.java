/*
 * Stand-in for the Mbridge ad SDK's reward template mode (an ad service, not rebuilt).
 */
package com.mbridge.msdk.video.module;

public class RewardTemplateMode {
    private final int templateType;

    public RewardTemplateMode(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateType() {
        return templateType;
    }
}
