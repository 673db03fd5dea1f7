/*
 * Draws four grids of coloured circles, each able to hold a two-digit number, and makes some of
 * the circles blink. onDraw walks two board objects cell by cell. Each cell's isInitial picks a
 * circle colour and a fixed offset, and its assumedValue picks which of three strings is shown,
 * either as given or with the offset added. The first two passes draw one board as a left grid and
 * a right grid, using first/second/third and their _sr counterparts; the last two passes draw the
 * other board below them. onSizeChanged sets the layout, and onResume/onPause run a thread that
 * flips the shared state flag so blinking circles swap between red and blue.
 */
package com.vallarel.playborlette.views.boards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Every position is measured in cellWidth units, one ninth of the view width, and the view height
 * is never read. The lowest bottom circle reaches 12.55 + 0.5 = 13.05 cell widths down, so the
 * parent has to give the view at least that much height for the bottom grids to show in full.
 */
public class RelationPlus25View extends View {

    //toggled by the blink thread to switch the highlight colour
      static int state=0;

    private Bitmap pencilBitmap,eraserBitmap,littlePencilBitmap;

    /**
     * Only the two-argument constructor sets this; the other constructors leave it null, and init
     * ignores the attrs it is given.
     */
    AttributeSet attributeSet;
    // declare variables

    private static int RADIUS = 35;

    private float gridWidth;

    /**
     * The unit for every position and size below: one ninth of the view width, so nine cells fit
     * across. For a 1080 px wide view it is 120 px.
     */
    private float cellWidth;
    /**
     * One twentieth of a cell, which is 6 px for a 1080 px wide view.
     */
    private float gridSeparatorSize;

        /**
         * The three button metrics come from the width alone, as six buttons of one seventh of the
         * width with equal gaps; see onSizeChanged for the numbers.
         */
        private float buttonWidth;
    private float buttonRadius;
    private float buttonMargin;


    /**
     * A single Paint is shared by every draw helper. Each helper sets its own colour before
     * drawing, but the text alignment and stroke width set in onDraw stay on the paint from one
     * call to the next.
     */
    private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Fetched once when the view is constructed. The first two passes of onDraw read its cells
         * as cells[row][column] over 9 rows and 3 columns, using isInitial codes 0 to 8.
         */
        private BoardPlus25 boardPlus25=BoardPlus25.getRelationPlus25();
        /**
         * The last two passes of onDraw read this board as 3 rows by 4 columns, using isInitial
         * codes 9 to 12.
         */
        private BoardPlus25 boardPlus252=BoardPlus25.getRelationPlus252();



        /**
         * Numbers for the left grids, stored as strings. Base cells draw them unchanged; derived
         * cells run them through Integer.parseInt and add an offset. Any value that a derived cell
         * reaches must be a decimal integer, or onDraw throws NumberFormatException.
         */
        public String first="";
        public String second="";
        public String third="";

        /**
         * These feed the right-hand grids exactly as first, second and third feed the left ones,
         * with the same parse-and-offset rules.
         */
        public String first_sr="";
        public String second_sr="";
        public String third_sr="";


    private float positionX,positionY;
    private boolean isRunning1;

    /**
     * Volatile, so the blink thread sees onPause clearing the flag without any locking.
     */
    private volatile boolean isRunning =false;
    /**
     * Holds the thread started by the latest onResume. A running thread compares itself with this
     * field and stops looping once a newer thread has taken its place.
     */
    private volatile Thread blinkLoop;
     Canvas canvas;
    /**
     * Horizontal shift, in cells, for the top-right grid. Column 0 is centred at (0 + 5.5) *
     * cellWidth + cellWidth / 2, which is 720 px when cellWidth is 120.
     */
    public double ADDITION_VALUE=5.5;
    /**
     * Shift for the four-column bottom-right grid. Its helpers also add 5 px, so column 3 is
     * centred at 7.5 * 120 + 60 + 5 = 965 px in a 1080 px wide view, and its 60 px radius ends at
     * 1025 px.
     */
    public double ADDITION_VALUE_BOTTOM=4.5;


    int color=Color.BLUE;
    /**
     * None of the constructors calls init, so all six strings stay "" until init or a setter gives
     * them a value.
     */
    public RelationPlus25View(Context context) {
        super(context);

    }

    /**
     * Returns the string exactly as it was stored, not the offset values that derived cells draw
     * from it.
     */
    public String getFirst() {
        return first;
    }

