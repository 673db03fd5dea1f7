/*
 * Robolectric tests that drive the main screen's drawer, its history labels, the share and
 * More-info options menu and the More screen, and check each step by the Intent a screen asks to
 * start. openMain sets the results.url property, registers SmsInbox on the "sms" authority and
 * builds MainActivity. Every controller passes through track into started, so closeAll can pause,
 * stop and destroy them all after each test. drawerItem opens the drawer through the toolbar
 * button, steps its slide with idle, selects an item and returns the next started Intent. open
 * turns such an Intent back into a running screen.
 */
package com.vallarel.playborlette.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.playborlette.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.SmsInbox;

/** Drawer, history labels, share and More, each reached from the screen a user is on. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Every controller built through track, in start order; closeAll walks it to take down each
     * screen, including those opened by open.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;

    @Before
    public void openMain() {
        // The results site points nowhere: the main screen must open all the same.
        System.setProperty("results.url", "http://127.0.0.1:9/");
        // Registered before MainActivity is built, so any query the screen makes on the "sms"
        // authority during creation reaches SmsInbox.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // setup runs create, start, resume and the first layout; track records the controller
        // before the activity reference is kept.
        main = track(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @After
    public void closeAll() {
        // Play's tabs are process-wide singletons: a Play screen left open would keep them.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Cleared so that no later test inherits the address.
        System.clearProperty("results.url");
    }

    @Test
    public void drawerItemsAndHistoryLabelsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // items and screens are parallel arrays: entry i of one must match entry i of the other,
        // and both must keep the same length or the loop reads past screens.
        int[] items = {R.id.menu_histore, R.id.play_borlette, R.id.menu_relation_25,
                R.id.menu_tchala, R.id.menu_relation_opera, R.id.menu_message_catcher, R.id.nav_more};
        Class<?>[] screens = {HistoryActivity.class, PlayBorletteActivity.class,
                RelationPlus25Activity.class, TchalaActivity.class, OperaActivity.class,
                SMSReaderActivity.class, MoreActivity.class};
        for (int i = 0; i < items.length; i++) {
            // drawerItem has already asserted that the drawer was open, and it returns the Intent
            // the item started; the component class name identifies the requested screen.
            assertEquals(screens[i].getName(), drawerItem(items[i]).getComponent().getClassName());
            // After an item is chosen and idle has stepped the slide, the drawer must have closed
            // again.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        for (int label : new int[]{R.id.midday_history, R.id.night_history}) {
            // The labels sit on the main screen itself, so they are clicked directly, with no
            // drawer involved.
            main.findViewById(label).performClick();
            assertEquals(HistoryActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Opens the drawer again so that the next back press has an open drawer to act on.
        navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
        idle();
        // The first back press with the drawer open must only close it, so the drawer is shut and
        // the activity is not finishing.
        main.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, the next back press finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOpensAChooserAndMoreInfoOpensMoreOnEveryScreenWithTheMenu() {
        // The main screen plus each drawer screen that carries the share and More-info menu; the
        // More screen itself is not included.
        List<Activity> screens = new ArrayList<>();
        screens.add(main);
        for (int item : new int[]{R.id.menu_histore, R.id.play_borlette, R.id.menu_relation_25,
                R.id.menu_tchala, R.id.menu_relation_opera, R.id.menu_message_catcher}) {
            // open starts each requested screen and tracks it, so closeAll destroys it afterwards.
            screens.add(open(drawerItem(item)));
        }
        // The drawer's share item is checked only on the main screen, against the Intent
        // drawerItem returns.
        assertShareChooser(main, drawerItem(R.id.nav_share));
        for (Activity screen : screens) {
            // A PopupMenu anchored on the decor view supplies an empty Menu for
            // onCreateOptionsMenu to fill, so its items can then be found by id.
            Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
            screen.onCreateOptionsMenu(menu);
            screen.onOptionsItemSelected(menu.findItem(R.id.main_nav_share));
            assertShareChooser(screen, shadowOf(screen).getNextStartedActivity());
            screen.onOptionsItemSelected(menu.findItem(R.id.more_info));
            // The message is the screen's class name, so a failure names the screen that broke.
            assertEquals(screen.getLocalClassName(), MoreActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreLeadsToFaqAndInstructionsWhoseUpArrowGoesBack() {
        Activity more = open(drawerItem(R.id.nav_more));
        // buttons and texts are parallel: button i must open the page whose body text is texts[i].
        int[] buttons = {R.id.button_faq, R.id.button_instruction};
        int[] texts = {R.string.faq_text, R.string.instruction_text};
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            // Cast to AppCompatActivity for getSupportParentActivityIntent and
            // onSupportNavigateUp.
            AppCompatActivity page = (AppCompatActivity) open(shadowOf(more).getNextStartedActivity());
            // This relies on the page's exact child order: the content frame's first child is the
            // layout root, whose child 0 is the toolbar and child 1 a container with the text
            // first.
            ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            Toolbar toolbar = (Toolbar) content.getChildAt(0);
            TextView text = (TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
            assertEquals(page.getString(texts[i]), text.getText().toString());
            // The arrow asks the host to go up to the manifest's parent; Robolectric records no
            // more than the request.
            assertTrue(navigationButton(toolbar).isShown());
            assertEquals(MoreActivity.class.getName(),
                    page.getSupportParentActivityIntent().getComponent().getClassName());
            // onSupportNavigateUp returns true when the up request was handled.
            assertTrue(page.onSupportNavigateUp());
        }
    }

    /**
     * Opens the drawer, asserts it is open, selects item id and returns the Intent main asked to
     * start. Robolectric's getNextStartedActivity takes that Intent off its queue, so each call
     * sees only the newest start. If the item starts nothing, the result is null and the caller
     * fails on getComponent.
     */
    private Intent drawerItem(int id) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // performIdentifierAction with flags 0 runs the item's selection handling as a tap would.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Looks up the Intent's component class by name and builds that activity with the Intent as
     * its launch intent, so any extras the screen reads are present. An unknown class name becomes
     * an AssertionError, failing the test.
     */
    private Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /**
     * Generic so the caller keeps the exact controller type, for example
     * ActivityController<MainActivity>, and its get() needs no cast.
     */
    private <T extends ActivityController<?>> T track(T controller) {
        started.add(controller);
        return controller;
    }

    /**
     * The Intent must be a chooser that wraps a plain-text ACTION_SEND whose subject and text
     * equal the screen's string resources; every assertion message names the screen.
     */
    private static void assertShareChooser(Activity screen, Intent chooser) {
        String where = screen.getLocalClassName();
        assertEquals(where, Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(where, Intent.ACTION_SEND, send.getAction());
        assertEquals(where, "text/plain", send.getType());
        assertEquals(where, screen.getString(R.string.suject_info), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(where, screen.getString(R.string.message_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Takes the first ImageButton among the toolbar's direct children as its navigation button,
     * and fails when there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no up arrow");
    }

    /** Runs a second of frames: Robolectric draws none, so the drawer's slide is stepped here. */
    private void idle() {
        // 20 steps of 50 ms make the second; computeScroll after each step lets the drawer move
        // its panel by the elapsed time.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
        // A final idle runs whatever was posted for the current moment, such as the drawer's open
        // or close callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
