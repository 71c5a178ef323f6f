/*
 * Runs one start-up pass end to end: StandIns serve the app's requests, the launcher activity is
 * built with the intent the package manager resolves, and at most one hand-off to a next activity
 * is followed. The screen reached is dumped by walking its view tree from the decor view.
 */
package com.dalsazo.shareplan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/**
 * The host's part, and no more: starts the stand-in servers, launches the manifest's launcher
 * activity under Robolectric, lets its 2 s check run and prints the screen it reaches.
 * Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns standIns = StandIns.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(launch);
        // Robolectric's main looper is paused, so delayed posts only run when its clock is
        // advanced; 2 s lets a hand-off posted with that delay fire.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Null when the launcher stayed where it was, and then the launcher itself is printed.
        if (next != null) {
            screen = launch(next);
        }
        // Background threads such as AsyncTasks run on real time, so the sleep lets them finish
        // and the following idle delivers their results to the main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        standIns.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded by reflection; asSubclass throws ClassCastException
        // if the named class is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and makes the window visible, so views
        // have their content before printing.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Edit fields are TextViews too; when one is empty its hint is printed in brackets so
            // the field still shows up.
            System.out.println("  " + text.getText() + (text.getText().length() == 0 ? "[" + text.getHint() + "]" : ""));
        }
        // Children are visited in order, giving a depth-first listing from top to bottom of the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