    /**
     * postInvalidate queues a redraw on the UI thread, so this setter can be called from any
     * thread; the new value shows on the next onDraw.
     */
    public void setFirst(String first) {
        this.first = first;
        postInvalidate();
    }

    /**
     * Keeps attrs in attributeSet for later use; nothing else is read from it here.
     */
    public RelationPlus25View(Context context, AttributeSet attrs) {
        super(context, attrs);

        attributeSet=attrs;
    }

    /**
     * attributeSet stays null when the view is built through this constructor.
     */
    public RelationPlus25View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public RelationPlus25View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //region InitMethod
    //reset the displayed values to their defaults
    public void init(@Nullable AttributeSet attrs)
    {

        // attrs is not read. Each string becomes "00", which parses to 0, so derived cells simply
        // show their offsets, such as 17 for a yellow top cell or 83 for a code 3 cell.
        first="00";
        second="00";
        third="00";

            // The right-hand strings get the same "00" start, so both halves show identical
            // numbers until the _sr setters are used.
            first_sr="00";
            second_sr="00";
            third_sr="00";


    }
    //endregion

    //region SizeChanged
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        // The superclass call runs first so View finishes its own size handling before the metrics
        // are rebuilt from w; h is never used.
        super.onSizeChanged(w, h, oldW, oldH);

        //size of grid
        this.gridSeparatorSize =(float) w / 9 / 20;
        this.gridWidth =w;
        // For w = 1080: cellWidth = 120, and the separator computed just above is 1080 / 9 / 20 =
        // 6.
        this.cellWidth = gridWidth / 9;

