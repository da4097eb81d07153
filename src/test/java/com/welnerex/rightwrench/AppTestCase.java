package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.activity.MainActivity;
import com.welnerex.rightwrench.activity.VehicleDetailActivity;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.DataService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the app as a user would: screens are opened from the intents the app starts, results are
 * handed back to the screen that asked for them, and clicks go to the real views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public abstract class AppTestCase {

    private final Map<Activity, Intent> startedBy = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    /** Each test starts the app afresh: the DataService singleton forgets the loaded data. */
    @Before
    public void newStart() throws Exception {
        Field instance = DataService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the first vehicle card of the list and returns the detail screen it opens. */
    protected VehicleDetailActivity tapVehicle(MainActivity main) {
        main.findViewById(R.id.vehicle_card_view).performClick();
        return open(main, VehicleDetailActivity.class);
    }

    /** Builds the screen that `from` started last, which must be of the given class. */
    protected <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        startedBy.put(activity, intent);
        parents.put(activity, from);
        return activity;
    }

    /** The screen has closed itself: its result goes back to the screen that opened it. */
    protected void returnFrom(Activity screen) {
        idle();
        assertTrue(screen.isFinishing());
        shadowOf(parents.get(screen)).receiveResult(startedBy.get(screen), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void clickMenu(Activity activity, int id) {
        assertTrue(shadowOf(activity).clickMenuItem(id));
        idle();
    }

    /** Clicks a button of the dialog on top. */
    protected static void clickDialog(int which) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    /** Long-presses a card, then clicks the action mode item with the given title. */
    protected static void cardAction(Activity activity, int recyclerViewId, int position, String action) {
        ((RecyclerView) activity.findViewById(recyclerViewId)).getChildAt(position).performLongClick();
        idle();
        View item = find(activity.getWindow().getDecorView(), action);
        item.performClick();
        idle();
    }

    protected static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The shown texts of each card in the list, in list order, joined by " | ". */
    protected static List<String> cards(Activity activity, int recyclerViewId) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            cards.add(String.join(" | ", texts(recyclerView.getChildAt(i))));
        }
        return cards;
    }

    /** The texts of the visible TextViews in a view tree. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stores a vehicle through the app's own DataService, as the add vehicle screen does. */
    protected static Vehicle storeVehicle(String make, String model) throws Exception {
        Vehicle vehicle = new Vehicle("Daily", 2007, make, model, "LX", "VIN5764", "ABC123", 12345, "Blue");
        DataService.getInstance().saveVehicle(RuntimeEnvironment.getApplication(), vehicle);
        return vehicle;
    }
}
