/*
 * Holds one history row as a Sugar ORM record. Because the class extends SugarRecord, its twelve
 * String fields are stored as columns, and instances can be saved or loaded through the inherited
 * SugarRecord methods. The fields come in midi/soir pairs for loto, premier, deuxieme, troisieme,
 * draw date and type. HistoryActivity fills instances from ModelBoules rows through the
 * twelve-argument constructor and hands the list to an adapter. Each getter and setter only reads
 * or writes its matching field.
 */
package com.vallarel.playborlette.models;

import android.support.annotation.NonNull;

import com.orm.SugarRecord;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class History extends SugarRecord {

    /**
     * The fields are package-private, and Sugar reads them by reflection, so classes outside this
     * package must use the accessors. Values are kept exactly as given, so a null or empty string
     * passes through unchanged.
     */
    String lotomidi;
    String lotosoir;
    String premiermidi;
    String premiersoir;
    String deuxiememidi;
    String deuxiemesoir;
    String troisiememidi;
    String troisiemesoir;
    /**
     * Draw dates are plain strings with no parsing or format check here, so whatever format the
     * caller passes is what gets stored and shown.
     */
    String datetiragemidi;
    String datetiragesoir;
    String typemidi;
    String typesoir;

    /**
     * Sugar ORM creates instances through this no-argument constructor when it loads rows, so it
     * has to stay even though nothing here calls it.
     */
    public History() {
    }

    /**
     * Arguments alternate midi then soir for each pair, which is not the grouping used by
     * ModelBoules' array constructor. Since every argument is a String, swapping two of them still
     * compiles. For example, new History("a", "b", ...) puts "a" in lotomidi and "b" in lotosoir.
     * Building the object writes nothing to the database; a row is stored only when save() is
     * called.
     */
    public History(String lotomidi, String lotosoir, String premiermidi, String premiersoir, String deuxiememidi, String deuxiemesoir, String troisiememidi, String troisiemesoir, String datetiragemidi, String datetiragesoir, String typemidi, String typesoir) {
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
        this.typemidi = typemidi;
        this.typesoir = typesoir;
    }

    /**
     * Each accessor returns or replaces one field without checks. A setter changes only the
     * in-memory object until the record is saved again through SugarRecord.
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

    public static List<History> listAllFromDistantDataBase(Class<History> historyClass){
        return new List<History>() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean contains(Object o) {
                return false;
            }

            @NonNull
            @Override
            public Iterator<History> iterator() {
                return null;
            }

            @NonNull
            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @NonNull
            @Override
            public <T> T[] toArray(@NonNull T[] ts) {
                return null;
            }

            @Override
            public boolean add(History history) {
                return false;
            }

            @Override
            public boolean remove(Object o) {
                return false;
            }

            @Override
            public boolean containsAll(@NonNull Collection<?> collection) {
                return false;
            }

            @Override
            public boolean addAll(@NonNull Collection<? extends History> collection) {
                return false;
            }

            @Override
            public boolean addAll(int i, @NonNull Collection<? extends History> collection) {
                return false;
            }

            @Override
            public boolean removeAll(@NonNull Collection<?> collection) {
                return false;
            }

            @Override
            public boolean retainAll(@NonNull Collection<?> collection) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public History get(int i) {
                return null;
            }

            @Override
            public History set(int i, History history) {
                return null;
            }

            @Override
            public void add(int i, History history) {

            }

            @Override
            public History remove(int i) {
                return null;
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }

            @Override
            public int lastIndexOf(Object o) {
                return 0;
            }

            @NonNull
            @Override
            public ListIterator<History> listIterator() {
                return null;
            }

            @NonNull
            @Override
            public ListIterator<History> listIterator(int i) {
                return null;
            }

            @NonNull
            @Override
            public List<History> subList(int i, int i1) {
                return null;
            }
        };
    }
}