        // For w = 1080 a button is 154.29 px wide, with a corner radius of a tenth of that, 15.43
        // px.
        this.buttonWidth = (float) w / 7;
        this.buttonRadius = this.buttonWidth / 10;
        // The width left over after six buttons is split into seven equal gaps: (1080 - 6 *
        // 154.29) / 7 = 22.04 px.
        this.buttonMargin = (w - (buttonWidth * 6)) / 7;
        // Truncated to whole pixels, so a 121 px cell gives 60. With the circle centre at 0.55 of
        // a cell, a circle spans 0.05 to 1.05 cells, so neighbouring circles just touch.
        RADIUS= (int) (cellWidth / 2);

    }
    //endregion


    //region OnDraw
    // derived values that reach three digits are shown with their last two digits only
    @Override
    protected void onDraw(Canvas canvas)
    {
        // No draw helper sets the alignment itself, so this must come before any text is drawn.
        // The helpers pass the circle's centre as x, and centre alignment puts the text in the
        // middle of its circle.
        paint.setTextAlign(Paint.Align.CENTER);


        // First pass: the 9 x 3 top board drawn in the left columns with first, second and third.
        // cells is indexed [row][column], so i1 is the row passed as y and i is the column passed
        // as x.
        for(int i1=0;i1<9;i1++) {
            for (int i = 0; i < 3; i++) {
                // isInitial chooses both the colour and the offset. A code outside 0 to 8 draws
                // nothing for the cell, and an assumedValue that the chosen case does not test
                // leaves only the circle.
                switch (boardPlus25.cells[i1][i].isInitial) {

                    case 0 :
                        // Blinking cell: the colour follows the shared state, so each flip by the
                        // blink thread, followed by its redraw, swaps red and blue.
                        if (state==0){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        // Codes 0, 4 and 8 show the string unchanged, so "05" is drawn as "05"
                        // here, while derived cells parse it to 5.
                        if(boardPlus25.cells[i1][i].assumedValue==1)
                            drawNumber(i,i1,canvas,first);

                        if(boardPlus25.cells[i1][i].assumedValue==2)
                            drawNumber(i,i1,canvas,second);
                        if(boardPlus25.cells[i1][i].assumedValue==3)
                            drawNumber(i,i1,canvas,third);
                        break;
                    case 1:
                        // The stroke width stays on the shared paint, so it also applies to every
                        // later draw in this pass and in the passes that follow.
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                       if(boardPlus25.cells[i1][i].assumedValue==4){
                            // != compares references. Because string literals are interned, this
                            // test is false only while first still holds its initial "" literal,
                            // which skips the cell before any value is set.
                            if(first!=""){
                                // Yellow cell, offset 17. "05" gives 22 and is drawn as is; "90"
                                // gives 107, which the three-digit rule shows as "07".
                                String a=String.valueOf(Integer.parseInt(first)+17);
                                // Only results of exactly three characters are cut. A sum of 1000
                                // or more keeps all of its digits.
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                            }

                            // The same +17 rule, applied to second for assumedValue 5. For
                            // example, "83" gives 100, which is drawn as "00".
                            if(boardPlus25.cells[i1][i].assumedValue==5){
                                if(second!=""){
                                    String a=String.valueOf(Integer.parseInt(second)+17);
                                    if(a.length()==3) {
                                        a = a.substring(1, 3);
                                        drawNumber(i, i1, canvas, a);
                                    }
                                    else {
                                        drawNumber(i, i1, canvas, a);
                                    }
                                }

                            }
                            // The +17 rule for third: "99" gives 116, which is drawn as "16".
                            if(boardPlus25.cells[i1][i].assumedValue==6){
                                if(third!=""){
                                    String a=String.valueOf(Integer.parseInt(third)+17);
                                    if(a.length()==3) {
                                        a = a.substring(1, 3);
                                        drawNumber(i, i1, canvas, a);
                                    }
                                    else {
                                        drawNumber(i, i1, canvas, a);
                                    }
                                }

                            }
                            break;

                    case 2:
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // Green cell, offset 17 + 37 = 54, for assumedValue 7 to 9. "46" gives
                        // 100, shown as "00"; "20" gives 74.
                        if(boardPlus25.cells[i1][i].assumedValue==7){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +54 offset, second "50" gives 104, which is drawn as "04".
                        if(boardPlus25.cells[i1][i].assumedValue==8){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        // With the +54 offset, third "45" gives 99, which has two digits and is
                        // drawn whole.
                        if(boardPlus25.cells[i1][i].assumedValue==9){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 3:
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // Offset 83 applies to assumedValue 1 to 3, the same values that code 0
                        // shows unchanged. "00" gives 83; "17" gives 100, shown as "00".
                        if(boardPlus25.cells[i1][i].assumedValue==1)
                        {
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +83 offset, second "40" gives 123, which is cut to "23".
                        if(boardPlus25.cells[i1][i].assumedValue==2)
                        {
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +83 offset, third "16" gives 99 and is drawn whole.
                        if(boardPlus25.cells[i1][i].assumedValue==3)
                        {
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        break;

                    case 4:
                        // Blinks like code 0 but draws unchanged values for assumedValue 4 to 6,
                        // the same values that the yellow code 1 and green code 7 cells add
                        // offsets to.
                        if (state==0){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        // This case sets no stroke width, so it draws with whatever width an
                        // earlier cell left on the paint.
                        if(boardPlus25.cells[i1][i].assumedValue==4)
                        {
                            drawNumber(i,i1,canvas,first);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==5)
                        {
                            drawNumber(i,i1,canvas,second);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==6)
                        {
                            drawNumber(i,i1,canvas,third);
                        }
                        break;
                    case 5:
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        // Yellow cell, offset 37, for assumedValue 7 to 9. "63" gives 100, shown
                        // as "00"; "62" gives 99, kept whole.
                        if(boardPlus25.cells[i1][i].assumedValue==7){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +37 offset, second "80" gives 117, which is drawn as "17".
                        if(boardPlus25.cells[i1][i].assumedValue==8){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==9){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 6:
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        // Yellow cell, offset 46, for assumedValue 1 to 3. "54" gives 100, shown
                        // as "00"; "10" gives 56.
                        if(boardPlus25.cells[i1][i].assumedValue==1)
                        {
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +46 offset, second "75" gives 121, which is drawn as "21".
                        if(boardPlus25.cells[i1][i].assumedValue==2)
                        {
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==3)
                        {
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        break;


                    case 7:
                        paint.setStrokeWidth(4);
                        drawCircle(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // Green cell, offset 63, for assumedValue 4 to 6. "37" gives 100, shown as
                        // "00"; "30" gives 93.
                        if(boardPlus25.cells[i1][i].assumedValue==4){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }

                        // With the +63 offset, second "50" gives 113, which is drawn as "13".
                        if(boardPlus25.cells[i1][i].assumedValue==5){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==6){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumber(i, i1, canvas, a);
                                }
                                else {
                                    drawNumber(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 8:
                        paint.setStrokeWidth(4);
                        // Unlike codes 0 and 4, this blinking case sets the stroke width before
                        // drawing. It shows unchanged values for assumedValue 7 to 9.
                        if (state==0){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircle(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }
                        // This is the unchanged counterpart of the green +54 and yellow +37 cells,
                        // which test the same assumedValue range.
                        if (boardPlus25.cells[i1][i].assumedValue == 7) {
                            drawNumber(i, i1, canvas, first);

                        }

                        if (boardPlus25.cells[i1][i].assumedValue == 8) {
                            drawNumber(i, i1, canvas, second);
                        }
                        if (boardPlus25.cells[i1][i].assumedValue == 9) {
                            drawNumber(i, i1, canvas, third);
                        }
                        break;


                }
            }

        }
        // Second pass: the same top board with the same codes, redrawn on the right side with the
        // _sr strings through drawCircleRight and drawNumberRight. None of its cases sets the
        // stroke width, so all of them use whatever width the first pass left on the paint.
        for(int i1=0;i1<9;i1++) {
            for (int i = 0; i < 3; i++) {
                switch (boardPlus25.cells[i1][i].isInitial) {
                    case 0 :
                        if (state==0){
                            // Both halves read the same state, so the left and right grids blink
                            // in step.
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==1)
                            drawNumberRight(i,i1,canvas,first_sr);

                        if(boardPlus25.cells[i1][i].assumedValue==2)
                            drawNumberRight(i,i1,canvas,second_sr);
                        if(boardPlus25.cells[i1][i].assumedValue==3)
                            drawNumberRight(i,i1,canvas,third_sr);
                        break;
                    case 1:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        // The +17 rule on the right: first_sr "85" gives 102, which is drawn as
                        // "02".
                        if(boardPlus25.cells[i1][i].assumedValue==4){
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+17);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        // second_sr "00" gives 17, drawn with no cut.
                        if(boardPlus25.cells[i1][i].assumedValue==5){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+17);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==6){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+17);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 2:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // The +54 rule on the right: first_sr "50" gives 104, which is drawn as
                        // "04".
                        if(boardPlus25.cells[i1][i].assumedValue==7){
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==8){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==9){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+17+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 3:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // The +83 rule on the right: first_sr "16" gives 99, which is kept whole.
                        if(boardPlus25.cells[i1][i].assumedValue==1)
                        {
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==2)
                        {
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==3)
                        {
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+83);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                            break;

                    case 4:
                        // Blinks in step with the matching left cell, with unchanged _sr values
                        // for assumedValue 4 to 6.
                        if (state==0){
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==4)
                        {
                            drawNumberRight(i,i1,canvas,first_sr);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==5)
                        {
                            drawNumberRight(i,i1,canvas,second_sr);
                        }

                        if(boardPlus25.cells[i1][i].assumedValue==6)
                        {
                            drawNumberRight(i,i1,canvas,third_sr);
                        }
                        break;
                    case 5:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        // The +37 rule on the right: first_sr "70" gives 107, which is drawn as
                        // "07".
                        if(boardPlus25.cells[i1][i].assumedValue==7){
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==8){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==9){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+37);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 6:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        // The +46 rule on the right: first_sr "60" gives 106, which is drawn as
                        // "06".
                        if(boardPlus25.cells[i1][i].assumedValue==1)
                        {
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==2)
                        {
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==3)
                        {
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+46);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        break;


                    case 7:
                        drawCircleRight(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        // The +63 rule on the right: first_sr "40" gives 103, which is drawn as
                        // "03".
                        if(boardPlus25.cells[i1][i].assumedValue==4){
                            if(first_sr!=""){
                                String a=String.valueOf(Integer.parseInt(first_sr)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus25.cells[i1][i].assumedValue==5){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus25.cells[i1][i].assumedValue==6){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+63);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRight(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRight(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 8:
                        // Unlike code 8 in the first pass, no stroke width is set here before the
                        // blinking circle.
                        if (state==0){
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircleRight(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }
                        if (boardPlus25.cells[i1][i].assumedValue == 7) {
                            drawNumberRight(i, i1, canvas, first_sr);

                        }

                        if (boardPlus25.cells[i1][i].assumedValue == 8) {
                            drawNumberRight(i, i1, canvas, second_sr);
                        }
                        if (boardPlus25.cells[i1][i].assumedValue == 9) {
                            drawNumberRight(i, i1, canvas, third_sr);
                        }
                        break;


                }
            }

        }
        // Third pass: the 3 x 4 bottom board under the left grid, drawn at rows 10 to 12, which
        // leaves row 9 empty below the top grids. It uses first, second and third with codes 9 to
        // 12; codes 0 to 8 have no case here, so they draw nothing.
        for(int i1=0;i1<3;i1++) {
            for (int i = 0; i < 4; i++) {
                switch (boardPlus252.cells[i1][i].isInitial) {
                    // Blinking bottom cell, showing unchanged values for assumedValue 1 to 3.
                    case 9:
                        if (state==0){
                            drawCircleBottom(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircleBottom(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        if(boardPlus252.cells[i1][i].assumedValue==1)
                            drawNumberBottom(i,i1,canvas,first);

                        if(boardPlus252.cells[i1][i].assumedValue==2)
                            drawNumberBottom(i,i1,canvas,second);
                        if(boardPlus252.cells[i1][i].assumedValue==3)
                            drawNumberBottom(i,i1,canvas,third);
                        break;
                    case 10:
                        // Yellow cell, offset 25, for assumedValue 4 to 6. "80" gives 105, shown
                        // as "05"; "10" gives 35.
                        drawCircleBottom(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        if(boardPlus252.cells[i1][i].assumedValue==4){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==5){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==6){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 11:
                        // Green cell, offset 50, for assumedValue 7 to 9. "50" gives 100, shown as
                        // "00"; "49" gives 99.
                        drawCircleBottom(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        if(boardPlus252.cells[i1][i].assumedValue==7){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==8){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==9){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 12:
                        // Magenta cell, offset 75. Its assumedValue range, 10 to 12, is not tested
                        // by any case in the top grids. "25" gives 100, shown as "00".
                        drawCircleBottom(i, i1, RADIUS, canvas, paint,Color.MAGENTA);
                        if(boardPlus252.cells[i1][i].assumedValue==10){
                            if(first!=""){
                                String a=String.valueOf(Integer.parseInt(first)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==11){
                            if(second!=""){
                                String a=String.valueOf(Integer.parseInt(second)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==12){
                            if(third!=""){
                                String a=String.valueOf(Integer.parseInt(third)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;



                }
            }

        }
        // Fourth pass: the bottom board again, on the right with the _sr strings. The shift of 4.5
        // cells plus 5 px centres its four columns at 5, 6, 7 and 8 cells plus 5 px.
        for(int i1=0;i1<3;i1++) {
            for (int i = 0; i < 4; i++) {
                switch (boardPlus252.cells[i1][i].isInitial) {
                    case 9:
                        if (state==0){
                            drawCircleRightBottom(i, i1, RADIUS, canvas, paint,Color.RED);
                        }
                        else if (state==1){
                            drawCircleRightBottom(i, i1, RADIUS, canvas, paint,Color.BLUE);
                        }

                        if(boardPlus252.cells[i1][i].assumedValue==1)
                            drawNumberRightBottom(i,i1,canvas,first_sr);

                        if(boardPlus252.cells[i1][i].assumedValue==2)
                            drawNumberRightBottom(i,i1,canvas,second_sr);
                        if(boardPlus252.cells[i1][i].assumedValue==3)
                            drawNumberRightBottom(i,i1,canvas,third_sr);
                        break;
                    case 10:
                        drawCircleRightBottom(i, i1, RADIUS, canvas, paint,Color.YELLOW);
                        if(boardPlus252.cells[i1][i].assumedValue==4){
                            if(first_sr!=""){
                                // The +25 rule on the right: first_sr "99" gives 124, which is
                                // drawn as "24".
                                String a=String.valueOf(Integer.parseInt(first_sr)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==5){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==6){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+25);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 11:
                        drawCircleRightBottom(i, i1, RADIUS, canvas, paint,Color.GREEN);
                        if(boardPlus252.cells[i1][i].assumedValue==7){
                            if(first_sr!=""){
                                // The +50 rule on the right: first_sr "75" gives 125, which is
                                // drawn as "25".
                                String a=String.valueOf(Integer.parseInt(first_sr)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==8){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==9){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+50);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;

                    case 12:
                        drawCircleRightBottom(i, i1, RADIUS, canvas, paint,Color.MAGENTA);
                        if(boardPlus252.cells[i1][i].assumedValue==10){
                            if(first_sr!=""){
                                // The +75 rule on the right: first_sr "30" gives 105, which is
                                // drawn as "05".
                                String a=String.valueOf(Integer.parseInt(first_sr)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }

                        if(boardPlus252.cells[i1][i].assumedValue==11){
                            if(second_sr!=""){
                                String a=String.valueOf(Integer.parseInt(second_sr)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        if(boardPlus252.cells[i1][i].assumedValue==12){
                            if(third_sr!=""){
                                String a=String.valueOf(Integer.parseInt(third_sr)+75);
                                if(a.length()==3) {
                                    a = a.substring(1, 3);
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                                else {
                                    drawNumberRightBottom(i, i1, canvas, a);
                                }
                            }

                        }
                        break;



                }
            }

        }
    }

    /**
     * Sets the flag before the thread starts, so the thread's first loop check passes. Each call
     * starts a new thread, whether or not one is already running.
     */
    public void onResume()
    {
        this.isRunning = true;

        // Every ~990 ms this thread flips state and posts a redraw. postInvalidate is used because
        // the thread is not the UI thread. Each call to onResume starts a new thread, and an older
        // one ends at its next check, so two threads never flip the shared state together.
        Thread thread = new Thread(){

            public void run()
            {

                // Both conditions are checked once per cycle, after the flip. After onPause or a
                // newer onResume, the thread still finishes its current sleep, flips once more and
                // posts one redraw before it exits.
                while (isRunning && blinkLoop == this)
                {
                    try
                    {
                        // Because the thread sleeps before its first flip, the colour first
                        // changes about 990 ms after onResume.
                        sleep(990);
                    }

                    catch (InterruptedException e)
                    {
                        // An interrupt is only printed; the loop goes straight on to flip, so
                        // interrupting the thread does not stop it.
                        e.printStackTrace();
                    }
                    // The else-if leaves any value other than 0 or 1 unchanged; this class only
                    // ever assigns 0 and 1.
                    if (state==0)
                    {
                        state=1;
                    }

                    else if (state==1)
                    {
                        state=0;
                    }

                    // One redraw per flip, so all four grids repaint about once a second while the
                    // thread runs.
                    postInvalidate();

                }
            }

        };
        // Assigned before start: if the thread ran first, it could find blinkLoop not yet equal to
        // itself and exit at once.
        blinkLoop = thread;
        thread.start();
    }


    public void onPause()
    {
        // Only clears the flag. The thread is neither interrupted nor joined, so it ends by itself
        // within about one 990 ms sleep.
        this.isRunning = false;

    }



    /**
     * Like setFirst, this queues a redraw; the value is only parsed when a derived cell needs it
     * during onDraw.
     */
    public void setSecond(String second) {
        this.second = second;
        postInvalidate();
    }

    public void setThird(String third) {
        this.third = third;
        postInvalidate();
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFirst_sr() {
        return first_sr;
    }

    /**
     * Right-hand values go through the same parse-and-offset rules in the second and fourth passes
     * as the left values do in the first and third.
     */
    public void setFirst_sr(String first_sr) {
        this.first_sr = first_sr;
        postInvalidate();
    }

    public String getSecond_sr() {
        return second_sr;
    }

    public void setSecond_sr(String second_sr) {
        this.second_sr = second_sr;
        postInvalidate();
    }

    public String getThird_sr() {
        return third_sr;
    }

    public void setThird_sr(String third_sr) {
        this.third_sr = third_sr;
        postInvalidate();
    }

    /**
     * The colour set here stays on the shared paint until the next helper sets its own.
     */
    public void drawRectangle(int column,int row,int color,Canvas canvas) {
        paint.setColor(color);
        // This fills one whole cell at the given column and row in the given colour, with no offset.
        canvas.drawRect(column * cellWidth, row * cellWidth, (column + 1) * cellWidth, (row + 1) * cellWidth, paint);
    }
    /**
     * The colour is reset to black each time because the shared
     * paint still carries the last circle colour.
     */
    public void drawNumber(int column,int row,Canvas canvas,String value) {
        paint.setColor(Color.BLACK);
        // Text is 35% of a cell tall, 42 px for 120 px cells. The baseline sits at 0.75 of a cell,
        // below the circle centre at 0.55, so the digits stay inside the circle, which spans 0.05
        // to 1.05 of the cell.
        paint.setTextSize(cellWidth*0.35f);
        // x is the cell centre; with the centre alignment set in onDraw, the text is centred
        // horizontally on it.
        canvas.drawText(value,column*cellWidth+cellWidth/2,row*cellWidth+cellWidth*0.75f,paint);

    }
    public void drawRectangleRight(int column,int row,int color,Canvas canvas) {
        paint.setColor(color);
        // Shifted five whole cells, not the 5.5 used for the right circles. A rectangle for column
        // x therefore spans x + 5 to x + 6 cells, and its right edge falls on the centre of the
        // matching circle.
        canvas.drawRect((column+5) * cellWidth, row * cellWidth, (column + 6) * cellWidth, (row + 1) * cellWidth, paint);

    }

    public void drawRectangleBottom(int column,int row,int color,Canvas canvas) {
        paint.setColor(color);
        // Moved ten rows down, matching the rows 10 to 12 used by the bottom circles.
        canvas.drawRect(column * cellWidth, (row+10) * cellWidth, (column + 1) * cellWidth, (row + 11) * cellWidth, paint);

    }
    public void drawNumberBottom(int column,int row,Canvas canvas,String value) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(cellWidth*0.35f);
       // Uses the same text size and baseline as drawNumber, moved ten rows down.
       canvas.drawText(value,column*cellWidth+cellWidth/2,(row+10)*cellWidth+cellWidth*0.75f,paint);

    }
    private void drawCircleBottom(int x,int y,int radius,Canvas canvas,Paint paint,int color)
    {
        paint.setColor(color);
        // For y = 2 and 120 px cells the centre is at (2 + 10) * 120 + 66 = 1506 px from the top.
        canvas.drawCircle(x*cellWidth+cellWidth/2,(y+10)*cellWidth+cellWidth*0.55f,radius,paint);
    }

    public void drawNumberRight(int column, int row, Canvas canvas, String valueRight) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(cellWidth*0.35f);
        // The double offset is cast back to float for Canvas. Column 2 gives (2 + 5.5) * 120 + 60
        // = 960 px, the same x that drawCircleRight uses.
        canvas.drawText(valueRight,
                (float) ((column+ADDITION_VALUE)*cellWidth+cellWidth/2),
                row*cellWidth+cellWidth*0.75f,paint);

    }

    public void drawCircle(int x,int y,int radius,Canvas canvas,Paint paint,int color)
    {
        paint.setColor(color);
    // For column x and row y the centre is at (x + 0.5, y + 0.55) cells; radius is the RADIUS that
    // onDraw passes in.
    canvas.drawCircle(x*cellWidth+cellWidth/2,y*cellWidth+cellWidth*0.55f,radius,paint);
    }
    private void drawCircleRight(int x,int y,int radius,Canvas canvas,Paint paint,int color)
    {
        paint.setColor(color);
        // Uses the same vertical position as drawCircle; horizontally the centre lands at x + 6
        // cells.
        canvas.drawCircle((float) ((x+ADDITION_VALUE)*cellWidth+cellWidth/2),
                y*cellWidth+cellWidth*0.55f,radius,paint);
    }

    public void drawRectangleRightBottom(int column, int row, int color, Canvas canvas) {
        paint.setColor(color);
        // Shifted four cells plus 5 px. The matching circle is centred at x + 5 cells plus 5 px,
        // so the rectangle's right edge falls on that centre.
        canvas.drawRect((column+4) * cellWidth+5.0f, (row+10) * cellWidth, (column + 5) * cellWidth+5.0f, (row + 11) * cellWidth, paint);
    }

    private void drawCircleRightBottom(int x,int y,int radius,Canvas canvas,Paint paint,int color)
    {
        paint.setColor(color);
        // Column 0, row 0 with 120 px cells is centred at 4.5 * 120 + 60 + 5 = 605 px across and
        // 10 * 120 + 66 = 1266 px down.
        canvas.drawCircle((float) ((x+ADDITION_VALUE_BOTTOM)*cellWidth+cellWidth/2+5.0),(y+10)*cellWidth+cellWidth*0.55f,radius,paint);
    }

    public void drawNumberRightBottom(int column, int row, Canvas canvas, String valueRight) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(cellWidth*0.35f);
        // Computes the same x as drawCircleRightBottom, including the 5 px, so text and circle
        // stay aligned if ADDITION_VALUE_BOTTOM is changed.
        canvas.drawText(valueRight,
                (float) ((column+ADDITION_VALUE_BOTTOM)*cellWidth+cellWidth/2+5.0),
                (row+10)*cellWidth+cellWidth*0.75f,paint);

    }
//endregion
}
