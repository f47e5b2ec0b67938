package com.caltavik.standbydisplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** Starts the app as its launcher does and plays a user's touches, keys and waits. */
final class TestApp {
    private TestApp() {
    }

    static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    /** A later start: the agreement was accepted, then the given settings saved (key, value, ...). */
    static MainActivity start(Object... settings) {
        save(settings);
        return launch();
    }

    /** Saves the settings and applies them as the app does at start. */
    static void reload(MainActivity activity, Object... settings) {
        save(settings);
        activity.LoadSharedPreferencesConfig();
        activity.ReloadView();
    }

    private static void save(Object... settings) {
        SharedPreferences.Editor editor = config().edit().putBoolean("IsFirst", false);
        for (int i = 0; i < settings.length; i += 2) {
            String key = (String) settings[i];
            Object value = settings[i + 1];
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else editor.putString(key, (String) value);
        }
        editor.commit();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock thread tick once. */
    static void tick() throws InterruptedException {
        Thread.sleep(600);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(FragmentManager manager, String tag) {
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    /** Holds a finger on the screen for the given time. */
    static void press(Activity activity, long millis) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(millis);
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Opens the settings dialog as a user does, with a press held over 0.8 s. */
    static DialogFragment openSettings(MainActivity activity) throws InterruptedException {
        press(activity, 900);
        return dialog(activity.getSupportFragmentManager(), "SetDialog");
    }

    private static class ExitCalled extends SecurityException {
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and checks that it ends the process, catching System.exit. */
    static void assertEndsProcess(Action action) throws Exception {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            fail("the process did not end");
        } catch (ExitCalled expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Runs the action and checks that it does not end the process. */
    static void assertKeepsRunning(Action action) throws Exception {
        try {
            assertEndsProcess(action);
        } catch (AssertionError expected) {
            return;
        }
        fail("the process ended");
    }
}
