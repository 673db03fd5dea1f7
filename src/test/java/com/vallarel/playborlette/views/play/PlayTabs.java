package com.vallarel.playborlette.views.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.TestSupport;
import com.vallarel.playborlette.views.PlayBorletteActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the Play screen as a user does: tabs, rows, the option menu, validation, the dialer. */
final class PlayTabs {
    final ActivityController<PlayBorletteActivity> controller =
            Robolectric.buildActivity(PlayBorletteActivity.class).setup();
    final PlayBorletteActivity activity = controller.get();

    /** Taps the tab, draws the frames of the pager's scroll, and returns the page's fragment. */
    <T extends Fragment> T tab(int index, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    /** Types number/amount pairs: the first in the page's own fields, each next one in a row from "+". */
    static void enter(Fragment page, String... pairs) {
        List<EditText> fields = edits(page.getView(), new ArrayList<>());
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                page.getView().findViewById(R.id.add).performClick();
                fields = edits(lastRow(page), new ArrayList<>());
            }
            fields.get(0).setText(pairs[i]);
            fields.get(1).setText(pairs[i + 1]);
        }
    }

    static ViewGroup lastRow(Fragment page) {
        ViewGroup rows = page.getView().findViewById(R.id.container);
        return (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
    }

    private static List<EditText> edits(View v, List<EditText> found) {
        if (v instanceof EditText) found.add((EditText) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /** The rows a page will play, "number for amount", sorted. */
    static TreeSet<String> rows(ArrayMap<EditText, EditText> map) {
        TreeSet<String> rows = new TreeSet<>();
        for (int i = 0; i < map.size(); i++)
            rows.add(map.keyAt(i).getText() + " for " + map.valueAt(i).getText());
        return rows;
    }

    /** Taps the entry of the option menu (a real touch on the RecyclerView), or the view inside it. */
    static void tapMenu(Fragment page, int recycler, int position, int inside) {
        RecyclerView menu = page.getView().findViewById(recycler);
        menu.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View item = menu.findViewHolderForAdapterPosition(position).itemView;
        View target = inside == 0 ? item : item.findViewById(inside);
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        menu.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The start/end option's dialog: digits, which end (box id), amount, submit. */
    static void startOrEnd(Fragment page, int recycler, int position, String digits, String amount, int end) {
        tapMenu(page, recycler, position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(end).performClick();
        ((EditText) dialog.findViewById(R.id.id_number_start_end)).setText(digits);
        ((EditText) dialog.findViewById(R.id.id_all_end_by_amount)).setText(amount);
        submit(R.id.buttonSubmit);
    }

    /** Presses "validate" with CALL_PHONE granted; returns the confirmation's text. */
    static String validate(Fragment page) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.getView().findViewById(R.id.validation).performClick();
        return text(ShadowDialog.getLatestDialog());
    }

    /** Presses the latest dialog's submit button (the dialogs' OK / confirm). */
    static void submit(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** The text a dialog shows: its custom message, or its alert message. */
    static String text(Dialog dialog) {
        TextView message = dialog.findViewById(R.id.id_message);
        if (message == null) message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Validates: the confirmation lists each row and ends with the total; submitting dials the
     * given URIs, one per listed row, in the listed order.
     */
    void confirmsAndDials(Fragment page, String start, String total, List<String> listed, String... uris)
            throws InterruptedException {
        String confirmation = validate(page);
        for (String row : listed) assertTrue(confirmation, confirmation.contains(row));
        assertTrue(confirmation, confirmation.endsWith("Total: " + total));
        submit(R.id.buttonSubmit);
        List<String> dialed = dialed(uris.length);
        assertEquals(codes(confirmation, start), dialed);
        assertEquals(new TreeSet<>(Arrays.asList(uris)), new TreeSet<>(dialed));
    }

    /** Confirms the rows, then removes the last one and leaves the screen at once: each confirmed row is dialled. */
    void dialsAfterRemovingARowAndLeaving(Fragment page, String... uris) throws InterruptedException {
        validate(page);
        submit(R.id.buttonSubmit);
        lastRow(page).getChildAt(2).performClick();
        close();
        assertEquals(new TreeSet<>(Arrays.asList(uris)), new TreeSet<>(dialed(uris.length)));
    }

    /** Waits for the dialer: the tel: URIs of the ACTION_CALL intents, in the order started, 3 s apart. */
    private List<String> dialed(int count) throws InterruptedException {
        List<String> uris = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        TestSupport.idleUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (Intent.ACTION_CALL.equals(i.getAction())) {
                    uris.add(i.getDataString());
                    times.add(System.currentTimeMillis());
                }
            return uris.size() >= count;
        }, count * 3000L + 5000);
        for (int i = 1; i < count; i++)
            assertTrue("3 s apart", times.get(i) - times.get(i - 1) > 2000);
        return uris;
    }

    /** The URIs the rows listed by the confirmation should dial, in the listed order. */
    private static List<String> codes(String confirmation, String start) {
        List<String> codes = new ArrayList<>();
        Matcher row = Pattern.compile("(\\S+) for  (\\S+)").matcher(confirmation);
        while (row.find()) codes.add("tel:" + start + row.group(1).replace("x", "") + "*" + row.group(2) + "%23");
        return codes;
    }

    /** Nothing dialled and no other activity started. */
    void assertNothingStarted() {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(null, next == null ? null : next.getAction());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the screen (back) if still shown, so that the tabs' shared fragments can join the next one clean. */
    void close() {
        if (controller.get().isDestroyed()) return;
        controller.get().finish();
        controller.pause().stop().destroy();
    }
}
