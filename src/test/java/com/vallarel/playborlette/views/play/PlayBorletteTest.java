/*
 * Exercises the BORLETTE tab through a PlayTabs harness under Robolectric. Rows are typed in,
 * validated, confirmed and dialled as tel: codes, and each menu option is tapped to check the rows
 * it adds or the error dialog it shows. Each test gets its own PlayTabs with the tab at index 0
 * already fetched, and the @After method closes it. Results are read back with rows over
 * arrayNumberAndBoule and compared as TreeSets, so order does not count. Marriages land in the tab
 * at index 1, which the last two tests read.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vallarel.playborlette.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/** The BORLETTE tab (2 digits, *882*1*NN*AMOUNT#) and its options. */
@RunWith(RobolectricTestRunner.class)
public class PlayBorletteTest {

    /**
     * Positions of the options in the borlette menu, in the order the adapter lists them;
     * returningToATabShowsEachOptionOnce expects five items, matching these five positions.
     */
    private static final int MARRIAGES = 0, DOUBLES = 1, START_END = 2, REVERSES = 3, SAME_AMOUNT = 4;

    /**
     * JUnit builds a new instance per test, so each test starts from a fresh harness and a fresh
     * tab; close releases it after every test.
     */
    private final PlayTabs play = new PlayTabs();
    private final PlayBorlette borlette = play.tab(0, PlayBorlette.class);

    @After
    public void close() {
        play.close();
    }

