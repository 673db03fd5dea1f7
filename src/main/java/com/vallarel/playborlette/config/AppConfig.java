/*
 * Application class that opens the Sugar ORM database at start-up, prunes old draw rows and seeds
 * the tchala table from a JSON asset when that table is empty. Draw results live in ModelBoules
 * rows keyed by a yyyy-MM-dd midday date, and evening results are written into the same row. The
 * private save helpers split a result string with extractNumbers and store it only when the draw
 * date is today. Date helpers shift yyyy-MM-dd strings by whole days, and testMidi and testSoir
 * report whether today's midday or evening row exists.
 */
package com.vallarel.playborlette.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.vallarel.playborlette.models.ModelBoules;
import com.vallarel.playborlette.models.Tchala;
import com.orm.SugarApp;
import com.orm.SugarContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class AppConfig extends SugarApp {
    /**
     * Holds the tchala rows read in onCreate, where its size decides whether seeding runs.
     */
    List<Tchala>tchalasList;
    Tchala tchala;

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onCreate() {
        super.onCreate();
        // Must run before the Sugar queries below, since listAll and deleteAll need the ORM
        // context.
        SugarContext.init(this);
        List<ModelBoules> storedDraws = ModelBoules.listAll(ModelBoules.class);

        Date dateActuelle = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormater = sdf.format(dateActuelle);
        // Cutoff date fifteen days before today, in the same yyyy-MM-dd form the rows store.
        String newdate = get2Week(dateFormater);
        // Pruning starts only once more than 15 rows exist; with 15 or fewer rows nothing is
        // removed, however old they are.
        if (storedDraws.size() > 15){
            // Rows dated before the last 15 days go. The dates are compared as text, which works
            // because yyyy-MM-dd strings sort in the same order as the dates they name.
            ModelBoules.deleteAll(ModelBoules.class, "DATETIRAGEMIDI < ?", newdate);
        }

        // Seed the tchala table from the bundled asset on first run
        tchalasList = Tchala.listAll(Tchala.class);
        String json = loadJSONFromAsset(getApplicationContext());
        // Seeding runs only when the table has no rows, so a restart does not duplicate entries;
        // each parsed object is saved as its own row.
        if(tchalasList.size()==0){
            Tchala[] tchalas = new GsonBuilder().create().fromJson(json, Tchala[].class);

            for (int i = 0; i < tchalas.length; i++) {
                tchalas[i].save();
            }
        }

    }

    /**
     * Reads the whole tchalas.json asset into one UTF-8 string, sizing the buffer from available()
     * and reading once; returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(Context context) {
        String json=null;
        try {
            InputStream is = context.getAssets().open("tchalas.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch(IOException ex){
            ex.printStackTrace(); return null;
        }
        return json;
    }

    /**
     * Returns the yyyy-MM-dd date fifteen days before the given one, with Calendar.add carrying
     * across month and year ends. If parsing throws, the add is skipped and the calendar keeps the
     * current time, so today's date is returned.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public String get2Week(String date){

        // Define the input date format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Create a calendar object which will be used for
        // date increment and decrement with day
        Calendar calendar = Calendar.getInstance();
        try {
            // Set the date from the given string
            calendar.setTime(sdf.parse(date));
            // Go back 15 days
            calendar.add(Calendar.DATE,-15);
        }
        catch (Exception e){

        }

        return sdf.format(calendar.getTime());
    }

    /**
     * Releases the Sugar context opened in onCreate, after the framework's own teardown.
     */
    @Override
    public void onTerminate(){
        super.onTerminate();
        SugarContext.terminate();
    }

    //SAVE MIDI
    @TargetApi(Build.VERSION_CODES.N)
    private void saveMidi(String premierAuMidi, String dateTirageMidi, String prochainTiragePremierMidi){
        // Stores a midday result only when its draw date is today and no row has that midday date
        // yet, so a second call on the same day keeps the first result. When a row already exists
        // it only logs; when the date is not today it does nothing.
        Date dateActuelle = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormater = sdf.format(dateActuelle);

        List<ModelBoules> tirage = ModelBoules.find(ModelBoules.class, "datetiragemidi=?",dateTirageMidi);
        if (dateFormater.equals(dateTirageMidi)){
            if (tirage.size() == 0){
                String [] valeur2Lot = extractNumbers(premierAuMidi.trim());
                ModelBoules boules = new ModelBoules();
                boules.setLotomidi(valeur2Lot[0]);
                boules.setPremiermidi(valeur2Lot[1]);
                boules.setDeuxiememidi(valeur2Lot[2]);
                boules.setTroisiememidi(valeur2Lot[3]);
                boules.setDatetiragemidi(dateTirageMidi);
                boules.setDatenextdrawmidi(prochainTiragePremierMidi);
                boules.setTypemidi("MIDDAY");
                boules.save();
            }
            else{
                Log.i("iMPORTANTINFORMATION", "Impossible to save new item in the database");
            }
        }

    }

    /**
     * Fills the evening fields of the row whose midday date matches, taking the next evening draw
     * as the day after dateTiragesoir rather than prochainTiragePremierSoir. If no such row
     * exists, one new row gets both results. Nothing is written unless the midday date is today.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void saveSoir(String premierAuMidi, String premierAuSoir, String dateTirageMidi, String dateTiragesoir, String prochainTiragePremierMidi, String prochainTiragePremierSoir) {
        Date dateActuelle = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormater = sdf.format(dateActuelle);
        List<ModelBoules> tirage = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", dateTirageMidi);


        // Both strings are split before the date check, so a malformed string throws even on a
        // call that would save nothing.
        String[] valeur2Lot = extractNumbers(premierAuSoir.trim());
        String[] valeur1Lot = extractNumbers(premierAuMidi.trim());


        if (dateFormater.equals(dateTirageMidi)) {
            if (tirage.size() != 0) {
                ModelBoules boules;
                boules = tirage.get(0);
                boules.setLotosoir(valeur2Lot[0]);
                boules.setPremiersoir(valeur2Lot[1]);
                boules.setDeuxiemesoir(valeur2Lot[2]);
                boules.setTroisiemesoir(valeur2Lot[3]);
                boules.setDatetiragesoir(dateTiragesoir);
                boules.setDatenextdrawsoir(nextDay(dateTiragesoir));
                boules.setTypesoir("EVENING");
                boules.save();
            } else {
                ModelBoules boules = new ModelBoules();
                //1 VALEUR POU LOT MIDI YO
                boules.setLotomidi(valeur1Lot[0]);
                boules.setPremiermidi(valeur1Lot[1]);
                boules.setDeuxiememidi(valeur1Lot[2]);
                boules.setTroisiememidi(valeur1Lot[3]);
                boules.setDatetiragemidi(dateTirageMidi);
                boules.setDatenextdrawmidi(prochainTiragePremierMidi);
                boules.setTypemidi("MIDDAY");
                //2E VALEUR POU LOT SOIREE YO
                boules.setLotosoir(valeur2Lot[0]);
                boules.setPremiersoir(valeur2Lot[1]);
                boules.setDeuxiemesoir(valeur2Lot[2]);
                boules.setTroisiemesoir(valeur2Lot[3]);
                boules.setDatetiragesoir(dateTiragesoir);
                boules.setDatenextdrawsoir(prochainTiragePremierSoir);
                boules.setTypesoir("EVENING");
                boules.save();
            }
        }
    }

    /**
     * Returns the day after a yyyy-MM-dd date, rolling into the next month or year as needed; on
     * an unparsable string it returns today's date.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public String nextDay(String date){

        // Define the input date format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Create a calendar object which will be used for
        // date increment and decrement with day
        Calendar calendar = Calendar.getInstance();
        try {
            // Set the date from the given string
            calendar.setTime(sdf.parse(date));
            // Go forward one day
            calendar.add(Calendar.DATE,1);
        }
        catch (Exception e){

        }

        return sdf.format(calendar.getTime());
    }
    /**
     * Like nextDay but one day back; on an unparsable string it also returns today's date.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private String yesterDay(String date){

        // Define the input date format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Create a calendar object which will be used for
        // date increment and decrement with day
        Calendar calendar = Calendar.getInstance();
        try {
            // Set the date from the given string
            calendar.setTime(sdf.parse(date));
            // Go back one day
            calendar.add(Calendar.DATE,-1);
        }
        catch (Exception e){

        }

        return sdf.format(calendar.getTime());
    }

    //extract number midi tcho
    public String[] extractNumbers(String inputStr){
        // Splits a result such as "123-45-67" on dashes and breaks the first group into its first
        // digit and the next two, giving {"1","23","45","67"}. The first group needs at least
        // three characters and there must be at least three groups, or an index exception is
        // thrown.
        String strArray [] = inputStr.split("-");
        String firstNumber = strArray[0].substring(0,1);
        String last2Number = strArray[0].substring(1,3);
        String [] newStr = {firstNumber,last2Number,strArray[1],strArray[2]};
        return newStr;
    }

    public String conversionDate(String date){

        // Expects four space-separated words: day name, day number, Creole month name and year.
        // For example, a day name, 5, MAS and a year give the year followed by -03-05. A month not
        // in the table puts the text null in the month position, and fewer than four words throws.
        String [] extractDate = date.split(" ");
        String day = extractDate[0];
        String number = extractDate[1];
        String month = extractDate[2];
        String year = extractDate[3];

        ArrayMap<String, String> months = new ArrayMap<String, String>();
        months.put("JANVYE", "01");
        months.put("FEVRIYE", "02");
        months.put("MAS", "03");
        months.put("AVRIL", "04");
        months.put("ME", "05");
        months.put("JEN", "06");
        months.put("JIYÈ", "07");
        months.put("OUT", "08");
        months.put("SEPTANB", "09");
        months.put("OCTOB", "10");
        months.put("NOVANB", "11");
        months.put("DESANB", "12");

        new ArrayMap<String, String>();
        months.put("LINDI", "01");
        months.put("MADI", "02");
        months.put("MÈKREDI", "03");
        months.put("JEDI", "04");
        months.put("VENDREDI", "05");
        months.put("SAMDI", "06");
        months.put("DIMANCH", "07");

        // Pad single-digit days to two digits
        String newdate = year + "-" + months.get(month) + "-" + (number.length() < 2 ? "0" + number : number);
        return newdate;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public boolean testMidi(){
        // True when some row's midday date equals today's yyyy-MM-dd date.
        Date dateActuelle = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormater = sdf.format(dateActuelle);
        List<ModelBoules> tirage = ModelBoules.find(ModelBoules.class, "datetiragemidi=?", dateFormater);
        boolean sit;
        sit = (tirage.size() != 0);
        return sit;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public boolean testSoir(){
        // Same check against the evening date column.
        Date dateActuelle = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormater = sdf.format(dateActuelle);
        List<ModelBoules> tirage = ModelBoules.find(ModelBoules.class, "datetiragesoir=?", dateFormater);
        boolean sit;
        sit = (tirage.size() != 0);
        return sit;
    }


}
