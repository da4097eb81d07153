/*
 * Opens each navigation drawer item the way a user would. The test taps the toolbar's navigation
 * button, lets the slide run to the end, taps the item, and waits again for the drawer to close.
 * It then builds the screen that MainActivity started and checks its title, its text, and that Up
 * finishes it.
 */
package com.welnerex.rightwrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnerex.rightwrench.activity.AboutActivity;
import com.welnerex.rightwrench.activity.HelpfulHintsActivity;
import com.welnerex.rightwrench.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * Jobs 13 and 14: the navigation drawer's helpful hints and about screens.
 */
public class DrawerJobsTest extends AppTestCase {

    /** Lets the drawer's slide finish: it moves only as the screen is drawn. */
    private static void settle(View view) {
        // One bitmap the size of the view is reused as the target for every frame that is drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty steps of 50 ms give the slide one second of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.draw(new Canvas(bitmap));
        }
    }

    /** Opens the drawer from the toolbar, clicks an item and returns the screen it opened. */
    private <T extends Activity> T openDrawerItem(Class<T> screen, int position, String title, int text) {
        MainActivity main = launch();
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        // The drawer toggle's button is an ImageButton in the toolbar, so it is found by its type
        // and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        settle(main.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView items = main.findViewById(R.id.drawer_recycler_view);
        items.getChildAt(position).findViewById(R.id.drawer_item_textview).performClick();
        settle(main.getWindow().getDecorView());
        // MainActivity.onClick closes the drawers after starting the screen, so the drawer must be
        // shut once the slide ends.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        T opened = open(main, screen);
        assertEquals(title, opened.getTitle().toString());
        // Both screens show their text in the view with the id hints_textview, so one check serves
        // both.
        assertEquals(opened.getString(text), ((TextView) opened.findViewById(R.id.hints_textview)).getText().toString());
        clickMenu(opened, android.R.id.home);
        // Up must finish the screen and return to the main screen.
        assertTrue(opened.isFinishing());
        return opened;
    }

    @Test
    public void firstItemOpensHelpfulHints() {
        // Positions 0 and 1 match the cases in MainActivity.onClick.
        openDrawerItem(HelpfulHintsActivity.class, 0, "Helpful Hints", R.string.helpful_hints);
    }

    @Test
    public void secondItemOpensAbout() {
        openDrawerItem(AboutActivity.class, 1, "About", R.string.about);
    }
}
