/*
 * Holds a fixed table of cells, each pairing a row and a column index with four two-digit strings,
 * plus a current-cell selection that starts at -1. Cell carries those strings along with value
 * fields and a nine-slot mark array. The constructor is private, so getRelationOpera is the only
 * way to get a board, and each call builds a new grid.
 */
package com.vallarel.playborlette.views.boards;

import android.support.annotation.Nullable;

public class BoardOpera {

    /**
     * Jagged grid: in getRelationOpera rows 0 to 3 hold six cells each and row 4 holds two, so row
     * lengths must be checked before indexing.
     */
    public Cell[][] cells;
    /**
     * -1 on either axis means no cell is selected.
     */
    public int currentCellX = -1;
    public int currentCellY = -1;
    private int number;

    public static class Cell {
        // Candidate marks of the cell.
         public boolean [] marks = new boolean[]{false, true, false, false, false, false, false, false, false};

        // The real value of the cell.
         public int realValue;

        /**
         * Four strings per cell; they are kept as strings, so two-digit forms with a leading zero
         * such as "01" and "00" keep that zero.
         */
        public String boule1, boule2, boule3, boule4;

        /**
         * In getRelationOpera this holds the cell's column index, 0 to 5.
         */
        public int isInitial;

        // Assumed value of the cell. The player enters this value.
        public int assumedValue;


        /**
         * Creates this cell and sets its real value to |value|.
         * @param value the real value of the cell
         */
        public Cell(int value) {
            this.realValue = value;
        }

        /**
         * Unlike the six-argument constructor, this one also copies the value into assumedValue.
         */
        public Cell(@Nullable int value, int isInitial) {
            this.realValue = value;
            this.isInitial = isInitial;
            this.assumedValue = value;
        }


        /**
         * assumedValue is not set here, so it stays 0, and marks keeps its default pattern.
         */
        public Cell(int value, int isInitial, String boule1, String boule2, String boule3, String boule4) {

            this.realValue = value;
            this.isInitial = isInitial;

            this.boule1 = boule1;
            this.boule2 = boule2;
            this.boule3 = boule3;
            this.boule4 = boule4;
        }

        public String getBoule1() {
            return boule1;
        }

        public void setBoule1(String boule1) {
            this.boule1 = boule1;
        }

        public String getBoule2() {
            return boule2;
        }

        public void setBoule2(String boule2) {
            this.boule2 = boule2;
        }

        public String getBoule3() {
            return boule3;
        }

        public void setBoule3(String boule3) {
            this.boule3 = boule3;
        }

        public String getBoule4() {
            return boule4;
        }

        public void setBoule4(String boule4) {
            this.boule4 = boule4;
        }



    }

    private BoardOpera(Cell[][] cells){
        this.cells = cells;
    }

    /**
     * Every cell's realValue equals its row index and its isInitial equals its column index; for
     * example, cells[1][2] has realValue 1, isInitial 2 and the strings "14", "57", "74" and "87".
     */
    public static BoardOpera getRelationOpera(){
        return new BoardOpera(new Cell[][] {{new Cell(0,0,"20","78","83","51"),
                new Cell(0,1,"21","32","36","45"),
                new Cell(0,2,"22","89","68","01"),
                new Cell(0,3,"23","15","48","81"),
                new Cell(0,4,"24","54","38","81"),
                new Cell(0,5,"25","95","06","05")},
                {new Cell( 1,0,"26","30","59","46"),
                        new Cell( 1,1,"27","02","94","62"),
                        new Cell( 1,2,"14","57","74","87"),
                        new Cell( 1,3,"28","79","73","04"),
                        new Cell( 1,4,"29","72","80","34"),
                        new Cell( 1,5,"31","69","61","55")},

                {new Cell(2,0,"33","76","39","66"),
                        new Cell(2,1,"91","63","71","88"),
                        new Cell(2,2,"92","75","09","56"),
                        new Cell(2,3,"12","64","10","86"),
                        new Cell(2,4,"82","03","35","43"),
                        new Cell(2,5,"21","23","20","97")},

                {new Cell( 3,0,"16","93","98","53"),
                        new Cell( 3,1,"96","65","44","11"),
                        new Cell( 3,2,"42","99","08","97"),
                        new Cell( 3,3,"19","70","00","58"),
                        new Cell( 3,4,"17","49","67","37"),
                        new Cell( 3,5,"18","07","52","13")},

                {new Cell(4,0,"90","77","40","47"),
                        new Cell(4,1,"85","41","60","50")}



        });


    }


}
