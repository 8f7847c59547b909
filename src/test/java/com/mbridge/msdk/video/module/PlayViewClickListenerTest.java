/*
 * Checks which path a click takes through PlayViewClickListener. Each case builds a video view
 * around a VideoPlayerView with a given template, performs a click on a plain View or a TextView,
 * and reads back triggerClickSource and the single recorded entry in clickPaths. A TextView on
 * template 902 takes one path, while any other view, any other template or a null template takes
 * the video_play_click path.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayViewClickListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Clicks the view with the listener of a video view whose template is given, and returns that video view. */
    private static MBridgeVideoView click(View view, RewardTemplateMode template) {
        MBridgeVideoView videoView = new MBridgeVideoView(new VideoPlayerView(template));
        view.setOnClickListener(new PlayViewClickListener(new VideoClickListener(videoView)));
        view.performClick();
        return videoView;
    }

    @Test
    public void aTextViewOnTemplate902TakesTheTemplatePath() {
        // A TextView is expected to give trigger source 1, and template 902 is expected to record
        // only the access$66000 path.
        MBridgeVideoView videoView = click(new TextView(context), new RewardTemplateMode(902));
        assertEquals(1, videoView.videoPlayerView.triggerClickSource);
        assertEquals(Collections.singletonList("access$66000"), videoView.clickPaths);
    }

    @Test
    public void anotherViewOrTemplateOrNoTemplateTakesTheVideoPlayClickPath() {
        MBridgeVideoView otherTemplate = click(new View(context), new RewardTemplateMode(901));
        // A plain View gives source 2, while a TextView gives 1 even with no template. So the
        // source follows the view type, while the path depends on both the view and the template.
        assertEquals(2, otherTemplate.videoPlayerView.triggerClickSource);
        assertEquals(Collections.singletonList("access$66100:video_play_click"), otherTemplate.clickPaths);

        // A null template is accepted and falls through to the same path as template 901.
        MBridgeVideoView noTemplate = click(new TextView(context), null);
        assertEquals(1, noTemplate.videoPlayerView.triggerClickSource);
        assertEquals(Collections.singletonList("access$66100:video_play_click"), noTemplate.clickPaths);
    }
}
