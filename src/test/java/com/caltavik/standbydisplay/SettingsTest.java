/*
 * Opens the settings dialog with a held press and checks that its controls save to the Config
 * preferences, apply to the running activity and survive a restart. Other tests save preferences
 * directly and call reload to check how each setting reshapes the views and the window. The
 * helpers read and set spinners and switches by view ID, read typefaces and window flags, and
 * convert sp sizes to pixels for the text-size checks. TestApp's start and reload write IsFirst
 * false with every save, so the agreement dialog never appears.
 */
package com.caltavik.standbydisplay;

import static com.caltavik.standbydisplay.TestApp.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the spinner's current item as text, the same text the app's string arrays hold.
     */
    private static String selected(View dialog, int spinner) {
        return ((Spinner) dialog.findViewById(spinner)).getSelectedItem().toString();
    }

    /**
     * Selects the first item whose text matches. If none matches, the test fails, so a renamed
     * array item shows up here.
     */
    private static void choose(View dialog, int spinnerId, String item) {
        Spinner spinner = dialog.findViewById(spinnerId);
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        fail("no item " + item);
    }

    private static void check(View dialog, int id, boolean checked) {
        ((CompoundButton) dialog.findViewById(id)).setChecked(checked);
    }

    private static Typeface[] fonts(MainActivity activity) {
        return new Typeface[] {((TextView) activity.findViewById(R.id.ID_TimeView)).getTypeface(),
                ((TextView) activity.findViewById(R.id.ID_ShowSpeedView)).getTypeface()};
    }

    private static int flags(MainActivity activity) {
        return activity.getWindow().getAttributes().flags;
    }

    /**
     * TextView sizes are in pixels, so sp values are converted with the same display metrics
     * before comparing.
     */
    private static float sp(MainActivity activity, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    /**
     * Checks every change made in the first test, so one check covers both the live activity and a
     * fresh start.
     */
    private static void assertChanged(MainActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.ID_DateView).getVisibility());
        assertEquals(sp(activity, 96), ((TextView) activity.findViewById(R.id.ID_TimeView)).getTextSize(), 0.01f);
        assertNotSame(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.ID_TimeView)).getTypeface());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ID_ShowCompassDialView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ID_GPSSignalChart).getVisibility());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // DirectionSize 0.5 scales the screen width and truncates; for example, 321 px gives (int)
        // 160.5 = 160.
        assertEquals((int) (width * 0.5f), activity.findViewById(R.id.ID_ShowCompassDialView).getLayoutParams().width);
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, flags(activity) & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(0, flags(activity) & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void longPressSettingsAreSavedAppliedAndKeptAfterRestart() throws Exception {
        MainActivity activity = start();
        View dialog = openSettings(activity).requireView();
        // Defaults as the dialog shows them before anything is saved: fullscreen mode, date on,
        // compass off, and the listed spinner values.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ID_FullScreenradioButton)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ID_Dateswitch)).isChecked());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.ID_Directionswitch)).isChecked());
        assertEquals("72", selected(dialog, R.id.ID_TimeFontSizespinner));
        assertEquals("1.0", selected(dialog, R.id.ID_DirectionSizespinner));
        assertEquals("0", selected(dialog, R.id.ID_Speedofupdatingdirectionspinner));
        assertEquals("20", selected(dialog, R.id.ID_GPSSnrShowCountspinner));
        assertEquals("100", selected(dialog, R.id.ID_TouchCloseTimespinner));
        assertEquals("Default", selected(dialog, R.id.ID_SpeedDirectionFontspinner));

        // Immersive takes the place of the default fullscreen radio choice.
        check(dialog, R.id.ID_ImmersiveradioButton, true);
        check(dialog, R.id.ID_Dateswitch, false);
        check(dialog, R.id.ID_Directionswitch, true);
        check(dialog, R.id.ID_GPSSnrswitch, true);
        check(dialog, R.id.ID_KeepScreenOnswitch, false);
        choose(dialog, R.id.ID_TimeFontSizespinner, "96");
        choose(dialog, R.id.ID_DateTimeFontspinner, "zLED");
        choose(dialog, R.id.ID_DirectionSizespinner, "0.5");
        choose(dialog, R.id.ID_Speedofupdatingdirectionspinner, "5");
        choose(dialog, R.id.ID_GPSSnrShowCountspinner, "30");
        choose(dialog, R.id.ID_TouchCloseTimespinner, "300");
        // OK saves, applies and closes the dialog. Idling runs the fragment transaction that
        // removes it.
        dialog.findViewById(R.id.ID_OKbutton).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SetDialog"));
        // Each chosen value is non-zero, so the fallback of 0 cannot pass by accident.
        assertEquals(5, config().getInt("Speedofupdatingdirection", 0));
        assertEquals(30, config().getInt("ShowGPSSNRCount", 0));
        assertEquals(300, config().getInt("TouchCloseTime", 0));
        assertChanged(activity);
        // A restart loads the saved values.
        assertChanged(launch());
    }

    @Test
    public void cancelClosesTheSettingsWithNoChange() throws Exception {
        MainActivity activity = start();
        View dialog = openSettings(activity).requireView();
        check(dialog, R.id.ID_Dateswitch, false);
        choose(dialog, R.id.ID_TimeFontSizespinner, "36");
        // Cancel drops the edits: no key is written, and the date and the 72 sp time size stay as
        // they were.
        dialog.findViewById(R.id.ID_Cancelbutton).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SetDialog"));
        assertFalse(config().contains("ShowDate"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ID_DateView).getVisibility());
        assertEquals(sp(activity, 72), ((TextView) activity.findViewById(R.id.ID_TimeView)).getTextSize(), 0.01f);
    }

    @Test
    public void aboutShowsTheVersionAndItsLinkOpensTheAgreementToClose() throws Exception {
        // About opens as a child of the settings dialog, and the agreement as a child of About.
        // Each is therefore found through its parent's child fragment manager.
        DialogFragment settings = openSettings(start());
        settings.requireView().findViewById(R.id.ID_Aboutbutton).performClick();
        idle();
        DialogFragment about = dialog(settings.getChildFragmentManager(), "About_Dialog");
        View aboutView = about.requireView();
        assertEquals("版本: 2.2", ((TextView) aboutView.findViewById(R.id.about_text2)).getText().toString());

        aboutView.findViewById(R.id.about_text14).performClick();
        idle();
        DialogFragment agreement = dialog(about.getChildFragmentManager(), "Agreement_Dialog");
        Button ok = agreement.requireView().findViewById(R.id.agreement_dialog_btn_ok);
        // Opened from About, the agreement hides its cancel button. Its OK closes only the
        // agreement, and About's button then closes only About, leaving settings open.
        assertEquals(View.GONE, agreement.requireView().findViewById(R.id.agreement_dialog_btn_cancel).getVisibility());
        assertEquals("关闭", ok.getText().toString());
        ok.performClick();
        idle();
        assertFalse(agreement.isAdded());
        aboutView.findViewById(R.id.about_button1).performClick();
        idle();
        assertFalse(about.isAdded());
        assertTrue(settings.isAdded());
    }

    @Test
    public void screenModesSetTheirWindowFlags() {
        MainActivity activity = start();
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int translucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Modes run in the order 2, 1, 0 and are masked with both flag sets, so each reload must
        // also clear the previous mode's flags; after mode 1, for example, no translucent flag may
        // remain.
        int[][] expected = {{2, translucent}, {1, full}, {0, 0}};
        for (int[] mode : expected) {
            reload(activity, "ScreenStatus", mode[0]);
            assertEquals("mode " + mode[0], mode[1], flags(activity) & (full | translucent));
        }
    }

    @Test
    public void everyFontNameLoadsAndAnUnknownOneKeepsTheDefault() {
        MainActivity activity = start();
        String[] names = activity.getResources().getStringArray(R.array.fonts);
        assertEquals(7, names.length);
        // Each name is applied to both fonts at once. Default maps to the plain default typeface,
        // any other name beginning with Default maps to the bold one, and every other name to a
        // loaded face.
        for (String name : names) {
            reload(activity, "DateTimeFont", name, "SpeedDirectionFont", name);
            for (Typeface font : fonts(activity)) {
                if (name.startsWith("Default")) {
                    assertSame(name, name.equals("Default") ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD, font);
                } else {
                    assertNotSame(name, Typeface.DEFAULT, font);
                }
            }
        }
        // A name outside the array leaves both views on the plain default.
        reload(activity, "DateTimeFont", "Wingdings", "SpeedDirectionFont", "Wingdings");
        for (Typeface font : fonts(activity)) {
            assertSame(Typeface.DEFAULT, font);
        }
    }

    @Test
    public void compassIsSizedFromTheScreenWidthAndHiddenWhenOff() {
        MainActivity activity = start("ShowDirection", true, "DirectionSize", 0.4f);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View dial = activity.findViewById(R.id.ID_ShowCompassDialView);
        // Width and height are both the truncated share of the screen width, so the dial stays
        // square; for example, 0.4 of 320 px is 128.
        assertEquals((int) (width * 0.4f), dial.getLayoutParams().width);
        assertEquals((int) (width * 0.4f), dial.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ID_ShowCompassDialMaskView).getVisibility());

        // Turning the compass off makes the dial and its mask INVISIBLE, so they keep their layout
        // space.
        reload(activity, "ShowDirection", false);
        assertEquals(View.INVISIBLE, dial.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ID_ShowCompassDialMaskView).getVisibility());
    }

    @Test
    public void numericSpinnerItemsParseBackToTheTextTheAppPassesIn() {
        MainActivity activity = start();
        // These four arrays feed integer settings, and direction_sizes feeds a float one. Each
        // item must equal its own parsed and printed form, so 1.0 passes as a float where 1 would
        // not, and 05 would fail as an integer.
        int[] integers = {R.array.time_sizes, R.array.direction_speeds, R.array.snr_counts, R.array.touch_close_times};
        for (int array : integers) {
            for (String item : activity.getResources().getStringArray(array)) {
                assertEquals(item, String.valueOf(Integer.parseInt(item)));
            }
        }
        for (String item : activity.getResources().getStringArray(R.array.direction_sizes)) {
            assertEquals(item, String.valueOf(Float.parseFloat(item)));
        }
    }
}