    @Test
    public void validatingDialsOneCodePerRow() throws Exception {
        enter(borlette, "12", "10", "34", "5");

        // Clicking validation directly, not through validate, shows the step before confirmation:
        // the CALL_PHONE permission is requested and no dialog is up yet.
        borlette.getView().findViewById(R.id.validation).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(play.activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // Clears activities queued so far, so the dial checks in confirmsAndDials see only intents
        // started after confirmation.
        shadowOf(play.activity).clearNextStartedActivities();

        // The total 15.0 is 10 + 5. Each URI is prefix + number + "*" + amount + "#", with "#"
        // encoded as %23; for example, "12" for "10" gives tel:*882*1*12*10%23.
        play.confirmsAndDials(borlette, "*882*1*", "15.0", Arrays.asList("12 for  10", "34 for  5"),
                "tel:*882*1*12*10%23", "tel:*882*1*34*5%23");
    }

    @Test
    public void removingARowOrLeavingWhileDialingStillDialsEachConfirmedRow() throws Exception {
        enter(borlette, "12", "10", "34", "5");
        play.dialsAfterRemovingARowAndLeaving(borlette, "tel:*882*1*12*10%23", "tel:*882*1*34*5%23");
    }

    @Test
    public void returningToATabShowsEachOptionOnce() {
        // Visits another tab first so that coming back rebinds the menus; the counts must stay at
        // 5 and 3 after each switch, not grow.
        play.tab(4, PlayLotto5.class);
        assertEquals(5, menuSize(play.tab(0, PlayBorlette.class), R.id.recycler_view_borlette));
        assertEquals(3, menuSize(play.tab(3, PlayLotto3.class), R.id.recycler_view_lotto3));
        assertEquals(5, menuSize(play.tab(0, PlayBorlette.class), R.id.recycler_view_borlette));
    }

    @Test
    public void rebindingTheMenuLeavesOneCheckBox() {
        RecyclerView menu = borlette.getView().findViewById(R.id.recycler_view_borlette);
        // Scrolls to the last option and idles the main looper so the layout binds it before and
        // after notifyDataSetChanged forces a rebind.
        menu.scrollToPosition(SAME_AMOUNT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Counts CheckBox children inside every bound card's horizontal container; exactly one
        // across all cards means the rebind did not add a second box.
        int boxes = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup card = menu.getChildAt(i).findViewById(R.id.menu_reclycler_horizontal);
            for (int j = 0; j < card.getChildCount(); j++) if (card.getChildAt(j) instanceof CheckBox) boxes++;
        }
        assertEquals(1, boxes);
    }

    private static int menuSize(android.support.v4.app.Fragment page, int recycler) {
        // The adapter's item count is the number of menu options on that page.
        return ((RecyclerView) page.getView().findViewById(recycler)).getAdapter().getItemCount();
    }

    @Test
    public void incompleteRowShowsErrorAndTrashRemovesRow() {
        // The last row has the number 56 and an empty amount. The confirmation still lists it with
        // nothing after "for", and the total stays 15.0, so the empty amount adds nothing.
        enter(borlette, "12", "10", "34", "5", "56", "");
        String confirmation = validate(borlette);
        assertTrue(confirmation, confirmation.contains("56 for  \r\n") && confirmation.endsWith("Total: 15.0"));
        submit(R.id.buttonSubmit);
        // Submitting with the incomplete row stops at this error, and no dial is started.
        assertEquals("Correct the numbers to continue.", text(ShadowDialog.getLatestDialog()));
        play.assertNothingStarted();

        // Child 2 of a row is the button that deletes it, as the test name says; afterwards only
        // the two complete rows remain and the confirmation no longer mentions 56.
        PlayTabs.lastRow(borlette).getChildAt(2).performClick();
        assertEquals(new TreeSet<>(Arrays.asList("12 for 10", "34 for 5")), rows(borlette.arrayNumberAndBoule));
        assertFalse(validate(borlette).contains("56"));
    }

    @Test
    public void optionsAddDoublesStartEndAndSameAmount() {
        // The first tap submits with no amount to reach the error; the second tap reopens the
        // dialog to enter 5.
        tapMenu(borlette, R.id.recycler_view_borlette, DOUBLES, 0);
        submit(R.id.buttonSubmit);
        assertEquals("Please enter an amount.", text(ShadowDialog.getLatestDialog()));
        tapMenu(borlette, R.id.recycler_view_borlette, DOUBLES, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_paire_amount)).setText("5");
        submit(R.id.buttonSubmit);
        TreeSet<String> expected = new TreeSet<>();
        // Ten doubles, 00 to 99, each for 5.
        for (int i = 0; i < 10; i++) expected.add(i + "" + i + " for 5");
        assertEquals(expected, rows(borlette.arrayNumberAndBoule));

        // With start checked, "4" is put first: 40 to 49 for 2. With end checked it is put last:
        // 04 to 94 for 1.
        startOrEnd(borlette, R.id.recycler_view_borlette, START_END, "4", "2", R.id.check_start);
        for (int i = 0; i < 10; i++) expected.add("4" + i + " for 2");
        assertEquals(expected, rows(borlette.arrayNumberAndBoule));
        startOrEnd(borlette, R.id.recycler_view_borlette, START_END, "4", "1", R.id.checkend);
        for (int i = 0; i < 10; i++) expected.add(i + "4 for 1");
        assertEquals(expected, rows(borlette.arrayNumberAndBoule));
        // 10 + 10 + 10 = 30 entries even though 44 occurs in all three sets, because each carries
        // a different amount.
        assertEquals(30, borlette.arrayNumberAndBoule.size());
        // An empty number with an amount still set is refused with a dialog.
        startOrEnd(borlette, R.id.recycler_view_borlette, START_END, "", "1", R.id.checkend);
        assertEquals("Please fill in the number and the amount.", text(ShadowDialog.getLatestDialog()));

        tapMenu(borlette, R.id.recycler_view_borlette, SAME_AMOUNT, R.id.id_check_box);
        assertTrue(((CheckBox) borlette.getView().findViewById(R.id.id_check_box)).isChecked());
        // With the same-amount box checked, a newly added row's amount field (child 1) comes
        // prefilled; here it is 5.
        borlette.getView().findViewById(R.id.add).performClick();
        assertEquals("5", ((EditText) PlayTabs.lastRow(borlette).getChildAt(1)).getText().toString());
    }

