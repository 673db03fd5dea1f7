/*
 * Runs MainActivity against a ResultsSite that serves midday 456-78-90 and evening 123-45-67, with
 * the default time zone moved to choose the hour of day. It checks both what the screen shows and
 * which ModelBoules rows were stored. Several cases open the screen a second time with results.url
 * set to DOWN, so that open must be served from the stored rows alone. The site, the property and
 * the time zone are process-wide, so each test starts its own site, and @After stops it and
 * restores both.
 */
package com.vallarel.playborlette.views;

import static com.vallarel.playborlette.TestSupport.badge;
import static com.vallarel.playborlette.TestSupport.localHour;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.TestSupport;
import com.vallarel.playborlette.models.ModelBoules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import standin.ResultsSite;

/** Job: the main screen shows today's draws, read from the results site and stored. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * No site is expected to answer here, so fetches fail and only stored data can fill the
     * screen.
     */
    private static final String DOWN = "http://127.0.0.1:1/";
    private final TimeZone zone = TimeZone.getDefault();
    private ResultsSite site;

    @Before
    public void startSite() throws Exception {
        // The port argument is 0; site.url() gives the address that results.url hands to the app.
        site = ResultsSite.start(0, "456-78-90", "123-45-67");
        System.setProperty("results.url", site.url());
    }

    @After
    public void stopSite() {
        site.stop();
        System.clearProperty("results.url");
        TimeZone.setDefault(zone);
    }

    @Test
    public void launcherShowsTonightsDrawsStoresThemAndShowsThemWithTheSiteDown() throws Exception {
        // At 22:00 local time the expected screen carries both of today's draws.
        localHour(22);
        LocalDate today = LocalDate.now();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(context.getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name).asSubclass(Activity.class);
        // The first pass ends by pointing results.url at DOWN, so the second pass must show the
        // same screen and leave the same single row; a duplicate row would make rows() differ.
        for (int start = 0; start < 2; start++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(launcher, launch).setup();
            assertScreen(shown(controller.get()), today, today);
            assertEquals(row(today, today), rows());
            controller.pause();
            System.setProperty("results.url", DOWN);
        }
    }

    /** Each window with the page the site shows then; started again with the site down. */
    @Test
    public void eachWindowStoresThePageItExpectsAndUsesStoredRowsFirst() throws Exception {
        window(8, null, -1, -1, false);      // ASWÈ page of yesterday evening
        window(16, null, 0, -1, false);      // MIDI page: today's midday, yesterday's evening after "Yè swa:"
        window(16, "evening", 0, 0, true);   // ASWÈ page between 19:35 and 20:04, yesterday stored
    }

    /**
     * midday and evening are day offsets from today (0 today, -1 yesterday); latest goes to
     * site.setLatest, and yesterday stores a full row for the day before first. When the two
     * offsets differ, the expected store holds two separate half rows: one midday-only and one
     * evening-only.
     */
    private void window(int hour, String latest, int midday, int evening, boolean yesterday) throws Exception {
        localHour(hour);
        LocalDate today = LocalDate.now();
        ModelBoules.deleteAll(ModelBoules.class);
        String stored = yesterday ? row(today.minusDays(1), today.minusDays(1)) : "";
        if (yesterday) save(today.minusDays(1), today.minusDays(1));
        site.setLatest(latest);
        // Example: window(16, null, 0, -1, false) expects the row "today midday / null" followed
        // by "null / yesterday evening".
        stored += midday == evening ? row(today.plusDays(midday), today.plusDays(evening))
                : row(today.plusDays(midday), null) + row(null, today.plusDays(evening));
        // rows() is compared after each open, so the open with DOWN must show the same draws and
        // store nothing more.
        for (String url : new String[] {site.url(), DOWN}) {
            System.setProperty("results.url", url);
            assertScreen(open(), today.plusDays(midday), today.plusDays(evening));
            assertEquals("hour " + hour + " " + url, stored, rows());
        }
    }

    /** Half a day stored: the page's other half goes into the same row and shows. */
    @Test
    public void storedHalfDayIsCompletedFromThePage() throws Exception {
        localHour(8);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Only yesterday's midday half is stored; the page's evening half must be filled into that
        // same row rather than into a second one.
        save(yesterday, null);
        assertScreen(open(), yesterday, yesterday);
        assertEquals(row(yesterday, yesterday), rows());

        ModelBoules.deleteAll(ModelBoules.class);
        // The mirror case: only the evening half is stored beforehand.
        save(null, yesterday);
        assertScreen(open(), yesterday, yesterday);
        assertEquals(row(yesterday, yesterday), rows());

        // the page still shows yesterday evening in the afternoon: the evening keeps its date
        localHour(16);
        yesterday = LocalDate.now().minusDays(1);
        ModelBoules.deleteAll(ModelBoules.class);
        save(yesterday, null);
        site.setLatest("evening");
        // The site shows yesterday's date for this case; setDate(null) below resets it before the
        // next case.
        site.setDate(yesterday);
        assertScreen(open(), yesterday, yesterday);
        assertEquals(row(yesterday, yesterday), rows());
        site.setDate(null);

        localHour(22);
        LocalDate today = LocalDate.now();
        ModelBoules.deleteAll(ModelBoules.class);
        save(today, null);
        assertScreen(open(), today, today);
        assertEquals(row(today, today), rows());

        // tonight's result not posted yet: the MIDI page shows the evening before
        ModelBoules.deleteAll(ModelBoules.class);
        save(today, null);
        site.setLatest("midday");
        // The screen shows yesterday's evening, yet the store keeps only today's midday half, as
        // the next assert expects.
        assertScreen(open(), today, today.minusDays(1));
        assertEquals(row(today, null), rows());
    }

    /** 00:00, 12:52 and 20:05 each fall in a window (they matched none, and the refresh died). */
    @Test
    public void refreshOnAWindowEdgeShowsTheDraws() throws Exception {
        // Each entry is hour, minute, expected midday day offset and expected evening day offset;
        // for example, 00:00 expects yesterday for both.
        int[][] edges = {{0, 0, -1, -1}, {12, 52, 0, -1}, {20, 5, 0, 0}};
        for (int[] edge : edges) {
            ModelBoules.deleteAll(ModelBoules.class);
            // localTime waits out the last seconds of a minute, so the chosen minute still holds
            // while the screen reads the clock.
            TestSupport.localTime(edge[0], edge[1]);
            LocalDate today = LocalDate.now();
            assertScreen(open(), today.plusDays(edge[2]), today.plusDays(edge[3]));
        }
    }

    /** A stored date that does not parse leaves its labels empty; the rest still shows. */
    @Test
    public void unreadableStoredDateLeavesItsLabelsEmpty() throws Exception {
        localHour(22);
        LocalDate today = LocalDate.now();
        ModelBoules row = save(today, today);
        // A month part of "null" cannot be parsed; only the midday labels should end up empty,
        // while the balls and the evening labels still show.
        row.setDatetiragemidi(today.getYear() + "-null-" + today.getDayOfMonth());
        row.save();
        Activity main = open();
        assertEquals("4 56 78 90", balls(main, R.id.loto, R.id.first, R.id.second, R.id.third));
        assertEquals("", text(main, R.id.lb_date) + text(main, R.id.lb_next_draw));
        assertEquals(longDate(today) + " 19:35PM", text(main, R.id.lb_date_night));
    }

    /** yesterDay is private: its public path is the MIDI page, whose evening is the day before. */
    @Test
    public void datesRollOverMonthAndYearEnds() throws Exception {
        // The activity is built without create, and nextDay and the other helpers are called on
        // that bare instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // These cases cover a year end, the end of February in a common year and February 29 in a
        // leap year.
        assertEquals("2027-01-01", main.nextDay("2026-12-31"));
        assertEquals("2027-03-01", main.nextDay("2027-02-28"));
        assertEquals("2028-02-29", main.nextDay("2028-02-28"));

        localHour(16);
        // Pages dated 1 January and 1 March 2028 put the evening, one day earlier, on 31 December
        // and on 29 February.
        for (LocalDate page : new LocalDate[] {LocalDate.of(2027, 1, 1), LocalDate.of(2028, 3, 1)}) {
            ModelBoules.deleteAll(ModelBoules.class);
            site.setDate(page);
            assertScreen(open(), page, page.minusDays(1));
            // Exactly one row must carry the evening date computed across the month or year end.
            assertEquals(1, ModelBoules.find(ModelBoules.class, "datetiragesoir = ?",
                    page.minusDays(1).toString()).size());
        }
    }

    @Test
    public void pageTextIsReadAsNumbersAndKreyolDates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The first digit is the lotto ball and the rest splits at the dashes, so 456-78-90 gives
        // 4, 56, 78 and 90.
        assertArrayEquals(new String[] {"4", "56", "78", "90"}, main.extractNumbers("456-78-90"));
        assertArrayEquals(new String[] {"1", "23", "45", "67"}, main.extractNumbers("123-45-67"));
        String[] months = {"JANVYE", "FEVRIYE", "MAS", "AVRIL", "ME", "JEN", "JIYÈ", "OUT",
                "SEPTANB", "OCTOB", "NOVANB", "DESANB"};
        for (int m = 0; m < 12; m++) {
            // Each month name maps to its number; for example, "LINDI 5 JANVYE 2027" gives
            // 2027-01-05.
            assertEquals(String.format("2027-%02d-05", m + 1), main.conversionDate("LINDI 5 " + months[m] + " 2027"));
        }
        assertEquals("2026-12-16", main.conversionDate("MÈKREDI 16 DESANB 2026"));
    }

    /** A row as the app stores it: midday 456-78-90 and evening 123-45-67, each when a date is given. */
    private static ModelBoules save(LocalDate midday, LocalDate evening) {
        // new String[4] holds four nulls, which is how a half with no draw is stored and how
        // rows() prints it.
        ModelBoules row = new ModelBoules(midday == null ? new String[4] : new String[] {"4", "56", "78", "90"},
                evening == null ? new String[4] : new String[] {"1", "23", "45", "67"});
        if (midday != null) {
            row.setDatetiragemidi(midday.toString());
            // The next draw is stored as the day after the draw.
            row.setDatenextdrawmidi(midday.plusDays(1).toString());
        }
        if (evening != null) {
            row.setDatetiragesoir(evening.toString());
            row.setDatenextdrawsoir(evening.plusDays(1).toString());
        }
        row.save();
        return row;
    }

    /** MainActivity as created (init() runs in onCreate), shown once its draws are posted. */
    private static Activity open() throws InterruptedException {
        // Only create() is run, with no start or resume, so what shows comes from that step alone.
        return shown(Robolectric.buildActivity(MainActivity.class).create().get());
    }

    private static Activity shown(Activity main) throws InterruptedException {
        ImageView ball = main.findViewById(R.id.loto_night);
        // Polls until the evening lotto ball has a drawable, for at most 20 s.
        TestSupport.idleUntil(() -> ball.getDrawable() != null, 20000);
        return main;
    }

    private static void assertScreen(Activity main, LocalDate midday, LocalDate evening) {
        assertEquals("4 56 78 90", balls(main, R.id.loto, R.id.first, R.id.second, R.id.third));
        assertEquals("1 23 45 67", balls(main, R.id.loto_night, R.id.first_night, R.id.second_night, R.id.third_night));
        // After the long date in the default locale, the times are fixed text: 12:25PM for midday
        // and 19:35PM for evening.
        assertEquals(longDate(midday) + " 12:25PM", text(main, R.id.lb_date));
        assertEquals(longDate(midday.plusDays(1)) + " 12:25PM", text(main, R.id.lb_next_draw));
        assertEquals(longDate(evening) + " 19:35PM", text(main, R.id.lb_date_night));
        assertEquals(longDate(evening.plusDays(1)) + " 19:35PM", text(main, R.id.lb_next_draw_night));
        assertEquals(main.getString(R.string.saved_midday), text(main, R.id.txt_type_tirage));
        assertEquals(main.getString(R.string.saved_evening), text(main, R.id.txt_type_tirage_night));
    }

    private static String balls(Activity main, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(shown.length() > 0 ? " " : "").append(badge((ImageView) main.findViewById(id)));
        return shown.toString();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String longDate(LocalDate day) {
        // The start of the day is taken in the current default zone, which localHour may have
        // moved, so the formatted day matches what the app shows under that zone.
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(date);
    }

    /** A stored row as midday numbers, date, next draw / evening numbers, date, next draw. */
    private static String row(LocalDate midday, LocalDate evening) {
        // Example: row(2027-01-01, null) gives "4 56 78 90 2027-01-01 2027-01-02 / null null null
        // null null null".
        return (midday == null ? "null null null null null null" : "4 56 78 90 " + midday + " " + midday.plusDays(1))
                + " / " + (evening == null ? "null null null null null null" : "1 23 45 67 " + evening + " " + evening.plusDays(1)) + "\n";
    }

    private static String rows() {
        StringBuilder all = new StringBuilder();
        for (ModelBoules m : ModelBoules.listAll(ModelBoules.class)) {
            // String.join prints a null field as "null", matching what row() writes for an empty
            // half.
            all.append(String.join(" ", m.getLotomidi(), m.getPremiermidi(), m.getDeuxiememidi(),
                    m.getTroisiememidi(), m.getDatetiragemidi(), m.getDatenextdrawmidi(), "/",
                    m.getLotosoir(), m.getPremiersoir(), m.getDeuxiemesoir(), m.getTroisiemesoir(),
                    m.getDatetiragesoir(), m.getDatenextdrawsoir())).append('\n');
        }
        return all.toString();
    }
}
