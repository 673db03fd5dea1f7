/*
 * Checks small app classes one at a time under Robolectric. Each test builds the piece the way its
 * callers do and attaches it to a blank AppCompatActivity that is made fresh before every test. It
 * then runs the main looper with idle() and reads what was drawn, shown or computed. draw()
 * renders a view into a 200×200 bitmap and returns the ShadowCanvas that recorded its circles and
 * text.
 */
package com.vallarel.playborlette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.owlike.genson.GenericType;
import com.vallarel.playborlette.adapter.MenuListAdapter;
import com.vallarel.playborlette.adapter.SMSAdapter;
import com.vallarel.playborlette.helpers.StartSnapHelper;
import com.vallarel.playborlette.lists.JSONUtil;
import com.vallarel.playborlette.materials.Boule;
import com.vallarel.playborlette.materials.LoadingComputations;
import com.vallarel.playborlette.models.Menu;
import com.vallarel.playborlette.models.Tchala;
import com.vallarel.playborlette.views.PlaceholderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The small public pieces, each called the way its callers call it. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    private AppCompatActivity host;

    @Before
    public void openHost() {
        // setup() takes the activity through create, start and resume, so views set later are
        // measured and laid out when the looper runs.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void jsonUtilRoundTripsATchalaAndAListOfThem() {
        Tchala cat = new Tchala("Chat", "12 45");
        JSONUtil<Tchala> util = new JSONUtil<>();

        // A round trip through a JSON string; the fields are compared rather than the objects.
        Tchala back = util.deserializeJson(JSONUtil.getJson(cat), Tchala.class);
        assertEquals("Chat 12 45", back.getReve() + " " + back.getNumeros());

        // The anonymous GenericType subclass carries List<Tchala> past erasure, so Genson knows to
        // build Tchala elements.
        List<Tchala> list = util.getListOfObjects(JSONUtil.getJson(Arrays.asList(cat, new Tchala("Dlo", "07"))),
                new GenericType<List<Tchala>>() { });
        assertEquals(2, list.size());
        assertEquals("Dlo 07", list.get(1).getReve() + " " + list.get(1).getNumeros());
    }

    @Test
    public void verticalPositionFollowsItsCycle() {
        LoadingComputations loading = new LoadingComputations(1f);
        long[] elapsed = {0, 250, 500, 750, 1000, 1250, 1500, 1750};
        // With an argument of 1f, these samples rise from 0 through 0.5 to 1 at 500 ms, return to
        // 0 at 1000 ms, stay at 0 through 1500 ms and are at 0.5 again at 1750 ms. The second
        // argument is 0 throughout, and the tolerance is 1e-9.
        double[] position = {0, 0.5, 1, 0.5, 0, 0, 0, 0.5};
        for (int i = 0; i < elapsed.length; i++) {
            assertEquals("at " + elapsed[i] + " ms", position[i],
                    loading.verticalPosition(elapsed[i], 0), 1e-9);
        }
    }

    @Test
    public void bouleDrawsItsBallAndTextAndRedrawsWhenTheTextChanges() {
        Boule ball = new Boule(host);
        // The 200×200 layout params give the ball those bounds; the asserts then expect the
        // circle's centre at x 100, half the width, and a radius of 90.
        host.setContentView(ball, new ViewGroup.LayoutParams(200, 200));
        idle();
        ShadowCanvas drawn = draw(ball);
        assertEquals(100f, drawn.getDrawnCircle(0).centerX, 0);
        assertEquals(90f, drawn.getDrawnCircle(0).radius, 0);
        assertEquals("00", drawn.getDrawnTextEvent(0).text);

        // The flag is cleared first, so the wasInvalidated check can pass only if setLotfirst
        // itself asked for a redraw.
        shadowOf(ball).clearWasInvalidated();
        ball.setLotfirst("47");
        idle();
        assertTrue(shadowOf(ball).wasInvalidated());
        assertEquals("47", draw(ball).getDrawnTextEvent(0).text);
    }

    @Test
    public void smsAdapterShowsOneTextPerRow() {
        ListView list = new ListView(host);
        list.setAdapter(new SMSAdapter(host, new ArrayList<>(Arrays.asList("LOTTO3 123", "LOTTO4 1234"))));
        host.setContentView(list);
        idle();
        // Both entries are laid out as child rows, and the second row's sms_text holds the second
        // string.
        assertEquals(2, list.getChildCount());
        assertEquals("LOTTO4 1234", ((TextView) list.getChildAt(1).findViewById(R.id.sms_text)).getText().toString());
    }

    @Test
    public void placeholderFragmentShowsThePlayPage() {
        PlaceholderFragment page = PlaceholderFragment.newInstance(2);
        // commitNow adds the fragment at once, so its view exists on the next line without running
        // the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View shown = page.getView();
        assertNotNull(shown.findViewById(R.id.textnumber));
        assertNotNull(shown.findViewById(R.id.recycler_view_borlette));
        assertTrue(shown.isShown());
    }

    @Test
    public void startSnapHelperSnapsTheFirstVisibleEntryToTheStartButNotAtTheEnd() {
        List<Menu> entries = new ArrayList<>();
        for (int i = 0; i < 8; i++) entries.add(new Menu("Option " + i, "option" + i));
        RecyclerView menu = new RecyclerView(host);
        LinearLayoutManager layout = new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false);
        menu.setLayoutManager(layout);
        menu.setAdapter(new MenuListAdapter(entries));
        new StartSnapHelper().attachToRecyclerView(menu);
        host.setContentView(menu);
        idle();
        // The scroll distances below are fractions of the first entry's real width, so the test
        // holds whatever width the menu row layout gives.
        int width = menu.getChildAt(0).getWidth();

        menu.smoothScrollBy(width / 4, 0);   // the first entry still mostly shows: back to it
        idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // After idling, the snap has finished and entry 0 sits exactly at the left edge.
        assertEquals(0, layout.findViewByPosition(0).getLeft());

        menu.smoothScrollBy(width / 2 + width / 4, 0);   // mostly gone: on to the next one
        idle();
        // After three quarters of an entry more, entry 1 is snapped to the left edge.
        assertEquals(0, layout.findViewByPosition(1).getLeft());

        menu.smoothScrollBy(100 * width, 0);   // at the end the last entry stays in full view
        idle();
        assertEquals(entries.size() - 1, layout.findLastCompletelyVisibleItemPosition());
        // The last entry's right edge matches the RecyclerView's width, which shows that the
        // helper did not pull it to the start and leave a gap after it.
        assertEquals(menu.getWidth(), layout.findViewByPosition(entries.size() - 1).getRight());
    }

    private static ShadowCanvas draw(View view) {
        // The bitmap only gives the canvas a surface; the asserts read the draw calls the
        // ShadowCanvas recorded, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void idle() {
        // Two seconds of looper time let smooth scrolls, snaps and posted redraws run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
