package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Communication.HttpRequest;
import stubs.StandIns;

/** Starts the stand-in servers for each test and waits on the app's AsyncTasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEMO_MOBILE = "9876543210";
    protected static final String DEMO_PASSWORD = "demo1234";

    protected StandIns standIns;

    @Before
    public void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stopStandIns() {
        standIns.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sets up the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts of the cells that the code added to a column, without the separators between them. */
    protected static List<String> cells(Activity activity, int column) {
        return cells(activity, column, 0);
    }

    /** The same from the child {@code first} on, for a column that starts with its heading. */
    protected static List<String> cells(Activity activity, int column, int first) {
        ViewGroup group = (ViewGroup) activity.findViewById(column);
        List<String> texts = new ArrayList<>();
        for (int i = first; i < group.getChildCount(); i += 2) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Logs in through the app's HttpRequest and opens MainActivity once its board has arrived. */
    protected static MainActivity openMain(String mobile, String password) throws InterruptedException {
        assertEquals("success", new HttpRequest(RuntimeEnvironment.getApplication()).LoginUser(mobile, password));
        return openMain();
    }

    protected static MainActivity openMain() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        await(() -> !shown(main, R.id.progress_layout));
        return main;
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
