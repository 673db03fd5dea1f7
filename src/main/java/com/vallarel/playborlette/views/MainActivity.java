/*
 * Shows the latest midday and evening lottery results on the main screen. Results are kept in a
 * local Sugar ORM table of ModelBoules rows, and gaps are filled by scraping the results page with
 * Jsoup. onCreate binds the views and calls init once. onResume starts a loop that calls init
 * every 15 seconds until onPause clears the shared isRunning flag. Each init run works on its own
 * thread: it checks today's and yesterday's rows, picks a branch by clock time, fetches and parses
 * the page only when a needed row is missing, saves what it parsed, and posts drawables and date
 * labels to the UI thread.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.TchalaAdapter;
import com.vallarel.playborlette.materials.PersonalLotteryDrawable;
import com.vallarel.playborlette.materials.TextDrawable;
import com.vallarel.playborlette.models.ModelBoules;
import com.vallarel.playborlette.models.Tchala;
import com.orm.SugarContext;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Midday draw views, filled with drawables from the midday fields of the displayed row.
     */
    ImageView lotoM, firstboule, secondboule, thirdboule;
    /**
     * Evening draw views, filled the same way from the evening fields.
     */
    ImageView lotoS, firstboule_night, secondboule_night, thirdboule_night;
    ListView simpleList;
    private ShareActionProvider mShareActionProvider;
    ArrayList<Tchala> tchalaArrayList;
    TchalaAdapter tchalaAdapter;
    List<Tchala> tchalasList;
    Tchala tchala;
    DrawerLayout drawer_view;
    /**
     * Date, next-draw and draw-type labels for both draws. The two history labels open the history
     * screen.
     */
    TextView lb_next_draw, lb_next_draw_night,txt_type_tirage,txt_type_tirage_night,lb_date,lb_date_night,
            midday_history,evening_history;
    /**
     * Banner ad view that onCreate loads with a default request.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.draw_number);
        setContentView(R.layout.activity_main);
        // Mobile Ads is initialized before the banner below requests its ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        lotoM = findViewById(R.id.loto);
        firstboule = findViewById(R.id.first);
        secondboule = findViewById(R.id.second);
        thirdboule = findViewById(R.id.third);

        lotoS = findViewById(R.id.loto_night);
        firstboule_night = findViewById(R.id.first_night);
        secondboule_night = findViewById(R.id.second_night);
        thirdboule_night = findViewById(R.id.third_night);

        lb_next_draw = findViewById(R.id.lb_next_draw);
        lb_next_draw_night = findViewById(R.id.lb_next_draw_night);

        txt_type_tirage = findViewById(R.id.txt_type_tirage);
        txt_type_tirage_night = findViewById(R.id.txt_type_tirage_night);

        lb_date = findViewById(R.id.lb_date);
        lb_date_night = findViewById(R.id.lb_date_night);

        midday_history = findViewById(R.id.midday_history);
        evening_history = findViewById(R.id.night_history);

        // Both history labels start the same HistoryActivity, with no extras to tell midday from
        // evening.
        midday_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(MainActivity.this, HistoryActivity.class);
                MainActivity.this.startActivity(mainIntent);
            }
        });
        evening_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(MainActivity.this, HistoryActivity.class);
                MainActivity.this.startActivity(mainIntent);
            }
        });

        // This gives the first display at once. The refresh loop started in onResume sleeps 15
        // seconds before its first call, so after a pause and resume the screen waits for that
        // sleep. init does its work on another thread, so onCreate is not held up by the network.
        init();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

    }

    // Refreshes the draws every 15 seconds while the activity is in the foreground
    private volatile boolean isRunning = false;
    /**
     * Volatile so the loop thread sees the new thread that onResume stores here. A loop keeps
     * running only while this field still points to itself.
     */
    private volatile Thread refreshLoop;
    @Override
    protected void onResume() {
        super.onResume();
      // Each resume starts a new loop, and an older one ends at its next check. The flag is read
      // only after each 15-second sleep, so a pause during a sleep still allows one more refresh.
      isRunning = true;
        refreshLoop = new Thread() {
            @Override
            public void run() {
                // The identity test retires a loop from an earlier resume even if isRunning was
                // set back to true before that loop checked it.
                while(isRunning && refreshLoop == this) {
                    try {
                        // An interrupt only cuts the current sleep short. The loop still calls
                        // init and then checks the flag as usual.
                        sleep(1000 * 15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                  // init starts yet another thread and returns, so this loop only schedules work.
                  // A run that takes longer than 15 seconds can overlap the next one.
                  init();
                }
            }
        };
        refreshLoop.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
       // Only the flag changes; the thread ends by itself at its next check.
       isRunning = false;
    }

    /**
     * Each run has three clock windows: before 12:52, 12:52 to 20:04, and from 20:05. Each leaves
     * the row to show in item. A shared tail then turns item into drawables and labels. A page
     * that cannot be parsed ends the run with return, and an IOException from Jsoup ends it in the
     * catch blocks.
     */
    public void init(){
        // Loads today's midday and evening draws from the database or from the results site and shows them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each test helper runs its own query with the current date and returns the
                    // first match or null. The nulls decide which branch runs.
                    ModelBoules boulesMidiToday = testMidi();
                    ModelBoules boulesSoirToday = testSoir();

                    ModelBoules boulesSoirYesterday = testSoirYesterday();
                    ModelBoules boulesMidiYesterday = testMidiYesterday();

                    // hour is the hour without padding plus two-digit minutes, so 9:05 gives
                    // "905", 12:52 gives "1252" and 20:05 gives "2005". parseInt makes the
                    // comparisons numeric, so "905" correctly sorts below 1252.
                    Date currentTime = Calendar.getInstance().getTime();
                    String hour = currentTime.getHours() + "" +
                    (currentTime.getMinutes() < 10 ? "0"+currentTime.getMinutes() :currentTime.getMinutes());

                    Log.i("HEURE", "hour: "+currentTime.getTime());

                    // midday and evening numbers read from the site
                    String midi = "", soir = "";

                    // yyyy-MM-dd in the device time zone matches the strings the save helpers
                    // store, so the queries can match dates by plain string equality.
                    Date now = new Date();
                    SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");
                    String today = formatteur.format(now);

                    ModelBoules item = null;

                    // These lists repeat the test helpers' queries. They are kept because the
                    // branches below take get(0) from them once the matching helper has shown a
                    // row exists.
                    List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragemidi =?", today);
                    List<ModelBoules> lastNightList = ModelBoules.find(ModelBoules.class,
                            "datetiragesoir =?", yesterDay(today));
                    List<ModelBoules> lastMidiList = ModelBoules.find(ModelBoules.class,
                            "datetiragemidi =?", yesterDay(today));
                    List<ModelBoules> toDayNightList = ModelBoules.find(ModelBoules.class,
                            "datetiragesoir =?", today);

                    // before 12:52
                    if (Integer.parseInt(hour) >= 0 && Integer.parseInt(hour) < 1252) {

                    // In this window the display is yesterday's row. The four cases below depend
                    // on which of yesterday's two draws are already stored.
                    ModelBoules lastNight = null;
                    // Both of yesterday's draws are stored, so no network call is made.
                    if (boulesSoirYesterday != null && boulesMidiYesterday != null){
                        // boulesSoirYesterday and lastNightList come from the same query, so get(0) runs only
                        // when the list is non-empty.
                        lastNight = lastNightList.get(0);
                    }

                    // Yesterday's evening is stored but its midday is missing. The page is fetched
                    // and the midday is added to the stored row.
                    if (boulesSoirYesterday != null && boulesMidiYesterday == null){

                        // The address comes from the results.url system property, with a built-in
                        // default. Jsoup's get blocks this worker thread and throws IOException on
                        // failure, which ends the run in the catch at the bottom of init.
                        Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                        // All h1 texts joined together are split at the colons. heading[0], the
                        // text before the first colon, chooses which page layout to parse.
                        Elements els = doc.getElementsByTag("h1");
                        String headingText = els.text();
                        String[] heading = headingText.split(":");
                        // For these two heading values, the evening numbers follow the colon in
                        // the h1 and the midday numbers follow "MIDI:" in the h1's parent text.
                        if (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA")) {
                            // before("br") inserts the markup "br" ahead of each h1 and returns
                            // the same elements, so label is the first h1. Splitting on "br" below
                            // cuts the parent text at that marker, leaving the text before the
                            // heading, which is read as the draw date.
                            Element label = els.before("br").first();
                            String pageText = label.parent().text();
                            String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                            String evening = els.text().split(":")[1].trim();
                            // Only the first 10 characters after "MIDI:" are kept, then trimmed. A
                            // shorter remainder throws StringIndexOutOfBoundsException, which the
                            // IOException catches below do not handle.
                            String midday_numbers = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                            String pageDate = pageParts[0].split("br")[0];

                            // The page's date is the date of yesterday's midday draw. The next
                            // draw falls one day later, and saveYesterdayMidi files the numbers
                            // under that date.
                            String date_midi = conversionDate(pageDate);
                            String next_draw_midi = nextDay(conversionDate(pageDate));

                            if (boulesMidiYesterday ==null) {
                                saveYesterdayMidi(midday_numbers,date_midi,next_draw_midi);
                            }
                            midi = midday_numbers;
                            soir = evening;
                        }
                        // Read again so that the midday just saved into the row shows.
                        lastNight = testSoirYesterday();
                    }

                    // This else pairs only with the test on this line. Whenever boulesSoirYesterday is set or
                    // boulesMidiYesterday is null, item takes lastNight, which may still be null here. The block
                    // below then replaces it when both are null.
                    if (boulesSoirYesterday == null && boulesMidiYesterday != null){

                        Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                        Elements els = doc.getElementsByTag("h1");
                        String headingText = els.text();
                        String[] heading = headingText.split(":");
                        if (boulesSoirYesterday == null && (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA"))) {
                            Element label = els.before("br").first();
                            String pageText = label.parent().text();
                            String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                            String evening = els.text().split(":")[1].trim();
                            // midi is set directly here, so the shared tail does not depend on it
                            // being filled.
                            midi = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                            String pageDate = pageParts[0].split("br")[0];

                            // The page date becomes the evening draw date, and saveYesterdayNight
                            // finds the existing midday row by it.
                            String date_night = conversionDate(pageDate);
                            String next_draw_night = nextDay(conversionDate(pageDate));
                            if (boulesSoirYesterday ==null) {
                                saveYesterdayNight(evening, date_night, next_draw_night);
                            }
                            soir = evening;
                        }
                        // Same reasoning: boulesMidiYesterday non-null means the row exists. It is read again so
                        // that the evening just saved into it shows.
                        item = testMidiYesterday();
                    } else {
                        item = lastNight;
                    }
                    // Neither of yesterday's draws is stored, as on a first run. One fetch saves
                    // both draws into a single row through saveSoir, and item is built from the
                    // parsed text instead of being read back.
                    if (boulesSoirYesterday == null && boulesMidiYesterday == null){
                        Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                        Elements els = doc.getElementsByTag("h1");
                        String headingText = els.text();
                        String[] heading = headingText.split(":");

                        String midday_numbers;
                        if (boulesSoirYesterday == null && (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA"))) {
                            Element label = els.before("br").first();
                            String pageText = label.parent().text();
                            String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                            String evening = els.text().split(":")[1].trim();
                            midday_numbers = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                            String pageDate = pageParts[0].split("br")[0];

                            String date_midi = conversionDate(pageDate);
                            String next_draw_midi = nextDay(conversionDate(pageDate));

                            // These equal date_midi and next_draw_midi, since both draws take the
                            // page's single date.
                            String date_night = conversionDate(pageDate);
                            String next_draw_night = nextDay(conversionDate(pageDate));

                            saveSoir(midday_numbers, evening, date_midi, date_night, next_draw_midi, next_draw_night);
                            soir = evening;
                            // Dating item the same way as the saved row lets the shared tail
                            // format both labels without a second query.
                            item = new ModelBoules(extractNumbers(midday_numbers), extractNumbers(soir));
                            item.setDatetiragemidi(date_midi);
                            item.setDatetiragesoir(date_night);
                            item.setDatenextdrawmidi(next_draw_midi);
                            item.setDatenextdrawsoir(next_draw_night);
                        } else {
                            midday_numbers = midi;
                            // A page that neither layout above reads is left like a failed
                            // connection: the next refresh tries again.
                            if (midday_numbers.isEmpty()) return;
                            item = new ModelBoules(extractNumbers(midday_numbers), extractNumbers(soir));
                        }
                        midi = midday_numbers;
                    }
                    }

                // from 12:52 to 20:04
                if (Integer.parseInt(hour) >= 1252 && Integer.parseInt(hour) < 2005 ) {

                    // Once today's midday row exists, the page is not fetched again in this
                    // window.
                    if (boulesMidiToday != null){
                        // Today's midday row exists. While it has no evening yet, yesterday's
                        // evening fields are copied onto this in-memory object for display. No
                        // save follows in this method.
                        item = list.get(0);
                        // A row that saveSoir has already given an evening date is shown as it is.
                        if (lastNightList.size() > 0 && item.getDatetiragesoir() == null){

                            ModelBoules lastNight = null;
                            lastNight = lastNightList.get(0);
                            item.setTypesoir(lastNight.getTypesoir());
                            item.setLotosoir(lastNight.getLotosoir());
                            item.setPremiersoir(lastNight.getPremiersoir());
                            item.setDeuxiemesoir(lastNight.getDeuxiemesoir());
                            item.setTroisiemesoir(lastNight.getTroisiemesoir());
                            item.setDatetiragesoir(lastNight.getDatetiragesoir());
                            item.setDatenextdrawsoir(lastNight.getDatenextdrawsoir());
                        }

                    }else{
                        // Today's midday is missing. Two parsers follow; since heading[0] can
                        // equal only one value, at most one of them matches.
                        Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                        Elements els = doc.getElementsByTag("h1");
                        String headingText = els.text();
                        String[] heading = headingText.split(":");

                        String date_midi = "";
                        String next_draw_midi, date_soir, next_draw_soir, evening;
                        // Evening-type heading: the page's midday and evening numbers go into one
                        // row through saveSoir, both dated with the page date.
                        if (boulesSoirToday == null && (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA"))) {
                            Element label = els.before("br").first();
                            String pageText = label.parent().text();
                            String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                            String evening_numbers = els.text().split(":")[1].trim();
                            String midday_numbers = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                            String pageDate = pageParts[0].split("br")[0];
                            date_midi = conversionDate(pageDate);
                            next_draw_midi  = nextDay(date_midi);

                            date_soir = conversionDate(pageDate);
                            next_draw_soir = nextDay(date_midi);

                            saveSoir(midday_numbers,evening_numbers,date_midi,date_soir,next_draw_midi, next_draw_soir);
                            evening = evening_numbers;
                            midi = midday_numbers;
                        }else {
                            evening = soir;
                            date_soir = "";
                            next_draw_soir = "";
                            next_draw_midi = "";
                        }

                        String midday_numbers, night_numbers, night_date;
                        // MIDI heading: today's midday numbers follow the colon, and the previous
                        // evening's numbers follow "Yè swa:" in the parent text, cut to 10
                        // characters.
                        if (boulesMidiToday == null && heading[0].equals("MIDI")) {
                            midday_numbers = els.text().split(":")[1].trim();
                            night_numbers = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();
                            Element label = els.before("br").first();
                            String pageText = label.parent().text();
                            String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                            String pageDate = pageParts[0].split("br")[0];
                            date_midi = conversionDate(pageDate);
                            next_draw_midi  = nextDay(date_midi);
                            // The evening numbers on this layout belong to the day before the page
                            // date.
                            night_date = yesterDay(date_midi);
                            saveMidi(midday_numbers,date_midi,next_draw_midi);
                            // Yesterday's evening is saved only when missing. If it already
                            // existed, saveYesterdayNight would rewrite that row.
                            if (boulesSoirYesterday == null){
                                saveYesterdayNight(night_numbers,night_date,date_midi);
                            }
                            // The next evening draw after yesterday's is on the page's own date.
                            next_draw_soir = date_midi;
                        }else {
                            // Values from the first parser. If that parser also missed, midi is
                            // empty and the run returns below.
                            night_date = date_soir;
                            night_numbers = evening;
                            midday_numbers = midi;
                        }
                        // A page that neither layout above reads is left like a failed
                        // connection: the next refresh tries again.
                        if (midday_numbers.isEmpty()) return;
                     // item is built in memory from the parsed strings rather than read back from
                     // the table, and is typed as MIDDAY and EVENING.
                     item = new ModelBoules(extractNumbers(midday_numbers), extractNumbers(night_numbers));
                        item.setDatetiragemidi(date_midi);
                        item.setDatetiragesoir(night_date);
                        item.setDatenextdrawmidi(next_draw_midi);
                        item.setDatenextdrawsoir(next_draw_soir);
                        item.setTypemidi("MIDDAY");
                        item.setTypesoir("EVENING");
                        midi = midday_numbers;
                        soir = night_numbers;
                    }
                }

                // from 20:05
                if (Integer.parseInt(hour) >= 2005 ) {

                    // Today's evening is stored, so the row is shown without fetching.
                    if (boulesSoirToday != null){
                        item = toDayNightList.get(0);
                    }else {
                            // The same two parsers as the middle window. Here the MIDI parser also
                            // supplies the evening shown.
                            Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                            Elements els = doc.getElementsByTag("h1");
                            String headingText = els.text();
                            String[] heading = headingText.split(":");

                            String next_draw_midi = "";
                            String night_numbers, date_midi, date_soir, next_draw_soir;
                            // Evening-type heading: both draws are saved under the page date
                            // through saveSoir.
                            if (boulesSoirToday == null && (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA"))) {
                                Element label = els.before("br").first();
                                String pageText = label.parent().text();
                                String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                                night_numbers = els.text().split(":")[1].trim();
                                String midday_numbers = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                                String pageDate = pageParts[0].split("br")[0];

                                date_midi = conversionDate(pageDate);
                                String next_day = nextDay(date_midi);

                                date_soir = conversionDate(pageDate);
                                next_draw_soir = nextDay(date_midi);

                                saveSoir(midday_numbers, night_numbers, date_midi, date_soir, next_day, next_draw_soir);
                                next_draw_midi = next_day;
                                midi = midday_numbers;
                            } else {
                                date_midi = "";
                                date_soir = "";
                                night_numbers = soir;
                                next_draw_soir = "";
                            }

                            String midday_numbers, next_draw_night;
                            // A MIDI heading after 20:05 means the evening result is not posted
                            // yet. The midday numbers are saved (saveMidi skips a stored date) and
                            // the previous evening is shown.
                            if (heading[0].equals("MIDI")) {
                                midday_numbers = els.text().split(":")[1].trim();
                                night_numbers = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();
                                Element label = els.before("br").first();
                                String pageText = label.parent().text();
                                String[] pageParts = pageText.split("TCHEKE BOUL MOUN");
                                String pageDate = pageParts[0].split("br")[0];
                                date_midi = conversionDate(pageDate);
                                next_draw_midi = nextDay(date_midi);
                                // The evening shown is the one before the page date. Its numbers,
                                // read just above, are displayed but not saved in this branch.
                                date_soir = yesterDay(date_midi);
                                saveMidi(midday_numbers, date_midi, next_draw_midi);
                                // The next evening draw after that earlier evening falls on the
                                // page date.
                                next_draw_night = date_midi;
                            } else {
                                // Keeps the first parser's values, which are empty when it also
                                // missed.
                                midday_numbers = midi;
                                next_draw_night = next_draw_soir;
                            }
                            // A page that neither layout above reads is left like a failed
                            // connection: the next refresh tries again.
                            if (midday_numbers.isEmpty()) return;

                             item = new ModelBoules(extractNumbers(midday_numbers), extractNumbers(night_numbers));
                            item.setDatetiragemidi(date_midi);
                            item.setDatetiragesoir(date_soir);
                            item.setDatenextdrawmidi(next_draw_midi);
                            item.setDatenextdrawsoir(next_draw_night);
                            item.setTypemidi("MIDDAY");
                            item.setTypesoir("EVENING");
                    }
                }

                    // Empty defaults leave a draw's two date labels blank when it has no date or
                    // its dates do not parse.
                    String next_draw_md = "";
                    String stringDate_md = "";
                    String stringDate_sr = "";
                    String next_draw_sr = "";

                    // The stored date strings use the same yyyy-MM-dd pattern that the save
                    // helpers write.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // A null midday date means the midday side has no draw. Its labels stay empty,
                    // and its balls show "--" below.
                    if (item.getDatetiragemidi() != null) {
                        Date date_md = null,next_date_md = null;
                        // Dates are stored as yyyy-MM-dd and shown in the device locale's long
                        // style, with a fixed draw time appended. A date that does not parse
                        // leaves both labels empty.
                        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG,Locale.getDefault());

                        try {
                            // parse throws ParseException for an empty or malformed string. The
                            // catch logs it, and both midday labels stay empty.
                            date_md = formatter.parse(item.getDatetiragemidi());
                            next_date_md = formatter.parse(item.getDatenextdrawmidi());

                            // The long date style follows the device locale, and a fixed draw time
                            // is added after it.
                            stringDate_md = df.format(date_md)+" 12:25PM";
                            next_draw_md = df.format(next_date_md)+" 12:25PM";
                        } catch (ParseException e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }

                        item.getTypemidi();
                    }

                    // Same steps as the midday side, for the evening fields and with the evening
                    // draw time.
                    if (item.getDatetiragesoir() != null) {
                        Date date_sr = null,next_date_sr = null;
                        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG,Locale.getDefault());
                        try {
                            date_sr = formatter.parse(item.getDatetiragesoir());
                            next_date_sr = formatter.parse(item.getDatenextdrawsoir());
                            stringDate_sr = df.format(date_sr)+" 19:35PM" ;
                            next_draw_sr = df.format(next_date_sr)+" 19:35PM" ;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                        item.getTypesoir();
                    }

                    // Final copies so the UI Runnable below can capture them.
                    final String dateMidday = stringDate_md;
                    final String nextMidday = next_draw_md;
                    final String dateNight = stringDate_sr;
                    final String nextNight = next_draw_sr;

                    // The midday fields are passed as four strings, with "--" for each one when
                    // the row has no midday date. The four TextDrawables are taken from this
                    // object.
                    PersonalLotteryDrawable drawable =
                            new PersonalLotteryDrawable(
                                    item.getDatetiragemidi() != null ? item.getLotomidi() : "--",
                                    item.getDatetiragemidi() != null ? item.getPremiermidi() : "--",
                                    item.getDatetiragemidi() != null ? item.getDeuxiememidi() : "--",
                                    item.getDatetiragemidi() != null ? item.getTroisiememidi() : "--");

                    final TextDrawable drawableM = drawable.getDrawableM();
                    final TextDrawable drawableFirst = drawable.getDrawableFirst();
                    final TextDrawable drawableSecond = drawable.getDrawableSecond();
                    final TextDrawable drawableThird = drawable.getDrawableThird();

                    // Same as the midday drawable, built from the evening fields, with "--" for
                    // each one when the row has no evening date.
                    PersonalLotteryDrawable drawable_night =
                            new PersonalLotteryDrawable(
                                    item.getDatetiragesoir() != null ? item.getLotosoir() : "--",
                                    item.getDatetiragesoir() != null ? item.getPremiersoir() : "--",
                                    item.getDatetiragesoir() != null ? item.getDeuxiemesoir() : "--",
                                    item.getDatetiragesoir() != null ? item.getTroisiemesoir() : "--");
                    final TextDrawable drawableS = drawable_night.getDrawableM();
                    final TextDrawable drawableFirstS = drawable_night.getDrawableFirst();
                    final TextDrawable drawableSecondS = drawable_night.getDrawableSecond();
                    final TextDrawable drawableThirds = drawable_night.getDrawableThird();

                    // Views may only be changed on the main thread, so all drawables and texts are
                    // prepared here and handed over in one Runnable.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            lotoM.setImageDrawable(drawableM);
                            firstboule.setImageDrawable(drawableFirst);
                            secondboule.setImageDrawable(drawableSecond);
                            thirdboule.setImageDrawable(drawableThird);

                            lotoS.setImageDrawable(drawableS);
                            firstboule_night.setImageDrawable(drawableFirstS);
                            secondboule_night.setImageDrawable(drawableSecondS);
                            thirdboule_night.setImageDrawable(drawableThirds);

                            lb_date.setText(dateMidday);
                            lb_date_night.setText(dateNight);

                            // The type labels come from string resources, not from the row's type
                            // fields.
                            txt_type_tirage.setText(getString(R.string.saved_midday));
                            txt_type_tirage_night.setText(getString(R.string.saved_evening));

                            lb_next_draw.setText(nextMidday);
                            lb_next_draw_night.setText(nextNight);
                        }
                    });
                } catch (MalformedURLException e) {
                    // MalformedURLException and ProtocolException are subclasses of IOException.
                    // Caught first, they are logged, while any other IOException reaches the last
                    // catch and is dropped.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // connection errors are ignored; the next refresh tries again
                }
            }
        }).start();
    }

    /**
     * First row whose midday date equals today's date in the device time zone, or null when there
     * is none.
     */
    public ModelBoules testMidi(){
        Date now = new Date();
        SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");

        String today = formatteur.format(now);
        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", today);
        if(list.size()!=0)
            return list.get(0);
        else{
            return null;
        }
    }

    /**
     * First row whose evening date is today, or null.
     */
    public ModelBoules testSoir(){
        Date now = new Date();
        SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");

        String today = formatteur.format(now);
        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", today);
        if(list.size() != 0)
            return list.get(0);
            else
        return null;
    }

    /**
     * First row whose evening date is the day before today, or null.
     */
    public ModelBoules testSoirYesterday(){
        Date now = new Date();
        SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");

        String today = formatteur.format(now);
        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", yesterDay(today));
        if(list.size() != 0)
            return list.get(0);
        else
            return null;
    }
    /**
     * First row whose midday date is the day before today, or null.
     */
    public ModelBoules testMidiYesterday(){
        Date now = new Date();
        SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");

        String today = formatteur.format(now);
        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", yesterDay(today));
        if(list.size() != 0)
            return list.get(0);
        else
            return null;
    }

    /**
     * drawDate is used only to check for duplicates. The row written carries the current date as its
     * midday date and the next day as its next draw. Nothing is inserted if a row for drawDate
     * already exists.
     */
    private void saveMidi(String midi, String drawDate, String nextdaymidi){
        // Sugar's context is initialized with this activity before the query below.
        SugarContext.init(this);
        Date date = new Date();
        SimpleDateFormat formatteur = new SimpleDateFormat("yyyy-MM-dd");

        // The current device date is what gets stored, so the saved row can differ from drawDate
        // when the page shows another day.
        String today = formatteur.format(date);

        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", drawDate);

        if(list.size() == 0) {
            // The four parts come from extractNumbers, whose rules on the input shape apply here.
            String[] mid = extractNumbers(midi.trim());

            ModelBoules modelBoules = new ModelBoules();
            modelBoules.setLotomidi(mid[0]);
            modelBoules.setPremiermidi(mid[1]);
            modelBoules.setDeuxiememidi(mid[2]);
            modelBoules.setTroisiememidi(mid[3]);
            modelBoules.setDatetiragemidi(today);
            modelBoules.setDatenextdrawmidi(nextDay(today));
            modelBoules.setTypemidi("MIDDAY");

            modelBoules.save();
        }else{
            // A row for drawDate already exists, so only a log line is written.
            Log.i("iMPORTANTINFORMATION", "Impossible to save new item in the database");
        }
    }
    /**
     * Matches a row on the midday date. If one exists, its evening fields are filled in; otherwise
     * a new row gets both draws.
     */
    private void saveSoir(String midi,String soir, String date_midi, String date_soir,String next_draw_midi, String next_draw_soir){

        List<ModelBoules> list = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", date_midi);
        // Both strings are parsed before the branch, so malformed midday text throws even when
        // only the evening fields would change.
        String[] eveningNumbers = extractNumbers(soir.trim());
        String[] mid = extractNumbers(midi.trim());
        // A row for this midday date already exists. Only its evening fields change.
        if (list.size() != 0) {
            // The first match is updated. Its midday fields and dates are left as they are.
            ModelBoules modelBoules = list.get(0);
            //ok le gen un item nan database lan
            modelBoules.setLotosoir(eveningNumbers[0]);
            modelBoules.setPremiersoir(eveningNumbers[1]);
            modelBoules.setDeuxiemesoir(eveningNumbers[2]);
            modelBoules.setTroisiemesoir(eveningNumbers[3]);
            modelBoules.setDatetiragesoir(date_soir);
            modelBoules.setDatenextdrawsoir(next_draw_soir);
            modelBoules.setTypesoir("EVENING");
            modelBoules.save();

        } else {
            // No row for this midday date exists yet, so a new row is written with both draws.
            ModelBoules modelBoules = new ModelBoules();
            modelBoules.setLotomidi(mid[0]);
            modelBoules.setPremiermidi(mid[1]);
            modelBoules.setDeuxiememidi(mid[2]);
            modelBoules.setTroisiememidi(mid[3]);
            modelBoules.setDatetiragemidi(date_midi);
            modelBoules.setDatenextdrawmidi(next_draw_midi);
            modelBoules.setTypemidi("MIDDAY");

            modelBoules.setLotosoir(eveningNumbers[0]);
            modelBoules.setPremiersoir(eveningNumbers[1]);
            modelBoules.setDeuxiemesoir(eveningNumbers[2]);
            modelBoules.setTroisiemesoir(eveningNumbers[3]);
            modelBoules.setDatetiragesoir(date_soir);
            modelBoules.setDatenextdrawsoir(next_draw_soir);
            modelBoules.setTypesoir("EVENING");

            modelBoules.save();
        }
    }
    /**
     * Looks for any row whose midday or evening date equals drawDate. It inserts a new midday-only
     * row when none exists, otherwise it updates that row, preferring one matched on the midday
     * date.
     */
    public void saveYesterdayMidi(String midi, String drawDate, String nextDrawDate){
        // Two queries cover a row filed under drawDate by either draw, so a stored evening and the
        // incoming midday share one row.
        List<ModelBoules> ms = ModelBoules.find(ModelBoules.class,
                " datetiragesoir= ? ", drawDate);
        List<ModelBoules> mds = ModelBoules.find(ModelBoules.class,
                " datetiragemidi= ? ", drawDate);

        // The numbers are split once before the branch, and the same four parts are used for an
        // insert or an update.
        String[] item = extractNumbers(midi.trim());

        if (ms.size() == 0 && mds.size() ==0) {

        ModelBoules modelBoules = new ModelBoules();
        modelBoules.setLotomidi(item[0]);
        modelBoules.setPremiermidi(item[1]);
        modelBoules.setDeuxiememidi(item[2]);
        modelBoules.setTroisiememidi(item[3]);
        modelBoules.setDatetiragemidi(drawDate);
        modelBoules.setDatenextdrawmidi(nextDrawDate);
        modelBoules.setTypemidi("MIDDAY");
        modelBoules.save();

        }else{
        ModelBoules modelBoules = null;

            if (mds.size() != 0)
                modelBoules =mds.get(0);
                else
                    modelBoules =ms.get(0);

        // When the row was found only by its evening date, setting the midday date here makes it
        // match midday queries for drawDate too, so testMidiYesterday finds it afterwards.
        modelBoules.setLotomidi(item[0]);
        modelBoules.setPremiermidi(item[1]);
        modelBoules.setDeuxiememidi(item[2]);
        modelBoules.setTroisiememidi(item[3]);
        modelBoules.setDatetiragemidi(drawDate);
        modelBoules.setDatenextdrawmidi(nextDrawDate);
        modelBoules.setTypemidi("MIDDAY");
            modelBoules.save();
             }
    }
    /**
     * Same lookup and insert-or-update rule as saveYesterdayMidi, applied to the evening fields.
     */
    public void saveYesterdayNight(String soir, String drawDate, String nextDrawDate){
        // Same two queries as saveYesterdayMidi, so a stored midday and the incoming evening share
        // one row.
        List<ModelBoules> ms = ModelBoules.find(ModelBoules.class,
                " datetiragesoir= ? ", drawDate);
        List<ModelBoules> mds = ModelBoules.find(ModelBoules.class,
                " datetiragemidi= ? ", drawDate);

        String[] item = extractNumbers(soir.trim());

        if (ms.size() == 0 && mds.size() ==0) {

        ModelBoules modelBoules = new ModelBoules();
        modelBoules.setLotosoir(item[0]);
        modelBoules.setPremiersoir(item[1]);
        modelBoules.setDeuxiemesoir(item[2]);
        modelBoules.setTroisiemesoir(item[3]);
        modelBoules.setDatetiragesoir(drawDate);
        modelBoules.setDatenextdrawsoir(nextDrawDate);
        modelBoules.setTypesoir("EVENING");
        modelBoules.save();

        }else{
        ModelBoules modelBoules = null;

        if (mds.size() != 0)
                    modelBoules =mds.get(0);
                    else
                        modelBoules =ms.get(0);

        // Setting the evening date on a row found by its midday date makes testSoirYesterday find
        // it on the next run.
        modelBoules.setLotosoir(item[0]);
        modelBoules.setPremiersoir(item[1]);
        modelBoules.setDeuxiemesoir(item[2]);
        modelBoules.setTroisiemesoir(item[3]);
        modelBoules.setDatetiragesoir(drawDate);
        modelBoules.setDatenextdrawsoir(nextDrawDate);
        modelBoules.setTypesoir("EVENING");
        modelBoules.save();
       }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Share and more-info are handled here and return true. Any other item goes to the
        // superclass.
        switch (id){
            case R.id.main_nav_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                setShareIntent(intent);
                return true;

            case R.id.more_info:
                Intent moreIntent =new Intent(MainActivity.this,MoreActivity.class);
                MainActivity.this.startActivity(moreIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each handled item starts its screen and then falls through to close the drawer. Unknown
        // items return at once and leave the drawer as it is.
        switch (id) {
            case R.id.menu_histore:
                Intent mn = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(mn);
                break;
            case R.id.play_borlette:
                Intent mPlay = new Intent(MainActivity.this, PlayBorletteActivity.class);
                startActivity(mPlay);
                break;
            case R.id.menu_relation_25:
                Intent mRelation = new Intent(MainActivity.this, RelationPlus25Activity.class);
                startActivity(mRelation);
                break;
            case R.id.menu_tchala:
                Intent cth = new Intent(MainActivity.this, TchalaActivity.class);
                startActivity(cth);
                break;
            case R.id.menu_relation_opera:
                Intent oth = new Intent(MainActivity.this, OperaActivity.class);
                startActivity(oth);
                break;
            case R.id.menu_message_catcher:
                Intent sth = new Intent(MainActivity.this, SMSReaderActivity.class);
                startActivity(sth);
                break;
            case R.id.nav_share:
                Intent mShare = new Intent(Intent.ACTION_SEND);
                setShareIntent(mShare);
                break;
            case R.id.nav_more:
                Intent morIntent =new Intent(MainActivity.this,MoreActivity.class);
                MainActivity.this.startActivity(morIntent);
                break;
            default:
                return true;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Changes the given intent in place to plain text with subject and body from string resources,
     * then wraps it in a chooser so the user picks the app that sends it.
     */
    private void setShareIntent(Intent shareIntent) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suject_info));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_body));
        startActivity(Intent.createChooser(shareIntent,getString(R.string.title_share)));
    }

    /**
     * Splits a number string on dashes. The first group gives its first character and the next
     * two, and the next two groups are taken whole. For example "123-45-67" gives "1", "23", "45"
     * and "67". Fewer than three groups, or a first group shorter than three characters, throws.
     */
    public String[] extractNumbers (String str){
        String[] parts = str.split("-");
        String[] lot = new String[4];

        lot[0] = parts[0].substring(0,1);
        lot[1] = parts[0].substring(1,3);
        lot[2] = parts[1];
        lot[3] = parts[2];
        return lot;
    }
    /**
     * Expects four space-separated tokens: a weekday word, a day number, a month word and a year.
     * It returns year-month-day in the yyyy-MM-dd shape that the queries compare against.
     */
    public String conversionDate(String someDate){
        String[] partDate = null;
        partDate = someDate.split(" ");
        String Nameday_fr = partDate[0];
        String Day = partDate[1];
        String Month = partDate[2];
        String Year = partDate[3];
        String Y = null, D = null;
        // Month words are mapped to two-digit numbers. A word not in the map leaves Month null,
        // and it then appears as the text "null" in the result.
        ArrayMap Months = new ArrayMap();
        Months.put("JANVYE","01");
        Months.put("FEVRIYE","02");
        Months.put("MAS","03");
        Months.put("AVRIL","04");
        Months.put("ME","05");
        Months.put("JEN","06");
        Months.put("JIYÈ","07");
        Months.put("OUT","08");
        Months.put("SEPTANB","09");
        Months.put("OCTOB","10");
        Months.put("NOVANB","11");
        Months.put("DESANB","12");

        Month = (String) Months.get(Month);
        Y = Year;

        // A one-digit day is padded, so day "5" with month word "ME" gives year-05-05.
        if (Day.length() == 1) {
            D = "0"+Day;
        }else {
            D = Day;
        }
        ArrayMap NameDays = new ArrayMap();
        NameDays.put("LINDI","01");
        NameDays.put("MADI","02");
        NameDays.put("MÈKREDI","03");
        NameDays.put("JEDI","04");
        NameDays.put("VENDREDI","05");
        NameDays.put("SAMDI","06");
        NameDays.put("DIMANCH","07");

        return Y+"-"+Month+"-"+D;
    }
    /**
     * Adds one day with Calendar, so month and year ends roll over. If the string does not parse,
     * the error is swallowed and the current date is returned.
     */
    public String nextDay(String str) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dt.parse(str));
            c.add(Calendar.DATE, 1);  // number of days to add
        } catch (Exception e) {
        }
        return dt.format(c.getTime());
    }
    /**
     * Like nextDay, one day back, with the same fallback to the current date when parsing fails.
     */
    private String yesterDay(String str) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dt.parse(str));
            c.add(Calendar.DATE, -1);  // number of days to add
        } catch (Exception e) {
        }
        return dt.format(c.getTime());
    }
}
