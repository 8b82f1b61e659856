package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.widget.VideoView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestStorage;
import com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio.ConvertedAudioActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertAudioTest {
    private static final byte[] AUDIO = {1, 2, 3, 4};
    private static final byte[] VIDEO = {9, 8, 7, 6, 5};
    private File video;

    @Before
    public void setUp() throws Exception {
        TestStorage.reset();
        video = TestStorage.file(Common.statusFolder, "clip.mp4", 10, 1000);
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 8, 8), VIDEO);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), AUDIO);
    }

    /** Opens the converter as the Saved grid does, taps convert and waits for the task. */
    private static ConvertAudioActivity convert(boolean registered) throws Exception {
        DownloadsActivity grid = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        if (!registered) intent.putExtra("fileUri", intent.getStringExtra("fileUri") + ".none");
        ConvertAudioActivity activity = Robolectric.buildActivity(ConvertAudioActivity.class, intent).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(intent.getStringExtra("fileUri"), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        activity.findViewById(R.id.convert).performClick();
        assertEquals("Converting to mp3", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        TestStorage.idleUntil(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ConvertedAudioActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    public void convertWritesTheAudioTrackAndOpensTheList() throws Exception {
        convert(true);
        File[] files = Common.audioFolder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Audio\\d+\\.mp3"));
        assertArrayEquals(AUDIO, FileUtils.readFileToByteArray(files[0]));
    }

    @Test
    public void aPathWithoutMediaWritesNothing() throws Exception {
        convert(false);
        File[] files = Common.audioFolder.listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void muxerCopiesTheChosenTrack() throws Exception {
        File audio = new File(Common.audioFolder, "a.mp3");
        new Common().genVideoUsingMuxer(video.getPath(), audio.getPath(), -1, -1, true, false);
        assertArrayEquals(AUDIO, FileUtils.readFileToByteArray(audio));
        File picture = new File(Common.audioFolder, "v.mp4");
        new Common().genVideoUsingMuxer(video.getPath(), picture.getPath(), -1, -1, false, true);
        assertArrayEquals(VIDEO, FileUtils.readFileToByteArray(picture));
    }
}
