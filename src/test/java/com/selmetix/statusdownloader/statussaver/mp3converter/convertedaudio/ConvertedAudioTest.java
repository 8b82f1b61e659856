/*
 * Exercises the converted-audio list over files written into Common.audioFolder. It checks which
 * files become rows, the size text of each row, and playing, sharing and deleting through a row's
 * popup menu. It also covers the empty-folder layout and the toast shown when a delete fails. Rows
 * are reached through the RecyclerView's view holders, so the activity is opened after the files
 * are in place.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConvertedAudioTest {
    private ConvertedAudioActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestHelper.reset();
        // The folder must exist before TestHelper.file writes into it; rowRulesAndFailedDelete
        // opens the activity while it is still empty.
        Common.audioFolder.mkdirs();
    }

    private void open() {
        activity = TestHelper.open(ConvertedAudioActivity.class, null);
        list = activity.findViewById(R.id.recyclerViewAudios);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and picks the item at index (0 share, 1 delete). */
    private void menu(int position, int index) {
        row(position).findViewById(R.id.imageViewOptions).performClick();
        // The popup's content view is a ListView of menu items, and the latest popup window is the
        // one this click opened.
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, index, 0);
    }

    @Test
    public void listPlayShareAndDelete() throws Exception {
        TestHelper.file(Common.audioFolder, "a.mp3", 1024, 1000);
        TestHelper.file(Common.audioFolder, "b.mp3", 2048, 1000);
        TestHelper.file(Common.audioFolder, "c.mp3", 3072, 1000);
        TestHelper.file(Common.audioFolder, "empty.mp3", 0, 1000);
        TestHelper.file(Common.audioFolder, "d.wav", 1024, 1000);
        open();
        // Four items: the three non-empty .mp3 files plus a row at position 2 with no file name;
        // empty.mp3 and d.wav are not listed.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("", text(2, R.id.textViewDateCreated));
        Set<String> shown = new HashSet<>();
        // The test does not rely on the order of a, b and c, so names are collected into a set.
        for (int position : new int[]{0, 1, 3}) {
            String name = text(position, R.id.textViewDateCreated);
            shown.add(name);
            // Size is the file length in whole KiB, so 2048 bytes shows as "Size : 2 kb".
            assertEquals("Size : " + new File(Common.audioFolder, name).length() / 1024 + " kb", text(position, R.id.textViewSize));
        }
        assertEquals(Set.of("a.mp3", "b.mp3", "c.mp3"), shown);

        String first = text(0, R.id.textViewDateCreated);
        row(0).findViewById(R.id.imageViewPlay).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // The play intent's data path ends with the name shown in that row.
        assertTrue(play.getData().getPath().endsWith("/" + first));

        menu(0, 0);
        assertEquals("Share Audio", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        menu(0, 1);
        // Deleting removes both the file on disk and its row, leaving three items.
        assertFalse(new File(Common.audioFolder, first).exists());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void rowRulesAndFailedDelete() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found_layout).getVisibility());

        File a = TestHelper.file(Common.audioFolder, "a.mp3", 10, 1000);
        TestHelper.file(Common.audioFolder, "b.MP3", 10, 1000);
        TestHelper.file(Common.audioFolder, "c.mp3", 10, 1000);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.not_found_layout).getVisibility());
        // Only two rows: b.MP3 is left out, so the extension match is case-sensitive.
        assertEquals(2, list.getAdapter().getItemCount());
        a.delete();
        // Both lowercase files are gone from disk, so whichever one row 0 holds, its delete fails.
        new File(Common.audioFolder, "c.mp3").delete();
        menu(0, 1);
        assertEquals("Failed to delete file", ShadowToast.getTextOfLatestToast());
        // A failed delete keeps the row in the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
