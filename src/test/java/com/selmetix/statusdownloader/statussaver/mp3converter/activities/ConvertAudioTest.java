/*
 * Checks audio extraction end to end. A fake clip with one video track and one audio track is
 * registered with Robolectric's MediaExtractor shadow, opened from the Saved grid into the
 * converter and converted. The test then checks either the written file or the failure path.
 * Direct calls to genVideoUsingMuxer check that each track flag copies only its own samples.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio.ConvertedAudioActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertAudioTest {
    /**
     * Sample bytes of the two fake tracks, given different lengths so that copying the wrong track
     * cannot pass.
     */
    private static final byte[] AUDIO = {1, 2, 3, 4};
    private static final byte[] VIDEO = {9, 8, 7, 6, 5};
    private File video;

    @Before
    public void setUp() throws Exception {
        TestHelper.reset();
        // Ten zero bytes whose contents are never parsed; only the path matters, because it keys
        // the registered tracks.
        video = TestHelper.file(Common.statusFolder, "clip.mp4", 10, 1000);
        DataSource source = DataSource.toDataSource(video.getPath());
        // Video becomes track 0 and audio track 1, so picking audio must skip the first track.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 8, 8), VIDEO);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), AUDIO);
    }

    /** Opens the converter as the Saved grid does, taps convert and waits for the task; only a
     * conversion that worked opens the list. */
    private static ConvertAudioActivity convert(boolean registered) throws Exception {
        // Cell 0 is the clip, the only file in the Saved folder.
        Intent intent = TestHelper.tap(TestHelper.open(DownloadsActivity.class, null), 0);
        // Appending a suffix gives a path with no registered tracks, so the conversion must fail.
        if (!registered) intent.putExtra("fileUri", intent.getStringExtra("fileUri") + ".none");
        ConvertAudioActivity activity = TestHelper.open(ConvertAudioActivity.class, intent);
        ShadowVideoView videoView = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(intent.getStringExtra("fileUri"), videoView.getVideoPath());
        // The converter starts playing the clip as soon as it opens.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        activity.findViewById(R.id.convert).performClick();
        assertEquals("Converting to mp3", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // The dialog closing marks the end of the task; idleUntil gives up after about 5 seconds,
        // 500 rounds of 10 ms.
        TestHelper.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Success finishes the converter and opens the list. Failure keeps the converter open,
        // shows a toast and starts nothing.
        assertEquals(registered, activity.isFinishing());
        assertEquals(registered ? ConvertedAudioActivity.class.getName() : null,
                next == null ? null : next.getComponent().getClassName());
        assertEquals(registered ? null : "Conversion failed", ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void convertWritesTheAudioTrackAndOpensTheList() throws Exception {
        convert(true);
        File[] files = Common.audioFolder.listFiles();
        assertEquals(1, files.length);
        // The name is Audio followed by digits, so the test matches a pattern rather than an exact
        // name.
        assertTrue(files[0].getName().matches("Audio\\d+\\.mp3"));
        // Only the audio samples reach the file; the video track is left out.
        assertArrayEquals(AUDIO, FileUtils.readFileToByteArray(files[0]));
    }

    @Test
    public void aPathWithoutMediaWritesNothingAndStays() throws Exception {
        convert(false);
        ConvertedAudioActivity list = TestHelper.open(ConvertedAudioActivity.class, null);
        // The failed run must leave no file for the list to show.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerViewAudios)).getAdapter().getItemCount());
    }

    @Test
    public void muxerCopiesTheChosenTrack() throws Exception {
        File audio = new File(Common.audioFolder, "a.mp3");
        // Passing -1 and -1 copies the whole span.
        new Common().genVideoUsingMuxer(video.getPath(), audio.getPath(), -1, -1, true, false);
        assertArrayEquals(AUDIO, FileUtils.readFileToByteArray(audio));
        File picture = new File(Common.audioFolder, "v.mp4");
        new Common().genVideoUsingMuxer(video.getPath(), picture.getPath(), -1, -1, false, true);
        assertArrayEquals(VIDEO, FileUtils.readFileToByteArray(picture));
    }
}
