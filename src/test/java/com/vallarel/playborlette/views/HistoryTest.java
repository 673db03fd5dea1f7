/*
 * Checks the history list against rows saved with ModelBoules. The first test saves one full day
 * and one midday-only day, then opens MainActivity with results.url set to an address where no
 * results site is expected. It clicks the midday history label, starts the activity that click
 * asked for, and reads the header row and the two day rows. The second test calls HistoryAdapter
 * directly and reuses the first row for the second item, so a recycled row must drop the balls its
 * new item lacks. balls() gives each ball's badge text, or null for an empty view.
 */
package com.vallarel.playborlette.views;

import static com.vallarel.playborlette.TestSupport.badge;
import static com.vallarel.playborlette.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.HistoryAdapter;
import com.vallarel.playborlette.models.History;
import com.vallarel.playborlette.models.ModelBoules;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** History lists every stored draw: header, date, four midday and four evening balls. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Ball view ids in the order the models list them: lotto, first, second, third.
     */
    private static final int[] MIDDAY = {R.id.loto, R.id.first, R.id.second, R.id.third};
    private static final int[] EVENING = {R.id.loto_night, R.id.first_night, R.id.second_night, R.id.third_night};

    /**
     * Clearing the property keeps one test's site address from reaching the next test.
     */
    @After
    public void clearSite() {
        System.clearProperty("results.url");
    }

    @Test
    public void historyLabelOpensEveryStoredDrawUnderAHeader() throws Exception {
        // Ball arguments alternate midday and evening (1/4, 23/56, 45/78, 67/90), followed by the
        // dates and the two labels, as the asserts below read them.
        new ModelBoules("1", "4", "23", "56", "45", "78", "67", "90",
                "2020-03-13", "2020-03-13", null, null, "MIDDAY", "EVENING").save();
        new ModelBoules("3", null, "21", null, "09", null, "88", null,
                "2020-03-14", null, null, null, "MIDDAY", null).save();

        // No results site is expected at this address, so what history shows can come only from
        // the stored rows.
        System.setProperty("results.url", "http://127.0.0.1:9/");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.midday_history).performClick();
        // getNextStartedActivity returns the intent the click asked for, and HistoryActivity is
        // built from it directly.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.simpleListViewHistory);
        // Three children are the header plus the two saved days; the count is polled because the
        // rows may arrive after setup.
        idleUntil(() -> list.getChildCount() == 3, 5000);

        // The reload image has no drawable once the list is filled.
        assertNull(((ImageView) history.findViewById(R.id.reload_image)).getDrawable());
        assertEquals(history.getString(R.string.history_header),
                ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());

        View both = list.getChildAt(1);
        assertEquals(localDate("2020-03-13"), text(both, R.id.dateboulemidi));
        assertEquals(Arrays.asList("1", "23", "45", "67"), balls(both, MIDDAY));
        assertEquals(Arrays.asList("4", "56", "78", "90"), balls(both, EVENING));
        // A row that has an evening draw also gets the moon and cloud images.
        assertNotNull(((ImageView) both.findViewById(R.id.image_moon)).getDrawable());
        assertNotNull(((ImageView) both.findViewById(R.id.image_nightcloudy)).getDrawable());

        View middayOnly = list.getChildAt(2);
        assertEquals(localDate("2020-03-14"), text(middayOnly, R.id.dateboulemidi));
        assertEquals(Arrays.asList("3", "21", "09", "88"), balls(middayOnly, MIDDAY));
        // A midday-only row leaves every evening ball view without a drawable.
        assertEquals(Arrays.asList(null, null, null, null), balls(middayOnly, EVENING));
        main.pause();
    }

    @Test
    public void aRowWithOnlyAnEveningDrawShowsItsDateAndClearsTheMiddayBallsOfARecycledRow() throws Exception {
        History full = new History("1", "4", "23", "56", "45", "78", "67", "90",
                "2020-03-13", "2020-03-13", "MIDDAY", "EVENING");
        History eveningOnly = new History(null, "5", null, "12", null, "34", null, "56",
                null, "2020-03-15", null, "EVENING");
        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(full, eveningOnly)));

        // No parent is given, so the row is built detached and inspected directly.
        View row = adapter.getView(0, null, null);
        assertEquals(Arrays.asList("1", "23", "45", "67"), balls(row, MIDDAY));
        // Passing the first row back as convertView is how ListView recycles rows; the next
        // asserts prove that the midday balls from "full" were cleared and not left behind.
        row = adapter.getView(1, row, null);
        assertEquals(localDate("2020-03-15"), text(row, R.id.dateboulemidi));
        assertEquals(Arrays.asList(null, null, null, null), balls(row, MIDDAY));
        assertEquals(Arrays.asList("5", "12", "34", "56"), balls(row, EVENING));
    }

    private static String localDate(String stored) throws Exception {
        // Dates are stored as yyyy-MM-dd and shown in the default locale's medium date style, so
        // the expected text follows the locale the test runs under.
        return DateFormat.getDateInstance().format(new SimpleDateFormat("yyyy-MM-dd").parse(stored));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> balls(View row, int[] ids) {
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            ImageView ball = row.findViewById(id);
            shown.add(ball.getDrawable() == null ? null : badge(ball));
        }
        return shown;
    }
}
