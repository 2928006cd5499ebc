package com.renriria.link;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (the host in place of a device): StartUpActivity with the real
 * LinkApplication, follows the screens it routes to and prints each one's visible text. With
 * -Dlink.login=school/account/password it types that into the login screen and presses login.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        SoLoader.setInTestMode();
        Activity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        String login = System.getProperty("link.login", "");
        for (int hop = 0; hop < 4; hop++) {
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            System.out.println("=== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            if (!login.isEmpty() && activity.getClass().getSimpleName().equals("SchoolChoiceActivity")) {
                String[] parts = login.split("/");
                fill(activity.getWindow().getDecorView(), parts, new int[1]);
                login = "";
            }
        }
    }

    /** Runs the main looper for up to 8 s and returns the next screen the activity starts, if any. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Gives the screen 2 s to load what it asks the server for. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Types the parts into the screen's fields in order, then presses the first other clickable text. */
    private static boolean fill(View view, String[] parts, int[] field) {
        if (view instanceof EditText) {
            if (field[0] < parts.length) {
                ((EditText) view).setText(parts[field[0]++]);
            }
        } else if (view instanceof TextView && view.isClickable() && field[0] == parts.length) {
            System.out.println("--- login as " + parts[1]);
            return view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (fill(((ViewGroup) view).getChildAt(i), parts, field)) {
                    return true;
                }
            }
        }
        return false;
    }
}
