/*
 * Checks that the application seeds the dream table from assets/tchalas.json, prunes old stored
 * draws at start, and that TchalaActivity lists every dream with its number badges and filters
 * them. Expected values come from the asset through assetEntries and are compared with the
 * database via stored and with the list via shown, which reads each badge's number with
 * TestSupport.badge. Searching goes through the action bar SearchView, opened as a user would by
 * searchView, and through the adapter's own Filter. A test that opens the main screen sets
 * results.url, which clearResultsUrl removes.
 */
package com.vallarel.playborlette.views;

import static com.vallarel.playborlette.TestSupport.badge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.TestSupport;
import com.vallarel.playborlette.config.AppConfig;
import com.vallarel.playborlette.models.ModelBoules;
import com.vallarel.playborlette.models.Tchala;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Jobs: dream dictionary (Tchala) seeded on first start, listed and searched. */
@RunWith(RobolectricTestRunner.class)
public class TchalaTest {

    @After
    public void clearResultsUrl() {
        System.clearProperty("results.url");
    }

    @Test
    public void firstStartSeedsEveryDreamAndASecondStartAddsNothing() throws Exception {
        // The application's onCreate has already run once when Robolectric created it, so the
        // table must already match the asset entry for entry.
        List<String> asset = assetEntries();
        assertEquals(asset, stored());
        // more than 15 draws stored: a start keeps the last 15 days and today, and drops older ones
        LocalDate today = LocalDate.now();
        // Twenty draws, from today back to 19 days ago, with only the midday date set.
        for (int day = 0; day < 20; day++) {
            ModelBoules draw = new ModelBoules();
            draw.setDatetiragemidi(today.minusDays(day).toString());
            draw.save();
        }
        ((AppConfig) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(asset, stored());
        // DATETIRAGEMIDI holds ISO dates, so sorting the strings in descending order puts the
        // newest first.
        List<ModelBoules> kept = ModelBoules.listAll(ModelBoules.class, "DATETIRAGEMIDI DESC");
        // 16 rows: today plus the 15 days before it; the draws 16 to 19 days old are dropped.
        assertEquals(16, kept.size());
        assertEquals(today.toString(), kept.get(0).getDatetiragemidi());
        assertEquals(today.minusDays(15).toString(), kept.get(15).getDatetiragemidi());
    }

    @Test
    public void drawerOpensEveryDreamWithWrappingBadgesAndSearchFilters() throws Exception {
        System.setProperty("results.url", "http://127.0.0.1:1/");
        // create alone is enough to reach the drawer menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.menu_tchala, 0);
        TchalaActivity tchala = Robolectric.buildActivity(TchalaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = tchala.findViewById(R.id.simpleListView);

        // One header row; shown starts below it.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(assetEntries(), shown(list));

        // Position 1 is the first dream, just below the header.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        // A width fixed at 100 px with unbounded height leaves no room for three badges on one
        // line, so the third must wrap below the first and start at the same left edge.
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 100, row.getMeasuredHeight());
        ViewGroup badges = row.findViewById(R.id.to_setImage);
        assertEquals(3, badges.getChildCount());
        assertTrue(badges.getChildAt(2).getTop() > badges.getChildAt(0).getTop());
        assertEquals(badges.getChildAt(0).getLeft(), badges.getChildAt(2).getLeft());

        searchView(tchala).setQuery("chat", false);
        assertEquals(Arrays.asList("Chat (cat) 12.45.78", "Chat nwa (black cat) 12.33"), shown(list));
    }

    @Test
    public void searchMatchesAWordInAnyCaseOrANumberAndEmptyRestoresAll() throws Exception {
        TchalaActivity tchala = Robolectric.buildActivity(TchalaActivity.class).setup().get();
        ListView list = tchala.findViewById(R.id.simpleListView);
        SearchView search = searchView(tchala);

        // Upper-case DLO still matches "Dlo" entries, so word matching ignores case.
        search.setQuery("DLO", false);
        assertEquals(Arrays.asList("Dlo (water) 05.50.73", "Dlo lanmè (sea water) 05.36.63"), shown(list));
        // "45" matches entries whose numbers include 45, kept in asset order.
        search.setQuery("45", false);
        assertEquals(Arrays.asList("Chat (cat) 12.45.78", "Chen (dog) 07.45.61", "Bèf (ox) 26.62.45"), shown(list));
        search.setQuery("zzz", false);
        // A count of 1 means only the header is left.
        assertEquals(1, list.getCount());
        search.setQuery("", false);
        assertEquals(assetEntries(), shown(list));

        // the adapter's Filter shows its results too, and an empty one restores every dream
        tchala.tchalaAdapter.getFilter().filter("zzz");
        // The Filter publishes its results later, so idleUntil waits up to 5000 ms for the count.
        TestSupport.idleUntil(() -> list.getCount() == 1, 5000);
        // The header plus every dream.
        int all = 1 + assetEntries().size();
        tchala.tchalaAdapter.getFilter().filter("");
        TestSupport.idleUntil(() -> list.getCount() == all, 5000);
    }

    /** The user taps the search icon of the action bar once; the search field shows. */
    private static SearchView searchView(TchalaActivity tchala) {
        Toolbar bar = tchala.findViewById(android.support.v7.appcompat.R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.app_bar_search).getActionView();
        // The search button and text field are inner views of android.widget.SearchView with
        // framework ids, looked up by name at run time.
        View icon = search.findViewById(frameworkId(search, "search_button"));
        assertTrue(icon.isShown());
        icon.performClick();
        assertTrue(search.findViewById(frameworkId(search, "search_src_text")).isShown());
        return search;
    }

    private static int frameworkId(View view, String name) {
        // getIdentifier returns 0 when no such id exists, and findViewById then finds nothing.
        return view.getResources().getIdentifier(name, "id", "android");
    }

    /** Each row below the header as "dream n1.n2...", the numbers read from its badges. */
    private static List<String> shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // The adapter's count includes the header, so the loop starts after the header rows.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            ViewGroup badges = row.findViewById(R.id.to_setImage);
            // The dream text, a space, then the badge numbers joined by dots, matching the "reve
            // numeros" shape that assetEntries and stored build.
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.txt_reve)).getText() + " ");
            for (int b = 0; b < badges.getChildCount(); b++) {
                text.append(b > 0 ? "." : "").append(badge((ImageView) badges.getChildAt(b)));
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        for (Tchala t : Tchala.listAll(Tchala.class)) rows.add(t.getReve() + " " + t.getNumeros());
        return rows;
    }

    private static List<String> assetEntries() throws Exception {
        // Reading with the \A delimiter makes next() return the whole file at once;
        // try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("tchalas.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                entries.add(o.getString("reve") + " " + o.getString("numeros"));
            }
            return entries;
        }
    }
}
