/*
 * Exercises the MARIAGE tab at index 1. Marriage rows of the form NNxNN are validated and dialled
 * with the "x" dropped from the code, and the options preview, add or refuse the rows they make.
 * ALL_LOTTO4 writes its rows into the LOTTO4 tab at index 2, which the tests read back. The
 * harness is fresh for every test and closed afterwards, and one test recreates the activity to
 * check that the menu survives.
 */
package com.vallarel.playborlette.views.play;

import static com.vallarel.playborlette.views.play.PlayTabs.enter;
import static com.vallarel.playborlette.views.play.PlayTabs.rows;
import static com.vallarel.playborlette.views.play.PlayTabs.submit;
import static com.vallarel.playborlette.views.play.PlayTabs.tapMenu;
import static com.vallarel.playborlette.views.play.PlayTabs.text;
import static com.vallarel.playborlette.views.play.PlayTabs.validate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarel.playborlette.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TreeSet;

/** The MARIAGE tab (NNxNN, *882*2*NNNN*AMOUNT#), its options and the Lotto 4 rows they make. */
@RunWith(RobolectricTestRunner.class)
public class PlayMariageTest {

    /**
     * Positions of the three options in the mariage menu.
     */
    private static final int ALL_LOTTO4 = 0, ALL_POSSIBILITIES = 1, EACH_MARRIAGE = 2;

    private final PlayTabs play = new PlayTabs();
    private final PlayMariage mariage = play.tab(1, PlayMariage.class);

    @After
    public void close() {
        play.close();
    }

    @Test
    public void validatingDialsOneCodePerMarriage() throws Exception {
        enter(mariage, "12x34", "50", "56x78", "20");

        mariage.getView().findViewById(R.id.validation).performClick();
        // Validation first requests CALL_PHONE and shows no dialog; the started activities are
        // then cleared so only the dials after confirmation are checked.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(play.activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(play.activity).clearNextStartedActivities();

        // 50 + 20 = 70.0. The number goes into the code without its "x": 12x34 for 50 gives
        // tel:*882*2*1234*50%23.
        play.confirmsAndDials(mariage, "*882*2*", "70.0", Arrays.asList("12x34 for  50", "56x78 for  20"),
                "tel:*882*2*1234*50%23", "tel:*882*2*5678*20%23");
    }

    @Test
    public void removingARowOrLeavingWhileDialingStillDialsEachConfirmedRow() throws Exception {
        enter(mariage, "12x34", "50", "56x78", "20");
        play.dialsAfterRemovingARowAndLeaving(mariage, "tel:*882*2*1234*50%23", "tel:*882*2*5678*20%23");
    }

    @Test
    public void optionsLeaveOutHalfTypedRows() {
        // The second row "56" has no second half, so the previews that follow list only what comes
        // from 12x34.
        enter(mariage, "12x34", "50", "56", "5");
        tapMenu(mariage, R.id.recycler_view_mariage, EACH_MARRIAGE, 0);
        // For 12x34 the preview lists the other three ways of reversing its halves.
        assertEquals("Marriages that will be played:\r\n 21x34 21x43 12x43", preview(R.id.id_all_mariage_number_text));
        tapMenu(mariage, R.id.recycler_view_mariage, ALL_LOTTO4, 0);
        // The same row gives the single Lotto 4 number 1234.
        assertEquals("Lotto 4 numbers that will be played:\r\n 1234", preview(R.id.id_all_lotto4_number_text));

        // With the all-possibilities box checked, ALL_LOTTO4 adds 3412 beside 1234, each for the
        // dialog's amount of 7. The box is tapped again once the rows are added.
        tapMenu(mariage, R.id.recycler_view_mariage, ALL_POSSIBILITIES, R.id.id_check_box);
        tapMenu(mariage, R.id.recycler_view_mariage, ALL_LOTTO4, 0);
        Dialog lotto4Dialog = ShadowDialog.getLatestDialog();
        ((EditText) lotto4Dialog.findViewById(R.id.id_all_lotto4_amount)).setText("7");
        lotto4Dialog.findViewById(R.id.buttonSubmitLotto4).performClick();
        tapMenu(mariage, R.id.recycler_view_mariage, ALL_POSSIBILITIES, R.id.id_check_box);
        assertEquals(new TreeSet<>(Arrays.asList("1234 for 7", "3412 for 7")),
                rows(play.tab(2, PlayLotto4.class).arrayNumberAndBoule));
    }

