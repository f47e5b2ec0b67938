/*
 * Checks the first start through the agreement and About dialogs, then the clock that runs
 * afterwards. Tests call tick() to let the app's clock thread post an update, and clear the views
 * first so each assertion proves a fresh write. One test calls the activity's handler directly
 * with message 1, to check the colon's colouring without waiting.
 */
package com.caltavik.standbydisplay;

import static com.caltavik.standbydisplay.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheAgreementAndOkStartsTheDisplay() throws Exception {
        MainActivity activity = launch();
        DialogFragment agreement = dialog(activity.getSupportFragmentManager(), "Agreement_Dialog");
        View page = agreement.requireView();
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) page.findViewById(R.id.Agreement_webView)).getLastLoadedUrl());
        // Opening the asset proves agreement.html is packaged, since open throws if the file is
        // missing.
        activity.getAssets().open("agreement.html").close();
        assertEquals(View.VISIBLE, page.findViewById(R.id.agreement_dialog_btn_cancel).getVisibility());
        // Before acceptance, the clock has not written the time view.
        assertEquals("", text(activity, R.id.ID_TimeView));

        page.findViewById(R.id.agreement_dialog_btn_ok).performClick();
        idle();
        // OK writes IsFirst false, closes the agreement and opens About in its place.
        assertFalse(config().getBoolean("IsFirst", true));
        assertFalse(agreement.isAdded());
        DialogFragment about = dialog(activity.getSupportFragmentManager(), "About_Dialog");
        assertEquals("版本: 2.2", ((TextView) about.requireView().findViewById(R.id.about_text2)).getText().toString());
        ((TextView) activity.findViewById(R.id.ID_TimeView)).setText("");
        tick();
        assertTrue(text(activity, R.id.ID_TimeView).matches("\\d\\d:\\d\\d:\\d\\d"));

        // A later start skips the agreement.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("Agreement_Dialog"));
    }

    @Test
    public void clockTicksTimeDateAndWeekday() throws Exception {
        MainActivity activity = start("ShowTime", false);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Agreement_Dialog"));
        // Started with ShowTime off; the speed readout shows 000 before any fix.
        assertEquals("000", text(activity, R.id.ID_ShowSpeedView));
        tick();
        // ShowTime turned on through reload takes effect on the next tick, with the time and
        // weekday views cleared first.
        reload(activity, "ShowTime", true);
        ((TextView) activity.findViewById(R.id.ID_TimeView)).setText("");
        ((TextView) activity.findViewById(R.id.ID_WeekView)).setText("");
        tick();
        long now = System.currentTimeMillis();
        assertTrue(text(activity, R.id.ID_TimeView).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(DateFormat.format("yyyy-MM-dd", now).toString(), text(activity, R.id.ID_DateView));
        assertEquals(DateFormat.format("EEEE", now).toString(), text(activity, R.id.ID_WeekView));
    }

    @Test
    public void withoutSecondsTheColonBlinksEachTick() {
        MainActivity activity = start("ShowSeconds", false);
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            Message tick = new Message();
            tick.what = 1;
            activity.mHandler.handleMessage(tick);
            Spanned time = (Spanned) ((TextView) activity.findViewById(R.id.ID_TimeView)).getText();
            assertTrue(time.toString().matches("\\d\\d:\\d\\d"));
            // The span covers the colon, index 2 to 3 of HH:mm, and its colour alternates between
            // the two calls.
            ForegroundColorSpan[] spans = time.getSpans(2, 3, ForegroundColorSpan.class);
            assertEquals(2, time.getSpanStart(spans[0]));
            assertEquals(3, time.getSpanEnd(spans[0]));
            colours[i] = spans[0].getForegroundColor();
        }
        assertNotEquals(colours[0], colours[1]);
    }
}
