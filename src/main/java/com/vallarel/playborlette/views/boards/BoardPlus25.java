/*
 * Models a grid of numbered cells with a current selection that can be set, written to and
 * cleared, plus two static factories that build fixed layouts. setNumberToPosition stores the
 * selection and pushValue writes a value into the selected cell's assumedValue. clearCell resets
 * the selected cell unless its isInitial is 0. The selection starts at -1 on both axes, which
 * clearCell treats as nothing selected, so pushValue expects a selection to be set first.
 */
package com.vallarel.playborlette.views.boards;

import android.support.annotation.Nullable;

public class BoardPlus25 {

    public Cell[][] cells;
    public int currentCellX = -1;
    public int currentCellY = -1;
    private int number;

    public static class Cell {
        // Candidate marks of the cell.
         public boolean [] marks = new boolean[]{false, true, false, false, false, false, false, false, false};

        // The real value of the cell.
         public int realValue;

        // Assumed value of the cell. The player enters this value.
        public int assumedValue;

        /**
         * Both factories use this as a column-group index, and clearCell leaves cells whose value
         * is 0 untouched.
         */
        public int isInitial;

        public int getRealValue() {
            return realValue;
        }

        public void setRealValue(int realValue) {
            this.realValue = realValue;
        }

        public int getAssumedValue() {
            return assumedValue;
        }

        public void setAssumedValue(int assumedValue) {
            this.assumedValue = assumedValue;
        }

        public int getIsInitial() {
            return isInitial;
        }

        public void setIsInitial(int isInitial) {
            this.isInitial = isInitial;
        }

        /**
         * Creates this cell and sets its real value to |value|.
         * @param value the real value of the cell
         */
        public Cell(int value) {
            // isInitial and assumedValue stay 0 here, so clearCell would skip such a cell.
            this.realValue = value;
        }

        /**
         * assumedValue starts equal to realValue, so a cell shows its real value until pushValue
         * overwrites it.
         */
        public Cell(@Nullable int value, int isInitial) {
            this.realValue = value;
            this.isInitial = isInitial;
            this.assumedValue = value;
        }
    }

    public Cell[][] getCells() {
        return cells;
    }

    public void setCells(Cell[][] cells) {
        this.cells = cells;
    }

    public int getCurrentCellX() {
        return currentCellX;
    }

    public void setCurrentCellX(int currentCellX) {
        this.currentCellX = currentCellX;
    }

    public int getCurrentCellY() {
        return currentCellY;
    }

    public void setCurrentCellY(int currentCellY) {
        this.currentCellY = currentCellY;
    }


    /**
     * Private, so boards come only from the static factories below.
     */
    private BoardPlus25(Cell[][] cells){
        this.cells = cells;
    }



    /**
     * currentCellY picks the row and currentCellX the column; if either is still -1, the access
     * throws ArrayIndexOutOfBoundsException.
     */
    public void pushValue(int value) {
        cells[currentCellY][currentCellX].assumedValue = value;
    }

    public void clearCell() {
        // Either coordinate left at -1 means nothing is selected, and the method returns without
        // change.
        if(this.currentCellX == -1){ //No cell selected
            return;
        }

        if(this.currentCellY == -1){ //No cell selected
            return;
        }

        Cell cell = cells[currentCellY][currentCellX];
        // Cells with isInitial 0 keep their values; in getRelationPlus25 these are cells[0][0],
        // cells[1][0] and cells[2][0].
        if (cell.isInitial == 0) {
            return;
        }
        cell.assumedValue = 0;
        // Restores the default mark pattern, in which only slot 1 is true.
        cell.marks = new boolean[]{false, true, false, false, false, false, false, false, false};
    }


    /**
     * The row argument goes into currentCellX, which pushValue and clearCell use as the column
     * index; for example, setNumberToPosition(2, 0, n) followed by pushValue(v) writes to
     * cells[0][2].
     */
    public void setNumberToPosition(int row, int cell, int number) {
        this.currentCellX = row;
        this.currentCellY = cell;
        this.number = number;
    }

    /**
     * Thirteen rows of three cells. In rows 0 to 8, with k = r % 3, the values are k+1, k+4 and
     * k+7 and isInitial is 3*(r/3) to 3*(r/3)+2; for example, row 4 holds 2, 5 and 8 with
     * isInitial 3, 4 and 5. In rows 9 to 12, with k = r - 9, the values are k+1, k+5 and k+9 with
     * isInitial 9, 10 and 11; for example, row 12 holds 4, 8 and 12.
     */
    public static BoardPlus25 getRelationPlus25(){
        return new BoardPlus25(new Cell[][]{{new Cell(1,0), new Cell(4,1), new Cell(7,2)}, {new Cell(2,0), new Cell(5,1), new Cell(8,2)}, {new Cell(3,0), new Cell(6,1), new Cell(9,2)},
                {new Cell(1,3), new Cell(4,4), new Cell(7,5)}, {new Cell(2,3), new Cell(5,4), new Cell(8,5)}, {new Cell(3,3), new Cell(6,4), new Cell(9,5)},
                {new Cell(1,6), new Cell(4,7), new Cell(7,8)}, {new Cell(2,6), new Cell(5,7), new Cell(8,8)}, {new Cell(3,6), new Cell(6,7), new Cell(9,8)},
                {new Cell(1,9), new Cell(5,10), new Cell(9,11)}, {new Cell(2,9), new Cell(6,10), new Cell(10,11)}, {new Cell(3,9), new Cell(7,10), new Cell(11,11)},{new Cell(4,9), new Cell(8,10), new Cell(12,11)}
        });
    }

    /**
     * Three rows of four cells numbered down the columns: row r, column c holds r+1+3c with
     * isInitial 9+c, so cells[1][2] is 8 and cells[2][3] is 12 with isInitial 12.
     */
    public static BoardPlus25 getRelationPlus252(){
        return new BoardPlus25(new Cell[][]{
                {new Cell(1,9), new Cell(4,10), new Cell(7,11), new Cell(10,12)}, {new Cell( 2,9), new Cell( 5,10), new Cell( 8,11), new Cell(11,12)}, {new Cell( 3,9), new Cell( 6,10), new Cell( 9,11), new Cell(12,12)}
        });


    }

}
