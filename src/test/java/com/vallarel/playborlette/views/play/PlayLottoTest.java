/*
 * Runs the same dial scenarios on the LOTTO4, LOTTO3 and LOTTO5 tabs, at indexes 2, 3 and 4, by
 * passing each one's tab index, class, code prefix and digit lengths to two shared helpers.
 * LOTTO3's options are then checked the way BORLETTE's are, and LOTTO4's arrangement method is
 * called directly. Each test gets a fresh PlayTabs, closed after it.
 */
package com.vallarel.playborlette.views.play;

import static com.vallarel.playborlette.views.play.PlayTabs.enter;
import static com.vallarel.playborlette.views.play.PlayTabs.rows;
import static com.vallarel.playborlette.views.play.PlayTabs.startOrEnd;
import static com.vallarel.playborlette.views.play.PlayTabs.submit;
import static com.vallarel.playborlette.views.play.PlayTabs.tapMenu;
import static com.vallarel.playborlette.views.play.PlayTabs.text;
import static com.vallarel.playborlette.views.play.PlayTabs.validate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vallarel.playborlette.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/** The LOTTO4, LOTTO3 and LOTTO5 tabs: *884*1*, *883*1*, *885*1* codes, LOTTO3's options, LOTTO4's arrangement. */
@RunWith(RobolectricTestRunner.class)
public class PlayLottoTest {

    /**
     * Positions of LOTTO3's three menu options.
     */
    private static final int ALL_TRIPLES = 0, START_END = 1, SAME_AMOUNT = 2;

    private final PlayTabs play = new PlayTabs();

    @After
    public void close() {
        play.close();
    }

    @Test
    public void lotto4DialsOneCodePerRow() throws Exception {
        // tooShort has one digit fewer than the numbers the tab accepts, for example "123" against
        // the four-digit "1234".
        playsTwoRows(2, PlayLotto4.class, "*884*1*", "123", "1234", "5678");
    }

    @Test
    public void lotto3DialsOneCodePerRow() throws Exception {
        playsTwoRows(3, PlayLotto3.class, "*883*1*", "12", "123", "456");
    }

    @Test
    public void lotto5DialsOneCodePerRow() throws Exception {
        playsTwoRows(4, PlayLotto5.class, "*885*1*", "1234", "12345", "67890");
    }

    /** A short number stops with the error dialog; corrected, the two rows are confirmed and dialled. */
    private void playsTwoRows(int tab, Class<? extends Fragment> type, String start, String tooShort,
                              String first, String second) throws Exception {
        Fragment page = play.tab(tab, type);
        // The first row holds the short number, so validating and submitting stops with an error
        // dialog and no dial.
        enter(page, tooShort, "10", second, "5");
        validate(page);
        submit(R.id.buttonSubmit);
        assertEquals("Please correct to continue", text(ShadowDialog.getLatestDialog()));
        play.assertNothingStarted();

        // Entering a single pair rewrites the first row only; the confirmation that follows still
        // lists both rows, so the second row is kept.
        enter(page, first, "10");
        // The total 15.0 is 10 + 5. Each URI is prefix + number + "*" + amount + "%23", for
        // example tel:*884*1*1234*10%23.
        play.confirmsAndDials(page, start, "15.0", Arrays.asList(first + " for  10", second + " for  5"),
                "tel:" + start + first + "*10%23", "tel:" + start + second + "*5%23");
    }

    @Test
    public void lotto4DialsEachConfirmedRowAfterARowIsRemovedAndTheScreenLeft() throws Exception {
        removesARowAndLeaves(2, PlayLotto4.class, "*884*1*", "1234", "5678");
    }

    @Test
    public void lotto3DialsEachConfirmedRowAfterARowIsRemovedAndTheScreenLeft() throws Exception {
        removesARowAndLeaves(3, PlayLotto3.class, "*883*1*", "123", "456");
    }

    @Test
    public void lotto5DialsEachConfirmedRowAfterARowIsRemovedAndTheScreenLeft() throws Exception {
        removesARowAndLeaves(4, PlayLotto5.class, "*885*1*", "12345", "67890");
    }

    private void removesARowAndLeaves(int tab, Class<? extends Fragment> type, String start, String first,
                                      String second) throws Exception {
        Fragment page = play.tab(tab, type);
        enter(page, first, "10", second, "5");
        play.dialsAfterRemovingARowAndLeaving(page, "tel:" + start + first + "*10%23", "tel:" + start + second + "*5%23");
    }

    @Test
    public void lotto3OptionsAddTriplesStartEndAndSameAmount() {
        PlayLotto3 lotto3 = play.tab(3, PlayLotto3.class);
        tapMenu(lotto3, R.id.recycler_view_lotto3, ALL_TRIPLES, 0);
        submit(R.id.buttonSubmit);
        assertEquals("Please enter an amount.", text(ShadowDialog.getLatestDialog()));
        tapMenu(lotto3, R.id.recycler_view_lotto3, ALL_TRIPLES, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_three_amount)).setText("5");
        submit(R.id.buttonSubmit);
        TreeSet<String> expected = new TreeSet<>();
        // Ten triples, 000 to 999, each for 5.
        for (int i = 0; i < 10; i++) expected.add("" + i + i + i + " for 5");
        assertEquals(expected, rows(lotto3.arrayNumberAndBoule));

        startOrEnd(lotto3, R.id.recycler_view_lotto3, START_END, "12", "2", R.id.check_start);
        startOrEnd(lotto3, R.id.recycler_view_lotto3, START_END, "12", "1", R.id.checkend);
        // "12" is put first for 2 (120 to 129) or last for 1 (012 to 912), ten rows each.
        for (int i = 0; i < 10; i++) expected.addAll(Arrays.asList("12" + i + " for 2", i + "12 for 1"));
        assertEquals(expected, rows(lotto3.arrayNumberAndBoule));
        startOrEnd(lotto3, R.id.recycler_view_lotto3, START_END, "", "1", R.id.checkend);
        assertEquals("Please fill in the number and the amount.", text(ShadowDialog.getLatestDialog()));

        String confirmation = validate(lotto3);
        // Counts the occurrences of " for  " in the confirmation; subtracting one from the split
        // count is exact here because the text ends with the total, not with a separator.
        assertEquals(11, confirmation.split(" for  ").length - 1);
        // 10 × 5 + 10 × 2 + 10 × 1 = 80.0.
        assertTrue(confirmation, confirmation.endsWith("Total: 80.0"));

        tapMenu(lotto3, R.id.recycler_view_lotto3, SAME_AMOUNT, R.id.id_check_box);
        assertTrue(((CheckBox) lotto3.getView().findViewById(R.id.id_check_box)).isChecked());
        lotto3.getView().findViewById(R.id.add).performClick();
        // Child 1 of the newly added row is its amount field, prefilled because the same-amount
        // box is checked.
        assertEquals("5", ((EditText) PlayTabs.lastRow(lotto3).getChildAt(1)).getText().toString());
    }

    @Test
    public void lotto4ArrangementJoinsEachPairBothWays() {
        PlayLotto4 lotto4 = play.tab(2, PlayLotto4.class);
        // Items at the same index are joined both ways: "12" with "34" and "56" with "78" give
        // 1234 and 5678, then 3412 and 7856, in that order.
        assertEquals(Arrays.asList("1234", "5678", "3412", "7856"), lotto4.fillArrangementOfLotto4(
                new ArrayList<>(Arrays.asList("12", "56")), new ArrayList<>(Arrays.asList("34", "78")), "5"));
    }
}
