package com.vallarel.playborlette.views.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.TestSupport;
import com.vallarel.playborlette.models.ModelBoules;
import com.vallarel.playborlette.views.MainActivity;
import com.vallarel.playborlette.views.OperaActivity;
import com.vallarel.playborlette.views.RelationPlus25Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import standin.ResultsSite;

/** Relation +25 and Opera boards: today's draw on the board, per time window, and the board rules. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ResultsSite site;

    @After
    public void restore() {
        for (ActivityController<?> controller : started) controller.pause();
        TimeZone.setDefault(zone);
        System.clearProperty("results.url");
        if (site != null) site.stop();
    }

    @Test
    public void relationPlus25ShowsTodaysStoredDrawFromTheDrawer() throws Exception {
        TestSupport.localHour(16);
        LocalDate today = LocalDate.now();
        store(today, "4 56 78 90", null, null);
        store(null, null, today.minusDays(1), "1 23 45 67");

        RelationPlus25Activity board = relation(fromDrawer(R.id.menu_relation_25, RelationPlus25Activity.class));
        RelationPlus25View view = board.findViewById(R.id.relationPlus25View);
        assertEquals("56 78 90 / 23 45 67", shown(view));
        // first, +17, +54 for each midday number; then the same for the evening numbers
        String drawn = drawn(view, false);
        assertEquals("56 73 10 78 95 32 90 07 44", drawn.substring(0, 26));
        assertTrue(drawn, drawn.contains(" 23 40 77 45 62 99 67 84 21 "));
        assertEquals(label(today), text(board, R.id.date_midi));
        assertEquals(label(today.minusDays(1)), text(board, R.id.date_soir));
    }

    @Test
    public void operaMarksTodaysStoredDrawFromTheDrawer() throws Exception {
        TestSupport.localHour(22);
        LocalDate today = LocalDate.now();
        store(today, "4 56 78 90", today, "1 23 45 67");

        RelationOperaView view = opera(fromDrawer(R.id.menu_relation_opera, OperaActivity.class));
        assertEquals("56 78 90 / 23 45 67", shown(view));
        String drawn = drawn(view, true);
        assertEquals("M 20 r 78 83 51 E 21 32 36 g 45", drawn.substring(0, 31));
        // 78, 56, 90 ringed M on a red disc; 23 (in two cells), 45, 67 ringed E on a green disc
        assertEquals(14, drawn.replaceAll("[^MEgr]", "").length());
    }

    @Test
    public void eachTimeWindowShowsItsDraw() throws Exception {
        site = ResultsSite.start(0, "456-78-90", "123-45-67");
        System.setProperty("results.url", site.url());

        // 12:53-20:04, nothing stored: the page shows today's midday and the evening before
        TestSupport.localHour(16);
        LocalDate today = LocalDate.now();
        assertRelation(today, today.minusDays(1));
        assertEquals("56 78 90 / 23 45 67", shown(opera(start(OperaActivity.class, null))));

        // after 20:05, nothing stored: the page shows today's evening and midday
        TestSupport.localHour(22);
        today = LocalDate.now();
        assertRelation(today, today);
        assertEquals("56 78 90 / 23 45 67", shown(opera(start(OperaActivity.class, null))));

        // 00:02-12:51: yesterday's stored draw (the boards do not read the page then)
        TestSupport.localHour(8);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        store(yesterday, "3 11 22 33", yesterday, "2 44 55 66");
        RelationPlus25Activity relation = relation(start(RelationPlus25Activity.class, null));
        assertEquals("11 22 33 / 44 55 66", shown((RelationPlus25View) relation.findViewById(R.id.relationPlus25View)));
        assertEquals(label(yesterday), text(relation, R.id.date_midi));
        assertEquals(label(yesterday), text(relation, R.id.date_soir));
        assertEquals("11 22 33 / 44 55 66", shown(opera(start(OperaActivity.class, null))));

        // 19:35-20:04 with tonight's draw stored: tonight's evening shows, not last night's
        TestSupport.localHour(16);
        today = LocalDate.now();
        ModelBoules.deleteAll(ModelBoules.class);
        store(today, "4 56 78 90", today, "1 23 45 67");
        store(today.minusDays(1), "3 11 22 33", today.minusDays(1), "2 44 55 66");
        assertRelation(today, today);
        assertEquals("56 78 90 / 23 45 67", shown(opera(start(OperaActivity.class, null))));

        // after 20:05, today's midday stored, tonight's result not posted: the MIDI page
        TestSupport.localHour(22);
        today = LocalDate.now();
        ModelBoules.deleteAll(ModelBoules.class);
        store(today, "4 56 78 90", null, null);
        site.setLatest("midday");
        assertRelation(today, today.minusDays(1));
        assertEquals("56 78 90 / 23 45 67", shown(opera(start(OperaActivity.class, null))));
    }

    /** A quick pause and resume leaves one refresh loop, not two (the old one ends after its sleep). */
    @Test
    public void mainScreenAndBoardsKeepOneRefreshLoopAcrossAQuickPauseAndResume() throws Exception {
        System.setProperty("results.url", "http://127.0.0.1:1/");
        List<Activity> screens = new ArrayList<>();
        for (Class<? extends Activity> type : List.of(MainActivity.class, OperaActivity.class, RelationPlus25Activity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            started.add(controller.pause().resume());
            screens.add(controller.get());
        }
        Thread.sleep(16000);
        for (Activity screen : screens) assertEquals(screen.toString(), 1, TestSupport.loops(screen));
    }

    @Test
    public void relationPlus25DerivesItsNumbersAndCutsThemToTwoDigits() {
        RelationPlus25View view = new RelationPlus25View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 900, 1300);
        // before any draw: the 24 plain cells draw blank text and no derived number is drawn
        assertEquals(" ".repeat(23), drawn(view, false));

        // every value reaches three digits with every offset: 83 + 17 = 100 shows "00"
        view.setFirst("83");
        view.setSecond("90");
        view.setThird("99");
        view.setFirst_sr("86");
        view.setSecond_sr("95");
        view.setThird_sr("97");
        assertEquals(String.join(" ",
                // upper left (midday), 9 rows of 3: +0 +17 +54 / +83 +0 +37 / +46 +63 +0
                "83 00 37", "90 07 44", "99 16 53", "66 83 20", "73 90 27", "82 99 36",
                "29 46 83", "36 53 90", "45 62 99",
                // upper right (evening), the same offsets
                "86 03 40", "95 12 49", "97 14 51", "69 86 23", "78 95 32", "80 97 34",
                "32 49 86", "41 58 95", "43 60 97",
                // lower left (midday) and lower right (evening), 3 rows of 4: +0 +25 +50 +75
                "83 08 33 58", "90 15 40 65", "99 24 49 74",
                "86 11 36 61", "95 20 45 70", "97 22 47 72"), drawn(view, false));
    }

    @Test
    public void operaMarksEveryCellHoldingADrawnNumber() {
        RelationOperaView view = new RelationOperaView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 1200);
        view.setFirst("81");      // in two cells
        view.setSecond("33");     // same cell as the evening's 66
        view.setThird("50");      // the last cell, drawn in the last column
        view.setFirst_sr("66");
        view.setSecond_sr("81");  // also a midday number: both rings, red disc
        view.setThird_sr("90");   // the first cell of the last row
        assertEquals(String.join(" ",
                "20 78 83 51 21 32 36 45 22 89 68 01 M E 23 15 48 r 81 M E 24 54 38 r 81 25 95 06 05",
                "26 30 59 46 27 02 94 62 14 57 74 87 28 79 73 04 29 72 80 34 31 69 61 55",
                "M E r 33 76 39 g 66 91 63 71 88 92 75 09 56 12 64 10 86 82 03 35 43 21 23 20 97",
                "16 93 98 53 96 65 44 11 42 99 08 97 19 70 00 58 17 49 67 37 18 07 52 13",
                "E g 90 77 40 47 M 85 41 60 r 50"), drawn(view, true));
    }

    private void assertRelation(LocalDate midiDay, LocalDate soirDay) throws InterruptedException {
        RelationPlus25Activity board = relation(start(RelationPlus25Activity.class, null));
        assertEquals("56 78 90 / 23 45 67", shown((RelationPlus25View) board.findViewById(R.id.relationPlus25View)));
        assertEquals(label(midiDay), text(board, R.id.date_midi));
        assertEquals(label(soirDay), text(board, R.id.date_soir));
    }

    /** Opens a drawer item of the main screen and starts the activity it asks for. */
    private <T extends Activity> T fromDrawer(int item, Class<T> type) throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Waits until the board's worker has shown its draw (the evening date label is set last). */
    private static RelationPlus25Activity relation(RelationPlus25Activity board) throws InterruptedException {
        TextView soir = board.findViewById(R.id.date_soir);
        TestSupport.idleUntil(() -> soir.length() > 0, 10000);
        return board;
    }

    /** The Opera board's view once its worker has set the evening numbers (they are set last). */
    private static RelationOperaView opera(OperaActivity board) throws InterruptedException {
        RelationOperaView view = board.findViewById(R.id.relationPlus25View);
        TestSupport.idleUntil(() -> !view.getThird_sr().isEmpty(), 10000);
        return view;
    }

    /** Saves a draw row as the main screen does; numbers "lotto first second third", null = none. */
    private static void store(LocalDate midiDay, String midi, LocalDate soirDay, String soir) {
        String[] m = midi == null ? new String[4] : midi.split(" ");
        String[] s = soir == null ? new String[4] : soir.split(" ");
        new ModelBoules(m[0], s[0], m[1], s[1], m[2], s[2], m[3], s[3], iso(midiDay, 0), iso(soirDay, 0),
                iso(midiDay, 1), iso(soirDay, 1), "MIDDAY", "EVENING").save();
    }

    private static String iso(LocalDate day, int plusDays) {
        return day == null ? null : day.plusDays(plusDays).toString();
    }

    private static String shown(RelationPlus25View v) {
        return v.getFirst() + " " + v.getSecond() + " " + v.getThird()
                + " / " + v.getFirst_sr() + " " + v.getSecond_sr() + " " + v.getThird_sr();
    }

    private static String shown(RelationOperaView v) {
        return v.getFirst() + " " + v.getSecond() + " " + v.getThird()
                + " / " + v.getFirst_sr() + " " + v.getSecond_sr() + " " + v.getThird_sr();
    }

    /** The texts the view draws, in order; with discs, "r"/"g" before a number on a red/green disc. */
    private static String drawn(View view, boolean discs) {
        List<String> out = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (discs && paint.getColor() == Color.RED) out.add("r");
                if (discs && paint.getColor() == Color.GREEN) out.add("g");
            }
        });
        return String.join(" ", out);
    }

    private static String label(LocalDate day) {
        return DateFormat.getDateInstance().format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
