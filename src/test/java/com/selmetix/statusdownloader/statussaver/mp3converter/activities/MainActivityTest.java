/*
 * Taps each start button in turn and checks which screen it starts. The assertion right after each
 * click relies on showAd running its callback straight away when no ad is ready.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio.ConvertedAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheThreeScreens() {
        MainActivity activity = TestHelper.open(MainActivity.class, null);
        int[] buttons = {R.id.buttonBusiness, R.id.buttonSaved, R.id.buttonConverted};
        Class<?>[] screens = {BusinessActivity.class, DownloadsActivity.class, ConvertedAudioActivity.class};
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // open.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
