/*
 * Stores one set of draw results as a Sugar ORM record in the model_boules table. Each record has
 * midi and soir values for loto, premier, deuxieme and troisieme, plus draw dates, next-draw dates
 * and types. A row is built either from two four-element arrays or from all fourteen values.
 * HistoryActivity reads every row back with listAll and turns each into a History, which copies
 * every field except the two next-draw dates.
 */
package com.vallarel.playborlette.models;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

/**
 * The table name is fixed to model_boules instead of being derived from the class name, so
 * renaming the class still reaches the stored rows.
 */
@Table(name = "model_boules")
public class ModelBoules extends SugarRecord{

    /**
     * These fields are public, so any class can change them without going through the setters.
     * Sugar maps each field to a column named after it, so renaming a field points it at a
     * different column and stops it from loading values stored earlier.
     */
    public  String lotomidi;
    public  String lotosoir;
    public   String premiermidi;
    public   String premiersoir;
    public  String deuxiememidi;
    public   String deuxiemesoir;
    public  String troisiememidi;
    public  String troisiemesoir;
    public   String datetiragemidi;
    public  String datetiragesoir;
    /**
     * Only ModelBoules has the next-draw dates. History has no matching fields, so these values
     * never reach the history screen.
     */
    public  String datenextdrawmidi;
    public   String datenextdrawsoir;
    public   String typemidi;
    public   String typesoir;
    /**
     * Builds the record from the midi and soir draws, each as lotto, first, second and third.
     * @param midi
     * @param soir
     */
    public ModelBoules(String midi[], String soir[]){
        // Each array must hold at least four elements. With fewer, this throws
        // ArrayIndexOutOfBoundsException; a null array throws NullPointerException; elements past
        // index 3 are ignored. For midi = {"a","b","c","d"}, lotomidi becomes "a" and
        // troisiememidi becomes "d". The dates, next-draw dates and types stay null with this
        // constructor.
        this.lotomidi=midi[0];
        this.premiermidi=midi[1];
        this.deuxiememidi=midi[2];
        this.troisiememidi=midi[3];

        this.lotosoir=soir[0];
        this.premiersoir=soir[1];
        this.deuxiemesoir=soir[2];
        this.troisiemesoir=soir[3];
    }

    /**
     * Sugar ORM needs this no-argument constructor to build instances when it loads rows, for
     * example in listAll.
     */
    public  ModelBoules(){
    }
    /**
     * Arguments alternate midi and soir for each value and end with the next-draw dates and then
     * the types. All fourteen are Strings, so an argument in the wrong position compiles without
     * error.
     */
    public ModelBoules(String lotomidi, String lotosoir, String premiermidi, String premiersoir, String deuxiememidi, String deuxiemesoir, String troisiememidi, String troisiemesoir, String datetiragemidi, String datetiragesoir, String datenextdrawmidi, String datenextdrawsoir, String typemidi, String typesoir) {
        this.lotomidi = lotomidi;
        this.lotosoir = lotosoir;
        this.premiermidi = premiermidi;
        this.premiersoir = premiersoir;
        this.deuxiememidi = deuxiememidi;
        this.deuxiemesoir = deuxiemesoir;
        this.troisiememidi = troisiememidi;
        this.troisiemesoir = troisiemesoir;
        this.datetiragemidi = datetiragemidi;
        this.datetiragesoir = datetiragesoir;
        this.datenextdrawmidi = datenextdrawmidi;
        this.datenextdrawsoir = datenextdrawsoir;
        this.typemidi = typemidi;
        this.typesoir = typesoir;
    }

    /**
     * Getters and setters mirror the public fields one to one and do no checks, so null is
     * accepted and returned as stored.
     */
    public String getLotomidi() {
        return lotomidi;
    }

    public void setLotomidi(String lotomidi) {
        this.lotomidi = lotomidi;
    }

    public String getLotosoir() {
        return lotosoir;
    }

    public void setLotosoir(String lotosoir) {
        this.lotosoir = lotosoir;
    }

    public String getPremiermidi() {
        return premiermidi;
    }

    public void setPremiermidi(String premiermidi) {
        this.premiermidi = premiermidi;
    }

    public String getPremiersoir() {
        return premiersoir;
    }

    public void setPremiersoir(String premiersoir) {
        this.premiersoir = premiersoir;
    }

    public String getDeuxiememidi() {
        return deuxiememidi;
    }

    public void setDeuxiememidi(String deuxiememidi) {
        this.deuxiememidi = deuxiememidi;
    }

    public String getDeuxiemesoir() {
        return deuxiemesoir;
    }

    public void setDeuxiemesoir(String deuxiemesoir) {
        this.deuxiemesoir = deuxiemesoir;
    }

    public String getTroisiememidi() {
        return troisiememidi;
    }

    public void setTroisiememidi(String troisiememidi) {
        this.troisiememidi = troisiememidi;
    }

    public String getTroisiemesoir() {
        return troisiemesoir;
    }

    public void setTroisiemesoir(String troisiemesoir) {
        this.troisiemesoir = troisiemesoir;
    }

    public String getDatetiragemidi() {
        return datetiragemidi;
    }

    public void setDatetiragemidi(String datetiragemidi) {
        this.datetiragemidi = datetiragemidi;
    }

    public String getDatetiragesoir() {
        return datetiragesoir;
    }

    public void setDatetiragesoir(String datetiragesoir) {
        this.datetiragesoir = datetiragesoir;
    }

    public String getDatenextdrawmidi() {
        return datenextdrawmidi;
    }

    public void setDatenextdrawmidi(String datenextdrawmidi) {
        this.datenextdrawmidi = datenextdrawmidi;
    }

    public String getDatenextdrawsoir() {
        return datenextdrawsoir;
    }

    public void setDatenextdrawsoir(String datenextdrawsoir) {
        this.datenextdrawsoir = datenextdrawsoir;
    }

    public String getTypemidi() {
        return typemidi;
    }

    public void setTypemidi(String typemidi) {
        this.typemidi = typemidi;
    }

    public String getTypesoir() {
        return typesoir;
    }

    public void setTypesoir(String typesoir) {
        this.typesoir = typesoir;
    }
}
