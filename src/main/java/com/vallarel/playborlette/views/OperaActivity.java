/*
 * Shows the latest midday and evening draw numbers on a board view and keeps them fresh while the
 * screen is in the foreground. init does its work on a worker thread: it reads stored ModelBoules
 * records for today and yesterday, picks by clock time which draw pair to show, and when the
 * needed draw is not stored it reads the results page headings and builds a record in memory.
 * onResume starts a loop that repeats init every 15 seconds until onPause clears the running flag.
 * The date helpers turn page date text into yyyy-MM-dd strings and shift them by a day, which is
 * the key format the queries use.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.models.ModelBoules;
import com.vallarel.playborlette.views.boards.RelationOperaView;
import com.orm.SugarContext;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OperaActivity extends AppCompatActivity   {

    //toute les vues
    private RelationOperaView relationOperaView;

    public TextView date_midi;
    public TextView date_soir;

    /**
     * Written on the main thread by onResume and onPause and read by the refresh thread, so it is
     * volatile so the loop sees the change.
     */
    private volatile boolean isRunning = false;
    /**
     * Holds the one refresh loop that may keep running; each loop compares itself with this field
     * and stops once a newer loop replaces it.
     */
    private volatile Thread refreshLoop;


    /** AdMob */
    private AdView mAdView;

    /**
     * CHARGEMENT DE LA PAGE **
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the board view.
        setContentView(R.layout.activity_opera);

        // Init Views ************************************
        relationOperaView = findViewById(R.id.relationPlus25View);



        // Loads the board once right away; the refresh loop in onResume only calls init after its
        // first 15-second sleep.
        init();

        // End Init Views ***********************************



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle event so the board view can resume its own work.
        relationOperaView.onResume();

        isRunning = true;
        // refresh every 15 seconds while the activity is in the foreground
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // The loop exits after onPause clears isRunning, or once a later resume started
                // another loop. The flag is checked after each sleep and init, so one more refresh
                // may run after the pause.
                while (true && isRunning && refreshLoop == this) {
                    try {
                        // If the sleep is interrupted, the trace is printed and the loop still
                        // goes on to refresh early.
                        sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    init();
                }
            }
        };
        // The field is set before start so the new thread's first check of refreshLoop == this
        // passes; setting it afterwards could let the loop end at once.
        refreshLoop = thread;
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        relationOperaView.onPause();
        // Ends the refresh loop at its next check; a sleep already under way is not cut short.
        isRunning = false;
    }

    /**
     * INITIALISATION DES APPELS **
     */
    public void init() {
        // The database queries and the page download run off the main thread; each call starts a
        // new thread, so overlapping calls can run at the same time.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    ModelBoules boules = null;

                    // Each helper returns the first stored record for its column and date, or
                    // null. The lists fetched below use the same column and date, so a non-null
                    // helper result means the matching list is non-empty and get(0) on it will
                    // succeed.
                    ModelBoules boulesMidiToday = testMidi();
                    ModelBoules boulesSoirToday = testSoir();
                    ModelBoules boulesSoirYesterday = testSoirYesterday();
                    ModelBoules boulesMidiYesterday = testMidiYesterday();

                    Date currentTime = Calendar.getInstance().getTime();

                    // current time as a number of the form HHmm, e.g. 1252 for 12:52
                    String hour = currentTime.getHours() + "" + (currentTime.getMinutes() < 10 ? "0" + currentTime.getMinutes() : currentTime.getMinutes());


                    Log.i("HEURE", "hour: " + currentTime.getTime());


                    Date date = new Date();
                    // Today's date in yyyy-MM-dd, the same format conversionDate produces, so the
                    // string can be compared directly with the stored draw dates.
                    String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    List<ModelBoules> boulesTodayMidi = ModelBoules.find(ModelBoules.class, "datetiragemidi =?", dateString);

                    List<ModelBoules> getLastSoir = ModelBoules.find(ModelBoules.class, "datetiragesoir =?", yesterDay(dateString));

                    List<ModelBoules> getLastMidi = ModelBoules.find(ModelBoules.class, "datetiragemidi =?", yesterDay(dateString));

                    List<ModelBoules> getBoulesToday = ModelBoules.find(ModelBoules.class, "datetiragesoir =?", dateString);

                    // The hour string drops the leading zero of the hour, so 9:05 gives 905 and
                    // 0:01 gives 1. Times from 00:00 to 00:01, exactly 12:52 and exactly 20:05
                    // match none of the three windows, so boules stays null and the board is left
                    // unchanged. So does a page that neither heading branch reads.
                    if ((Integer.parseInt(hour) > 1) && (Integer.parseInt(hour) < 1252)) {
                        // Yesterday's evening record is preferred when both of yesterday's draws
                        // are stored.
                        if ((boulesSoirYesterday != null) && (boulesMidiYesterday != null) && (getLastSoir.size() > 0)) {
                            boules = getLastSoir.get(0);
                        } else {
                            boules = null;
                        }

                        // Only yesterday's evening is stored: getLastSoir holds that record
                        // because it comes from the same query.
                        if ((boulesSoirYesterday != null) && (boulesMidiYesterday == null)) {
                            boules = getLastSoir.get(0);
                        }
                        // Only yesterday's midday is stored, so that record is shown; if neither
                        // is stored, boules stays null.
                        if ((boulesSoirYesterday == null) && (boulesMidiYesterday != null)) {
                            boules = getLastMidi.get(0);
                        }
                    }


                    // Afternoon window, 12:53 to 20:04, after the midday draw.
                    if ((Integer.parseInt(hour) > 1252) && (Integer.parseInt(hour) < 2005)) {
                        if (boulesMidiToday != null) {


                            // boulesTodayMidi comes from the same query as testMidi, so it is
                            // non-empty here.
                            boules = boulesTodayMidi.get(0);

                            // Fills in the evening only when today's record has none of its own.
                            if (getLastSoir.size() > 0 && boules.getDatetiragesoir() == null) {

                                // While today's record has no evening yet, yesterday's evening
                                // draw is copied onto it in memory so both halves of the board are
                                // filled. No save happens here.
                                ModelBoules boules3 = getLastSoir.get(0);
                                boules.setTypesoir(boules3.getTypesoir());
                                boules.setLotosoir(boules3.getLotosoir());
                                boules.setPremiersoir(boules3.getPremiersoir());
                                boules.setDeuxiemesoir(boules3.getDeuxiemesoir());
                                boules.setTroisiemesoir(boules3.getTroisiemesoir());
                                boules.setDatetiragesoir(boules3.getDatetiragesoir());
                                boules.setDatenextdrawsoir(boules3.getDatenextdrawsoir());

                            }


                        } else {
                            // The page address can be overridden through the results.url system
                            // property. A failed download throws IOException, which is caught at
                            // the end of run.
                            Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                            Elements els = doc.getElementsByTag("h1");
                            String headingText = els.text();
                            String[] heading = headingText.split(":");
                            // Text before the first colon of the joined h1 text, which names the
                            // draw the page headlines.
                            String drawLabel = heading[0];


                            String midis = "";
                            String soirs = "";
                            String workingDatem = "";
                            String workingDates = "";
                            String nextDatem = "";
                            String nextDates = "";

                            // An evening heading: the heading text holds the evening numbers and
                            // the parent text holds the midday numbers.
                            if ((boulesSoirToday == null) && (drawLabel.equals("ASWÈ") || drawLabel.equals("YÈ SWA"))) {
                                // The parent text is cut at the marker; the page's date text is
                                // taken from the part before it.
                                String[] pageParts = els.before("br").first().parent().text().split("TCHEKE BOUL MOUN");
                                soirs = els.text().split(":")[1].trim();
                                // Takes ten characters after "MIDI:" and trims them. For example,
                                // " 123-45-67 ..." gives " 123-45-67", which trims to "123-45-67".
                                midis = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                                String pageDate = pageParts[0].split("br")[0];

                                Log.i("MyTAG", "midi : " + midis);
                                Log.i("MyTAG", "soir : " + soirs);

                                // Both draws take the page date and both next-draw dates are the
                                // day after it.
                                workingDatem = conversionDate(pageDate);
                                nextDatem = nextDay(workingDatem);
                                workingDates = conversionDate(pageDate);
                                nextDates = nextDay(workingDatem);
                            }

                            // A midday heading: its text holds today's midday numbers and the text
                            // after "Yè swa:" holds the previous evening's numbers.
                            if ((boulesMidiToday == null) && (drawLabel.equals("MIDI"))) {

                                midis = els.text().split(":")[1].trim();
                                soirs = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();

                                String[] pageParts = els.before("br").first().parent().text().split("TCHEKE BOUL MOUN");
                                String pageDate = pageParts[0].split("br")[0];

                                workingDatem = conversionDate(pageDate);
                                nextDatem = nextDay(workingDatem);
                                // The evening numbers belong to the day before the page date, and
                                // that evening's next draw falls on the page date.
                                workingDates = yesterDay(workingDatem);
                                nextDates = workingDatem;
                            }

                            // One of the two branches above must have filled midis and soirs in
                            // the dash format that extractNumbers expects. Otherwise the board is
                            // left as it is until the next refresh.
                            if (midis.isEmpty()) return;
                            // Built from the two four-part arrays; the record is only shown, never
                            // saved.
                            boules = new ModelBoules(extractNumbers(midis), extractNumbers(soirs));

                            boules.setDatetiragemidi(workingDatem);
                            boules.setDatetiragesoir(workingDates);

                            boules.setDatenextdrawmidi(nextDatem);
                            boules.setDatenextdrawsoir(nextDates);
                            boules.setTypemidi("MIDDAY");
                            boules.setTypesoir("EVENING");


                        }

                    }
                    Log.i("CHECKBOULE", "Soir, etant  " + hour);
                    // Evening window, 20:06 onward.
                    if (Integer.parseInt(hour) > 2005) {
                        if (boulesSoirToday != null) {

                            // getBoulesToday uses the same query as testSoir, so it is non-empty
                            // here.
                            boules = getBoulesToday.get(0);

                        } else {
                            Log.i("CHECKBOULE", "Soir, etant  " + hour);
                            // Same page reading as in the afternoon window, under the same
                            // IOException handling.
                            Document doc = Jsoup.connect(System.getProperty("results.url", "https://www.tirajrapid.com")).get();
                            Elements els = doc.getElementsByTag("h1");
                            String headingText = els.text();
                            String[] heading = headingText.split(":");
                            String drawLabel = heading[0];


                            String midis = "";
                            String soirs = "";
                            String workingDatem = "";
                            String workingDates = "";
                            String nextDatem = "";
                            String nextDates = "";

                            if ((boulesSoirToday == null) && (drawLabel.equals("ASWÈ") || drawLabel.equals("YÈ SWA"))) {
                                String[] pageParts = els.before("br").first().parent().text().split("TCHEKE BOUL MOUN");
                                soirs = els.text().split(":")[1].trim();
                                midis = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                                String pageDate = pageParts[0].split("br")[0];

                                Log.i("MyTAG", "midi : " + midis);
                                Log.i("MyTAG", "soir : " + soirs);

                                workingDatem = conversionDate(pageDate);
                                nextDatem = nextDay(workingDatem);
                                workingDates = conversionDate(pageDate);
                                nextDates = nextDay(workingDatem);
                            }


                            // A MIDI heading after 20:05 means the evening result is not posted
                            // yet, whether or not today's midday is stored.
                            if (drawLabel.equals("MIDI")) {

                                // Same extraction and dating as the midday heading case in the
                                // afternoon window.
                                midis = els.text().split(":")[1].trim();
                                soirs = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();

                                String[] pageParts = els.before("br").first().parent().text().split("TCHEKE BOUL MOUN");
                                String pageDate = pageParts[0].split("br")[0];

                                workingDatem = conversionDate(pageDate);
                                nextDatem = nextDay(workingDatem);
                                workingDates = yesterDay(workingDatem);
                                nextDates = workingDatem;
                            }

                            // Leaves the board unchanged when neither heading case matched.
                            if (midis.isEmpty()) return;
                            boules = new ModelBoules(extractNumbers(midis), extractNumbers(soirs));

                            boules.setDatetiragemidi(workingDatem);
                            boules.setDatetiragesoir(workingDates);

                            boules.setDatenextdrawmidi(nextDatem);
                            boules.setDatenextdrawsoir(nextDates);
                            boules.setTypemidi("MIDDAY");
                            boules.setTypesoir("EVENING");


                        }

                    }


                    // Fields that are null become empty strings, so each slot on the board is
                    // cleared instead of being given null.
                    if (boules != null) {
                        relationOperaView.setFirst(boules.getPremiermidi() != null ? boules.getPremiermidi() : "");
                        relationOperaView.setSecond(boules.getDeuxiememidi() != null ? boules.getDeuxiememidi() : "");
                        relationOperaView.setThird(boules.getTroisiememidi() != null ? boules.getTroisiememidi() : "");
                        relationOperaView.setFirst_sr(boules.getPremiersoir() != null ? boules.getPremiersoir() : "");
                        relationOperaView.setSecond_sr(boules.getDeuxiemesoir() != null ? boules.getDeuxiemesoir() : "");

                        relationOperaView.setThird_sr(boules.getTroisiemesoir() != null ? boules.getTroisiemesoir() : "");
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                }


            }
        });

        thread.start();
    }


    /**
     * creation menu **
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Shares the menu_main menu with the other activities.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // more_info opens MoreActivity and main_nav_share opens the share chooser; any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.more_info:
                intent = new Intent(this,MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.main_nav_share:
                setShareIntent(new Intent(android.content.Intent.ACTION_SEND));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a plain-text share with subject and body from string resources, wrapped in a chooser
     * so the user picks the app to send it with.
     */
    private void setShareIntent(Intent shareIntent) {
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suject_info));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_body));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }


    /**
     * Extraction numéro **
     */

    public String[] extractNumbers(String numbers) {
        // Splits a dash-separated draw string into four strings: the first character of the first
        // group, the next two characters, then the second and third groups. For example,
        // "123-45-67" gives {"1", "23", "45", "67"}. The first group needs at least three
        // characters and at least three groups are needed, otherwise an exception is thrown.
        String[] parts = numbers.split("-");
        return new String[]{parts[0].substring(0, 1),
                parts[0].substring(1, 3),
                parts[1],
                parts[2]
        };
    }


    /**
     * Conversion date en yyyy-MM-dd **
     */

    public String conversionDate(String date) {
        // Expects four tokens separated by single spaces: weekday, day number, month word, year.
        String[] partDate = date.split(" ");
        String day = partDate[0];
        String day2 = partDate[1];
        String month = partDate[2];
        String year = partDate[3];

        ArrayMap<String, String> months_list = new ArrayMap<>();
        months_list.put("JANVYE", "01");
        months_list.put("FEVRIYE", "02");
        months_list.put("MAS", "03");
        months_list.put("AVRIL", "04");
        months_list.put("ME", "05");
        months_list.put("JEN", "06");
        months_list.put("JIYÈ", "07");
        months_list.put("OUT", "08");
        months_list.put("SEPTANB", "09");
        months_list.put("OCTOB", "10");
        months_list.put("NOVANB", "11");
        months_list.put("DESANB", "12");

        ArrayMap<String, String> days_list = new ArrayMap<>();
        months_list.put("LINDI", "01");
        months_list.put("MADI", "02");
        months_list.put("MÈKREDI", "03");
        months_list.put("JEDI", "04");
        months_list.put("VENDREDI", "05");
        months_list.put("SAMDI", "06");
        months_list.put("DIMANCH", "07");

        // Pads a one-digit day, so "5" becomes "05" and matches the yyyy-MM-dd format.
        day2 = day2.length() == 1 ? "0" + day2 : day2;

        // A month word missing from the table makes get return null, which is written into the
        // result as the text "null".
        return year + "-" + months_list.get(month) + "-" + day2;
    }


    /**
     * Next Date **
     */
    public String nextDay(String date) {
        // The date is parsed, moved forward one day and formatted again. Calendar carries over
        // into the next month or year, so "yyyy-01-31" gives "yyyy-02-01".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(sdf.parse(date));
            c.add(Calendar.DATE, 1);
        } catch (Exception e) {
            // unparsable date: the current date is used
        }

        // If parsing failed, c still holds the current time, so today's date is returned.
        return sdf.format(c.getTime());
    }

    /**
     * previous date **
     */
    private String yesterDay(String date) {
        // Mirror of nextDay, moving back one day; on a parse failure today's date is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(sdf.parse(date));
            c.add(Calendar.DATE, -1);
        } catch (Exception e) {
            // unparsable date: the current date is used
        }

        return sdf.format(c.getTime());
    }

    /**
     * Looks up the record whose midday draw is dated today and returns the first match, or null.
     */
    public ModelBoules testMidi() {
        ModelBoules found = null;

        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);

        List<ModelBoules> boules = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", dateString);
        if (boules.size() != 0) {
            found = boules.get(0);
        } else {
            found = null;
        }

        return found;

    }

    /**
     * Looks up the record whose evening draw is dated today and returns the first match, or null.
     */
    public ModelBoules testSoir() {
        ModelBoules found = null;

        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);

        List<ModelBoules> boules = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", dateString);
        if (boules.size() != 0) {
            found = boules.get(0);
        } else {
            found = null;
        }


        return found;

    }

    /**
     * Looks up the record whose midday draw is dated yesterday and returns the first match, or
     * null.
     */
    public ModelBoules testMidiYesterday() {
        ModelBoules found = null;

        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);

        List<ModelBoules> boules = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", yesterDay(dateString));
        if (boules.size() != 0) {
            found = boules.get(0);

        } else {
            found = null;
        }

        return found;

    }

    /**
     * Looks up the record whose evening draw is dated yesterday and returns the first match, or
     * null.
     */
    public ModelBoules testSoirYesterday() {
        ModelBoules found = null;

        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);

        List<ModelBoules> boules = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", yesterDay(dateString));
        if (boules.size() != 0) {
            found = boules.get(0);
        } else {
            found = null;
        }

        return found;

    }

    /**
     * Saves a midday-only record stamped with today's date, not the page date, and only when no
     * record with today's midday date exists yet, so repeated calls on the same day save once.
     */
    private void saveMidi(String midis, String isDate, String workingNextDate) {
        SugarContext.init(this);
        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // Counts the records that already carry today's midday date.
        int bools = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", dateString).size();
        if (bools == 0) {
            midis = midis.trim();
            String[] extracts = extractNumbers(midis);
            String lotoMidi = extracts[0];
            String premierMidi = extracts[1];
            String deuxMidi = extracts[2];
            String troisMidi = extracts[3];


            ModelBoules boules = new ModelBoules();
            boules.setLotomidi(lotoMidi);
            boules.setPremiermidi(premierMidi);
            boules.setDeuxiememidi(deuxMidi);
            boules.setTroisiememidi(troisMidi);
            boules.setDatetiragemidi(dateString);
            boules.setDatenextdrawmidi(nextDay(dateString)); //INCREMENT 1
            boules.setTypemidi("MIDDAY");
            boules.save();

        } else {
            Log.i("iMPORTANTINFORMATION", "Impossible to save new item in the database");
        }
    }

    /**
     * Adds the evening draw to today's midday record if one exists; otherwise creates one record
     * holding both draws. Both draws are stamped with today's date and the next-draw dates with
     * tomorrow.
     */
    private void saveSoir(String midis, String soirs, String isDate, String workingNextDate, String todayDate, String nextDates) {
        Date date = new Date();
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // recherche dans database
        List<ModelBoules> bools = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", dateString);

        // Both strings are parsed before the branch, so a malformed midday string throws even when
        // only the evening part is written.
        String[] extract_soir = extractNumbers(soirs.trim());
        String[] extract_midi = extractNumbers(midis.trim());

        if (bools.size() != 0) {
            // i found the data
            ModelBoules boules = bools.get(0);

            boules.setLotosoir(extract_soir[0]);
            boules.setPremiersoir(extract_soir[1]);
            boules.setDeuxiemesoir(extract_soir[2]);
            boules.setTroisiemesoir(extract_soir[3]);

            boules.setDatetiragesoir(dateString);
            boules.setDatenextdrawsoir(nextDay(dateString));
            boules.setTypesoir("EVENING");
            boules.save();
        } else {
            ModelBoules boules = new ModelBoules();
            //initialisation midi
            boules.setLotomidi(extract_midi[0]);
            boules.setPremiermidi(extract_midi[1]);
            boules.setDeuxiememidi(extract_midi[2]);
            boules.setTroisiememidi(extract_midi[3]);

            boules.setDatetiragemidi(dateString);
            boules.setDatenextdrawmidi(nextDay(dateString));
            boules.setTypemidi("MIDDAY");

            //initialisation soir
            boules.setLotosoir(extract_soir[0]);
            boules.setPremiersoir(extract_soir[1]);
            boules.setDeuxiemesoir(extract_soir[2]);
            boules.setTroisiemesoir(extract_soir[3]);

            boules.setDatetiragesoir(dateString);
            boules.setDatenextdrawsoir(nextDay(dateString));
            boules.setTypesoir("EVENING");

            boules.save();
        }

    }
}