    private static String preview(int text) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(text)).getText().toString();
    }

    @Test
    public void aRecreatedTabStillShowsItsMenu() {
        // Recreation builds a new PlayMariage, so the old field is stale; the new one is found in
        // the fragment manager and must still have its 3 menu items.
        play.controller.recreate();
        PlayMariage recreated = null;
        for (Fragment f : play.controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof PlayMariage) recreated = (PlayMariage) f;
        assertNotSame(mariage, recreated);
        assertEquals(3, ((RecyclerView) recreated.getView().findViewById(R.id.recycler_view_mariage))
                .getAdapter().getItemCount());
    }

    @Test
    public void eachMarriageAndAllLotto4FillRowsAndErrorsStop() {
        // With no rows, ALL_LOTTO4 is refused with a dialog.
        tapMenu(mariage, R.id.recycler_view_mariage, ALL_LOTTO4, 0);
        assertEquals("Add a number first", text(ShadowDialog.getLatestDialog()));

        enter(mariage, "12x34", "50");
        tapMenu(mariage, R.id.recycler_view_mariage, EACH_MARRIAGE, 0);
        submit(R.id.buttonSubmit);
        assertEquals("Please enter an amount.", text(ShadowDialog.getLatestDialog()));
        tapMenu(mariage, R.id.recycler_view_mariage, EACH_MARRIAGE, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_all_mariage_amount)).setText("5");
        submit(R.id.buttonSubmit);
        // The original row keeps its 50; the three reversed marriages take the dialog's 5.
        assertEquals(new TreeSet<>(Arrays.asList("12x34 for 50", "21x34 for 5", "21x43 for 5", "12x43 for 5")),
                rows(mariage.arrayNumberAndBoule));

        tapMenu(mariage, R.id.recycler_view_mariage, ALL_LOTTO4, 0);
        Dialog lotto4Dialog = ShadowDialog.getLatestDialog();
        // Submitting the Lotto 4 dialog with no amount shows an error, while the dialog is kept to
        // set 7 and submit again.
        lotto4Dialog.findViewById(R.id.buttonSubmitLotto4).performClick();
        assertEquals("Please enter an amount.", text(ShadowDialog.getLatestDialog()));
        ((EditText) lotto4Dialog.findViewById(R.id.id_all_lotto4_amount)).setText("7");
        lotto4Dialog.findViewById(R.id.buttonSubmitLotto4).performClick();
        assertEquals("The Lotto 4 numbers were added in the Play Lotto4 tab.", text(ShadowDialog.getLatestDialog()));
        PlayLotto4 lotto4 = play.tab(2, PlayLotto4.class);
        // Each of the four marriages becomes a Lotto 4 number without its "x", so 4 × 7 = 28.0 on
        // that tab.
        assertEquals(new TreeSet<>(Arrays.asList("1234 for 7", "2134 for 7", "2143 for 7", "1243 for 7")),
                rows(lotto4.arrayNumberAndBoule));
        assertTrue(validate(lotto4).endsWith("Total: 28.0"));

        // Switches back to the MARIAGE tab before typing, since the last call brought up LOTTO4.
        play.tab(1, PlayMariage.class);
        // "12x3" has a short second half, so validating and submitting stops with an error, and no
        // dial is started.
        enter(mariage, "12x34", "50", "12x3", "5");
        validate(mariage);
        submit(R.id.buttonSubmit);
        assertEquals("Please correct to continue", text(ShadowDialog.getLatestDialog()));
        play.assertNothingStarted();
    }
}
