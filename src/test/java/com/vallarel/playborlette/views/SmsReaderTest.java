package com.vallarel.playborlette.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.vallarel.playborlette.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.SmsInbox;

/** The SMS reader lists the lottery senders' inbox messages, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for every row to be laid out
public class SmsReaderTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, made long by the L suffix so date
     * arithmetic stays in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * One base time per test instance, so the inserted dates and the expected rows agree to the
     * millisecond.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void fillInbox() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // Inserted out of date order and mixed with senders MOM and a phone number; the expected
        // list drops those two and orders the rest by date, so insertion order cannot pass for
        // sorting.
        receive("LOTTO3", "Lotto3 123", now - 4 * DAY);
        receive("BOLET-LISA", "Borlette 12", now - 2 * DAY);
        receive("MOM", "Call me", now - DAY);
        receive("LOTTO5", "Lotto5 12345", now - 3 * DAY);
        receive("LOTTO4", "Lotto4 1234", now - 5 * DAY);
        receive("+50937000000", "Hello", now);
    }

    @After
    public void clearSite() {
        // Only the first test sets the property, but clearing it after every test keeps either
        // order of runs the same.
        System.clearProperty("results.url");
    }

    @Test
    public void drawerOpensTheLotteryMessagesNewestFirstPullReloadsAndMenuOpensMessaging() throws Exception {
        // Granted before the reader is created, so it reads the inbox instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        System.setProperty("results.url", "http://127.0.0.1:9/");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.menu_message_catcher, 0);
        // The reader is built from the Intent that the drawer item started, so it gets the launch
        // extras a user would.
        SMSReaderActivity reader = Robolectric.buildActivity(SMSReaderActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = reader.findViewById(R.id.recycler_view_sms);

        // Newest first: 2, 3, 4 and 5 days old.
        assertEquals(Arrays.asList(
                row("BOLET-LISA", "Borlette 12", now - 2 * DAY),
                row("LOTTO5", "Lotto5 12345", now - 3 * DAY),
                row("LOTTO3", "Lotto3 123", now - 4 * DAY),
                row("LOTTO4", "Lotto4 1234", now - 5 * DAY)), shown(list));

        // Only 1000 ms old and from a lottery sender, so after the reload it must head the list,
        // making 4 + 1 = 5 rows.
        receive("LOTTO4", "Lotto4 9876", now - 1000);
        // The listener sits in SwipeRefreshLayout's private mListener field, read by reflection
        // and called directly as a pull gesture would; this breaks if the library renames that
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(reader.findViewById(R.id.pullToRefresh))).onRefresh();
        List<String> reloaded = shown(list);
        assertEquals(5, reloaded.size());
        assertEquals(row("LOTTO4", "Lotto4 9876", now - 1000), reloaded.get(0));

        // PopupMenu supplies an empty Menu for the reader to fill, so the item can be found by id.
        Menu menu = new PopupMenu(reader, list).getMenu();
        reader.onCreateOptionsMenu(menu);
        reader.onOptionsItemSelected(menu.findItem(R.id.message_list));
        Intent messaging = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, messaging.getAction());
        assertEquals("vnd.android-dir/mms-sms", messaging.getType());
        assertTrue(messaging.hasCategory(Intent.CATEGORY_DEFAULT));
        // Pausing stops the main screen before the test ends.
        main.pause();
    }

    @Test
    public void withoutReadSmsThePermissionIsAskedAndTheListStaysEmpty() {
        // No permission is granted in this test.
        SMSReaderActivity reader = Robolectric.buildActivity(SMSReaderActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(reader).getLastRequestedPermission();
        // The reader asks with request code 1000 and for READ_SMS alone.
        assertEquals(1000, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, asked.requestedPermissions);
        assertEquals(0, ((RecyclerView) reader.findViewById(R.id.recycler_view_sms)).getAdapter().getItemCount());
    }

    /**
     * Inserts one inbox row with the address, body and date columns the reader reads back.
     */
    private static void receive(String address, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    /**
     * Builds the expected row text; the date uses a LONG date and SHORT time in the default
     * locale, so the reader must format dates the same way or the comparison fails.
     */
    private static String row(String address, String body, long date) {
        return address + " | " + body + " | "
                + DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault()).format(new Date(date));
    }

    /** The rows the list lays out: sender | text | date. */
    private static List<String> shown(RecyclerView list) {
        // Idles the main looper first so that pending adapter updates and layout run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Only laid-out child views are read, which is why the class config asks for a screen tall
        // enough for all rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list, i, R.id.txt_address) + " | " + text(list, i, R.id.txt_body) + " | " + text(list, i, R.id.txt_date));
        }
        return rows;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
