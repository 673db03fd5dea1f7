/*
 * Shows the latest midday and evening draw results on a board view and refreshes them while the
 * activity is in the foreground. Each refresh runs on a background thread. It picks the draw that
 * fits the current time of day, reads it from Sugar ORM rows keyed by "yyyy-MM-dd" draw dates, or
 * scrapes the results page with Jsoup when no stored row fits. It then pushes the numbers to the
 * board and the formatted dates to two text views. onResume starts a polling loop that repeats
 * this every 15 seconds until onPause clears the shared running flag. The date helpers and number
 * splitter turn page text into the stored field format.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.vallarel.playborlette.views.boards.RelationPlus25View;
import com.orm.SugarContext;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RelationPlus25Activity extends AppCompatActivity {
    AnimationDrawable rocketAnimation, rocketAnimation2;

    /**
     * Read by the polling thread started in onResume. Clearing it in onPause, or a later resume
     * starting another loop, ends that loop at its next check, which can be up to 15 s later.
     */
    private volatile boolean isRunning = false;
    /**
     * The loop currently allowed to run. An older loop stops at its next check once a newer one
     * replaces it here, even if isRunning is true again.
     */
    private volatile Thread pollingLoop;

    /**
     * Labels for the midday and evening draw dates, written only on the UI thread inside init.
     */
    public TextView date_midi, date_soir;
    private RelationPlus25View relationPlus25View;
    private AdView mAdView;

    /**
     * Inflates the layout and binds the views before init runs, because init's worker writes to
     * relationPlus25View and the two date labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_plus25);

       relationPlus25View = findViewById(R.id.relationPlus25View);
        date_midi = findViewById(R.id.date_midi);
        date_soir=findViewById(R.id.date_soir);



        // Gives an immediate first load, since the polling loop started in onResume sleeps 15 s
        // before its first refresh.
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        relationPlus25View.onResume();

        isRunning = true;
        // Each resume builds a new loop thread rather than reusing one, so a loop ended by onPause
        // is never restarted.
        Thread t = new Thread() {
            public void run() {
                // The identity check stops an older loop that outlives a quick pause and resume
                // from running alongside the new one.
                while (isRunning && pollingLoop == this) {
                    try {
                        // Sleeping before init means the first tick comes 15 s after resume. An
                        // interrupt is only logged and the tick still runs.
                        sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each tick spawns its own worker through init and does not wait for it, so a
                    // slow fetch can overlap the next tick.
                    init();
                }
            }
        };
        // Assigned before start(), so the new thread sees itself as pollingLoop on its first
        // check.
        pollingLoop = t;
        t.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        relationPlus25View.onPause();
        // Stops the loop at its next check. A worker already started by init still finishes and
        // may still update the views.
        isRunning = false;
    }

    public void init() {

        // All work runs off the main thread because Android rejects network calls such as the
        // Jsoup fetch on the UI thread. Only the date labels are set back on it through
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String midi = "";
                    String soir = "";
                    String next_Midi = "";
                    String next_Soir = "";
                    String date_tirage_midi = "";
                    String date_tirage_soir = "";
                    ModelBoules boules = null;
                    // Each lookup returns the first stored row whose midday or evening date equals
                    // today or yesterday, or null. These nulls choose between stored data and
                    // scraping below.
                    ModelBoules mid_Today = testMidi();
                    ModelBoules soir_Today = testSoir();
                    ModelBoules soir_Yesterday = testSoirYesterday();
                    ModelBoules mid_Yesterday = testMidiYesterday();

                    Date currentTime = Calendar.getInstance().getTime();
                    // Builds an integer-like clock value from hours and zero-padded minutes, e.g.
                    // 9:05 gives "905" and 13:07 gives "1307". The bands below compare against it.
                    // At exactly 12:52 or 20:05 no band matches and boules stays null.
                    String heur = currentTime.getHours() + "" + (currentTime.getMinutes() < 10 ? "0" + currentTime.getMinutes() : currentTime.getMinutes());
                    Log.i("HEURE", "hour: " + currentTime.getTime());

                    Date date = new Date();
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

                    String today = dt.format(date);
                    // The same four date queries again, kept as lists so a matching row can be
                    // taken with get(0). A null from the matching test* call means the list is
                    // empty.
                    List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragemidi =?", today);
                    List<ModelBoules> soirY = ModelBoules.find(ModelBoules.class, "datetiragesoir =?", yesterDay(today));
                    List<ModelBoules> midY = ModelBoules.find(ModelBoules.class, "datetiragemidi =?", yesterDay(today));
                    List<ModelBoules> soirT = ModelBoules.find(ModelBoules.class, "datetiragesoir =?", today);
                    // Before 12:52 the newest draws are yesterday's, so yesterday's evening row is
                    // preferred over yesterday's midday row.
                    if (Integer.parseInt(heur) > 1 && Integer.parseInt(heur) < 1252) {
                        if (soir_Yesterday != null && mid_Yesterday != null) {
                            boules = (soirY.size() > 0) ? soirY.get(0) : null;
                        }
                        if (soir_Yesterday != null && mid_Yesterday == null) {
                            boules = soirY.get(0);
                        }
                        if (soir_Yesterday == null && mid_Yesterday != null) {
                            boules = midY.get(0);
                        }

                    }
                    // Between 12:52 and 20:05 today's midday draw is the newest. It comes from the
                    // stored row, or failing that from the page.
                    if (Integer.parseInt(heur) > 1252 && Integer.parseInt(heur) < 2005) {
                        if (mid_Today != null) {
                            // Safe to index: mid_Today came from the same query, so b holds at
                            // least one row.
                            boules = b.get(0);
                            // While today's row has no evening yet, yesterday's evening fields
                            // are copied onto it so both halves show together. Nothing in this
                            // method saves the change.
                            if (soirY.size() > 0 && boules.getDatetiragesoir() == null) {
                                 ModelBoules boules1 = soirY.get(0);
                                boules.setTypesoir(boules1.getTypesoir());
                                boules.setLotosoir(boules1.getLotosoir());
                                boules.setPremiersoir(boules1.getPremiersoir());
                                boules.setDeuxiemesoir(boules1.getDeuxiemesoir());
                                boules.setTroisiemesoir(boules1.getTroisiemesoir());
                                boules.setDatetiragesoir(boules1.getDatetiragesoir());
                                boules.setDatenextdrawsoir(boules1.getDatenextdrawsoir());
                            }
                        } else {
                            // The page address can be replaced through the results.url system
                            // property. Otherwise the default is used.
                            String url = System.getProperty("results.url", "https://www.tirajrapid.com");
                            Document doc = null;

                            doc = Jsoup.connect(url).get();

                            // The headline is the h1 text split on ':'. Its label before the first
                            // colon tells whether the page currently leads with the evening or the
                            // midday result.
                            Elements els = doc.getElementsByTag("h1");
                            String[] heading = els.text().split(":");
                            if (soir_Today == null) {
                                // Evening-led page: the evening numbers are in the headline, and
                                // the midday numbers follow the "MIDI:" label in the headline's
                                // parent text.
                                if (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA")) {
                                    // before("br") inserts the text br ahead of each h1 in the
                                    // parsed page. Splitting the parent text on "br" then keeps
                                    // what comes before the first heading, where the draw date
                                    // sits.
                                    Element headingParent = els.before("br").first().parent();
                                    String[] pageParts = headingParent.text().split("TCHEKE BOUL MOUN");
                                    // get the value from first <h1> element
                                    soir = els.text().split(":")[1].trim();
                                    // Takes the ten characters after the label and trims them,
                                    // enough for a value such as "123-45-67" plus one trailing
                                    // character.
                                    midi = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                                    String[] dateParts = pageParts[0].split("br");
                                    Log.i("MyTAG", "midi : " + midi);
                                    Log.i("MyTAG", "soir : " + soir);

                                    // Convertir date dans un autre format(conversion)
                                    date_tirage_midi = conversionDate(dateParts[0]);
                                    // With the evening headline both draws share the page date,
                                    // and both next-draw dates are the day after it.
                                    next_Midi = nextDay(date_tirage_midi);
                                    date_tirage_soir = conversionDate(dateParts[0]);
                                    next_Soir = nextDay(date_tirage_midi);
                                }
                            }
                            if (mid_Today == null) {
                                // Midday-led page: the midday numbers are in the headline, and the
                                // evening numbers follow "Yè swa:" in the parent text. That
                                // evening draw is from the day before.
                                if (heading[0].equals("MIDI")) {
                                    // get the value from first <h1> element
                                    midi = els.text().split(":")[1].trim();
                                    soir = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();
                                    Element headingParent = els.before("br").first().parent();
                                    String[] pageParts = headingParent.text().split("TCHEKE BOUL MOUN");
                                    String[] dateParts = pageParts[0].split("br");
                                    // Convertir date dans un autre format(conversion)
                                    date_tirage_midi = conversionDate(dateParts[0]);
                                    next_Midi = nextDay(date_tirage_midi);
                                    // The evening draw shown alongside belongs to the previous
                                    // day, and its next draw is the midday date itself.
                                    date_tirage_soir = yesterDay(date_tirage_midi);
                                    next_Soir = date_tirage_midi;

                                }
                            }
                            // extractNumbers needs text like "123-45-67". If neither label
                            // matched, midi and soir are still empty here: no draw to show.
                            if (midi.isEmpty()) return;
                            // Builds an unsaved row from the scraped text. extractNumbers splits
                            // each "ddd-dd-dd" value into four parts.
                            boules = new ModelBoules(extractNumbers(midi), extractNumbers(soir));
                            boules.setDatetiragemidi(date_tirage_midi);
                            boules.setDatetiragesoir(date_tirage_soir);
                            boules.setDatenextdrawmidi(next_Midi);
                            boules.setDatenextdrawsoir(next_Soir);
                            boules.setTypemidi("MIDDAY");
                            boules.setTypesoir("EVENING");


                        }
                    }
                    Log.i("CHECKBOULE", "Soir, etant  " + heur);

                    // After 20:05 the evening draw is the newest: today's stored evening row if
                    // there is one, otherwise the page.
                    if (Integer.parseInt(heur) > 2005) {
                        if (soir_Today != null) {
                            // soirT comes from the same query as soir_Today, so it is not empty
                            // here.
                            boules = soirT.get(0);
                        } else {
                            Log.i("CHECKBOULE", "Soir, etant  " + heur);
                            // Same page parsing as the midday band. Here the evening-led case does
                            // not depend on whether today's midday row exists.
                            String url = System.getProperty("results.url", "https://www.tirajrapid.com");
                            Document doc = null;

                            doc = Jsoup.connect(url).get();

                            Elements els = doc.getElementsByTag("h1");
                            String[] heading = els.text().split(":");
                            if (soir_Today == null) {
                                if (heading[0].equals("ASWÈ") || heading[0].equals("YÈ SWA")) {
                                    Element headingParent = els.before("br").first().parent();
                                    String[] pageParts = headingParent.text().split("TCHEKE BOUL MOUN");
                                    // get the value from first <h1> element
                                    soir = els.text().split(":")[1].trim();
                                    midi = els.first().parent().text().split("MIDI:")[1].substring(0, 10).trim();
                                    String[] dateParts = pageParts[0].split("br");
                                    Log.i("MyTAG", "midi : " + midi);
                                    Log.i("MyTAG", "soir : " + soir);

                                    // Convertir date dans un autre format(conversion)
                                    date_tirage_midi = conversionDate(dateParts[0]);
                                    next_Midi = nextDay(date_tirage_midi);
                                    date_tirage_soir = conversionDate(dateParts[0]);
                                    next_Soir = nextDay(date_tirage_midi);
                                }
                            }
                            // A MIDI heading after 20:05 means the evening result is not posted
                            // yet, whether or not today's midday is stored.
                            if (heading[0].equals("MIDI")) {
                                // get the value from first <h1> element
                                midi = els.text().split(":")[1].trim();
                                // Same ten-character read after the evening label as in the midday
                                // band.
                                soir = els.first().parent().text().split("Yè swa:")[1].substring(0, 10).trim();
                                Element headingParent = els.before("br").first().parent();
                                String[] pageParts = headingParent.text().split("TCHEKE BOUL MOUN");
                                String[] dateParts = pageParts[0].split("br");
                                // Convertir date dans un autre format(conversion)
                                date_tirage_midi = conversionDate(dateParts[0]);
                                next_Midi = nextDay(date_tirage_midi);
                                // As above, the evening result paired with a midday headline is
                                // dated the day before it.
                                date_tirage_soir = yesterDay(date_tirage_midi);
                                next_Soir = date_tirage_midi;

                            }
                            if (midi.isEmpty()) return;
                            boules = new ModelBoules(extractNumbers(midi), extractNumbers(soir));
                            boules.setDatetiragemidi(date_tirage_midi);
                            boules.setDatetiragesoir(date_tirage_soir);
                            boules.setDatenextdrawmidi(next_Midi);
                            boules.setDatenextdrawsoir(next_Soir);
                            boules.setTypemidi("MIDDAY");
                            boules.setTypesoir("EVENING");
                        }
                    }

                    // no draw available for the current time slot
                    if (boules == null) {
                        return;
                    }

                    // Draw dates are stored as "yyyy-MM-dd" and converted to the device's default
                    // date style for display. A null or unparseable date leaves its label empty.
                    String dt_midi = boules.getDatetiragemidi();
                    String dt_soir = boules.getDatetiragesoir();

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date aux_midi = null;
                    Date aux_soir = null;
                    // Only the parse is guarded. A ParseException leaves aux_midi null, which the
                    // empty-label fallback below handles.
                    if (boules.getDatetiragemidi() != null)
                        try {
                            aux_midi = formatter.parse(dt_midi);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }

                    if (boules.getDatetiragesoir() != null)
                        try {
                            aux_soir = formatter.parse(dt_soir);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }

                    // Final copies are needed because the UI Runnable below captures them.
                    final String t_midi = aux_midi != null ? DateFormat.getDateInstance().format(aux_midi) : "";
                    final String t_soir = aux_soir != null ? DateFormat.getDateInstance().format(aux_soir) : "";


                    // A half whose first number is null, such as a stored row with only a midday
                    // draw, leaves that half of the board as it was.
                    if (boules.getPremiermidi() != null) {
                        relationPlus25View.setFirst(boules.getPremiermidi() != null ? boules.getPremiermidi() : "");
                        relationPlus25View.setSecond(boules.getDeuxiememidi() != null ? boules.getDeuxiememidi() : "");
                        relationPlus25View.setThird(boules.getTroisiememidi() != null ? boules.getTroisiememidi() : "");
                    }

                    if (boules.getPremiersoir() != null) {
                        relationPlus25View.setFirst_sr(boules.getPremiersoir() != null ? boules.getPremiersoir() : "");
                        relationPlus25View.setSecond_sr(boules.getDeuxiemesoir() != null ? boules.getDeuxiemesoir() : "");
                        relationPlus25View.setThird_sr(boules.getTroisiemesoir() != null ? boules.getTroisiemesoir() : "");
                    }

                    // Only the TextViews are updated on the UI thread. The board setters above run
                    // on this worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            date_midi.setText(t_midi);
                            date_soir.setText(t_soir);
                        }
                    });

                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // MalformedURLException and ProtocolException are subclasses of IOException,
                    // so they must be caught before it. Any failed fetch is only logged and the
                    // next poll tick tries again.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Fills the action bar from menu_main. Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Share opens a chooser with a text/plain message built from string resources.
            case R.id.main_nav_share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                setShareIntent(intent);
            }
            return true;
            // Opens MoreActivity. Any other item falls through to the superclass.
            case R.id.more_info:
                Intent intent = new Intent(this, MoreActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Subject and body come from string resources, and the chooser title lets the user pick the
     * target app.
     */
    private void setShareIntent(Intent intent) {
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.suject_info));
        intent.putExtra("android.intent.extra.TEXT", this.getString(R.string.message_body));
        this.startActivity(Intent.createChooser(intent, this.getString(R.string.title_share)));
    }

    /**
     * Splits a draw string on '-' into four fields: the first digit, the next two digits, then the
     * second and third groups. For example "123-45-67" gives "1", "23", "45", "67". The first
     * group needs at least three characters and the input at least two dashes.
     */
    public String[] extractNumbers(String s) {
        String[] aux = s.split("-");
        return (new String[]{aux[0].substring(0, 1), aux[0].substring(1, 3), aux[1], aux[2]});
    }



    /**
     * Today's stored row with a midday draw, or null. Dates are compared as "yyyy-MM-dd" strings
     * in the device's time zone.
     */
    public ModelBoules testMidi() {
        ModelBoules boules = null;
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b= ModelBoules.find(ModelBoules.class, "datetiragemidi=?", today);
         if(b.size()!=0){
            boules=b.get(0);
         }
        return boules;
    }
    /**
     * Today's stored row with an evening draw, or null.
     */
    public ModelBoules testSoir() {
        ModelBoules boules = null;
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", today);
        if(b.size()!=0){
            boules=b.get(0);
        }
        return boules;
    }
    /**
     * Yesterday's stored row with a midday draw, or null. The date is derived through yesterDay.
     */
    public ModelBoules testMidiYesterday() {
        ModelBoules boules = null;
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragemidi=?",yesterDay(today));
        if(b.size()!=0){
            boules=b.get(0);
        }
        return boules;
    }
    /**
     * Yesterday's stored row with an evening draw, or null.
     */
    public ModelBoules testSoirYesterday() {
        ModelBoules boules = null;
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragesoir=?",yesterDay(today));
        if(b.size()!=0){
            boules=b.get(0);
        }
        return boules;
    }



    /**
     * Utilisation de la librairie Sugar ORM
     */


    private void saveMidi(String midi, String date_midi, String nextDate) {
        // Starts Sugar with this context before querying. It then stores a new midday row for
        // today only when none exists, so a second call the same day only logs. The row is always
        // dated today, with the next draw the day after.
        SugarContext.init(this);

        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", today);

        if (b.size() == 0) {
            String[] mid = extractNumbers(midi.trim());
            ModelBoules midiToday = new ModelBoules();
            midiToday.setLotomidi(mid[0]);
            midiToday.setPremiermidi(mid[1]);
            midiToday.setDeuxiememidi(mid[2]);
            midiToday.setTroisiememidi(mid[3]);
            midiToday.setDatetiragemidi(today);
            midiToday.setDatenextdrawmidi(nextDay(today));
            midiToday.setTypemidi("MIDDAY");
            midiToday.save();
        } else Log.i("iMPORTANTINFORMATION", "Impossible to save new item in the database");
    }

    /**
     * Adds the evening draw to today's midday row if one exists. Otherwise it creates a single row
     * holding both draws, all dated today. Both number strings are split first, so midi must be
     * parseable even when the existing row is updated.
     */
    private void saveSoir(String midi, String soir, String date_midi, String date_soir, String next_midi, String next_soir) {
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String today = dt.format(date);
        List<ModelBoules> b = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", today);
        String[] eveningNumbers = extractNumbers(soir.trim());
        String[] mid = extractNumbers(midi.trim());
        ModelBoules boules;
        // The existing row keeps its midday fields and only its evening half is overwritten and
        // saved.
        if (b.size() != 0) {
            boules = b.get(0);
            boules.setLotosoir(eveningNumbers[0]);
            boules.setPremiersoir(eveningNumbers[1]);
            boules.setDeuxiemesoir(eveningNumbers[2]);
            boules.setTroisiemesoir(eveningNumbers[3]);
            boules.setDatetiragesoir(today);
            boules.setDatenextdrawsoir(nextDay(today));
            boules.setTypesoir("EVENING");
            boules.save();
        } else {
            // Without a midday row for today, the midday numbers passed in are stored under
            // today's date too.
            boules = new ModelBoules();
            boules.setLotomidi(mid[0]);
            boules.setPremiermidi(mid[1]);
            boules.setDeuxiememidi(mid[2]);
            boules.setTroisiememidi(mid[3]);
            boules.setDatetiragemidi(today);
            boules.setDatenextdrawmidi(nextDay(today));
            boules.setTypemidi("MIDDAY");
            boules.setLotosoir(eveningNumbers[0]);
            boules.setPremiersoir(eveningNumbers[1]);
            boules.setDeuxiemesoir(eveningNumbers[2]);
            boules.setTroisiemesoir(eveningNumbers[3]);
            boules.setDatetiragesoir(today);
            boules.setDatenextdrawsoir(nextDay(today));
            boules.setTypesoir("EVENING");
            boules.save();
        }


    }


    // Date convertisseur
    public String conversionDate(String dateDeTirage2) {
        // Expects space-separated text with at least four parts: a word, the day number, the month
        // name, then the year. Fewer parts throw ArrayIndexOutOfBoundsException. Extra parts, such
        // as further page text, are ignored.
        String[] partDate = dateDeTirage2.split(" ");
        String[] defAnt = {partDate[0], partDate[1], partDate[2], partDate[3]};
        // Maps the month names used on the page to two-digit month numbers for the "yyyy-MM-dd"
        // result.
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("JANVYE", "01");
        map.put("FEVRIYE", "02");
        map.put("MAS", "03");
        map.put("AVRIL", "04");
        map.put("ME", "05");
        map.put("JEN", "06");
        map.put("JIYÈ", "07");
        map.put("OUT", "08");
        map.put("SEPTANB", "09");
        map.put("OCTOB", "10");
        map.put("NOVANB", "11");
        map.put("DESANB", "12");
        ArrayMap<String, String> day = new ArrayMap<String, String>();
        map.put("LINDI", "01");
        map.put("MADI", "02");
        map.put("MÈKREDI", "03");
        map.put("JEDI", "04");
        map.put("VENDREDI", "05");
        map.put("SAMDI", "06");
        map.put("DIMANCH", "07");
        // Gives "year-MM-dd", e.g. day "5" with month "AVRIL" gives month "04" and day "05". A
        // one-digit day is prefixed with "0". An unknown month name puts the text "null" in the
        // month slot.
        return defAnt[3] + "-" + map.get(defAnt[2]) + (defAnt[1].length() == 1 ? "-0" : "-") + defAnt[1];
    }

    /**
     * Parses "yyyy-MM-dd" and adds one calendar day, so a month's last day rolls over to the 1st
     * of the next month. If parsing fails the error is swallowed and the current date is returned
     * instead.
     */
    public String nextDay(String date1) {
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {

            cal.setTime(fmtOut.parse(date1));
            cal.add(Calendar.DATE, +1);
        } catch (Exception e) {
        }
        // cal starts at the current time, so the fallback after a failed parse is today's date,
        // not the input.
        return fmtOut.format(cal.getTime());
    }

    /**
     * Same as nextDay but one day back, with the same fallback to today's date when the input does
     * not parse.
     */
    private String yesterDay(String date) {
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {

            cal.setTime(fmtOut.parse(date));
            cal.add(Calendar.DATE, -1);
        } catch (Exception e) {
        }
        return fmtOut.format(cal.getTime());
    }

}