    @Test
    public void reversesAddEachReversalOnce() {
        // 33 reads the same reversed, so only 21 and 54 are added, each with the dialog's amount
        // of 3.
        enter(borlette, "12", "10", "33", "5", "45", "5");
        tapMenu(borlette, R.id.recycler_view_borlette, REVERSES, 0);
        submit(R.id.buttonSubmit);
        assertEquals("Please enter an amount.", text(ShadowDialog.getLatestDialog()));
        tapMenu(borlette, R.id.recycler_view_borlette, REVERSES, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_revers_amount)).setText("3");
        submit(R.id.buttonSubmit);
        assertEquals(new TreeSet<>(Arrays.asList("12 for 10", "33 for 5", "45 for 5", "21 for 3", "54 for 3")),
                rows(borlette.arrayNumberAndBoule));
    }

    @Test
    public void allMarriagesFillTheMariageTab() {
        enter(borlette, "12", "10");
        // With a single row, the marriages option refuses with a dialog.
        tapMenu(borlette, R.id.recycler_view_borlette, MARRIAGES, 0);
        assertEquals("You need at least two numbers to make marriages.", text(ShadowDialog.getLatestDialog()));

        enter(borlette, "12", "10", "34", "5", "56", "5");
        tapMenu(borlette, R.id.recycler_view_borlette, MARRIAGES, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_mariage_amount)).setText("50");
        submit(R.id.buttonSubmit);
        assertEquals("The marriages were added in the Play Mariage tab.", text(ShadowDialog.getLatestDialog()));
        PlayMariage mariage = play.tab(1, PlayMariage.class);
        TreeSet<String> pairs = new TreeSet<>();
        // Pairs are normalised with pair, because which number comes first depends on the order of
        // the rows.
        for (String row : rows(mariage.arrayNumberAndBoule)) pairs.add(pair(row));
        // Three rows give 3 pairs at 50 each, so the Mariage total is 150.0.
        assertEquals(new TreeSet<>(Arrays.asList("12x34 for 50", "12x56 for 50", "34x56 for 50")), pairs);
        assertTrue(validate(mariage).endsWith("Total: 150.0"));

        // Called directly, the method returns the pairs in this exact order for these two lists.
        // Two lists holding only "12" give no pair at all.
        assertEquals(Arrays.asList("12x56", "12x34", "34x56"), mariage.fillArrangementOfMariage(
                list("12", "34", "56"), list("56", "34", "12"), "50"));
        assertTrue(mariage.fillArrangementOfMariage(list("12", "12"), list("12", "12"), "5").isEmpty());
    }

    @Test
    public void allMarriagesLeaveOutAnEmptyRow() {
        // The empty third row is left out, so two numbers make the single pair 12x34.
        enter(borlette, "12", "10", "34", "5", "", "");
        tapMenu(borlette, R.id.recycler_view_borlette, MARRIAGES, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_mariage_amount)).setText("50");
        submit(R.id.buttonSubmit);
        TreeSet<String> pairs = new TreeSet<>();
        for (String row : rows(play.tab(1, PlayMariage.class).arrayNumberAndBoule)) pairs.add(pair(row));
        assertEquals(new TreeSet<>(Arrays.asList("12x34 for 50")), pairs);
    }

    /** "34x12 for 50" as "12x34 for 50": the pair's order follows the rows' map order. */
    private static String pair(String row) {
        // The first five characters are "NNxNN". Sorting the halves turns "34x12 for 50" into
        // "12x34 for 50"; the rest of the row is kept unchanged.
        String[] halves = row.substring(0, 5).split("x");
        Arrays.sort(halves);
        return halves[0] + "x" + halves[1] + row.substring(5);
    }

    /**
     * Wraps the values in a new, modifiable ArrayList, since fillArrangementOfMariage takes
     * ArrayList arguments.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
