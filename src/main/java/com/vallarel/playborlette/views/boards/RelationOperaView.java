/*
 * Draws a board of cells from BoardOpera on a grid whose columns and rows are each a sixth of the
 * view's width and height. Each cell is checked against two sets of three strings: the plain set
 * (first, second, third) and the _sr set. onDraw gives every cell a grey circle, a larger purple
 * circle with "M" or a blue one with "E" when any of its four values matches a set, and, for cells
 * whose isInitial equals their index, the four values in quadrants with a red or green disc behind
 * each matching value. onSizeChanged sets the sizes that every draw uses; columnWidth and
 * rowHeight stay 0 until it runs. Redraws come from the onResume loop and from the _sr setters.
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
 * Of the six grid rows, onDraw fills rows 0 to 3 with six cells each and puts two cells in row 4,
 * at the first and last columns; row 5 stays empty.
 */
public class RelationOperaView extends View {

    private float gridSeparatorSize;
    private float gridWidth;
    /**
     * All drawing helpers share this Paint. Each one sets its own colour before drawing, because
     * the colour left by the previous call would otherwise carry over.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cellWidth;
    private float buttonRadius;
    private float buttonMargin;
    private float buttonWidth;
    private Bitmap eraserBitmap;
    private Bitmap pencilBitmap;
    private Bitmap littlePencilBitmap;
    private float positionX;
    private float positionY;
    /**
     * Fetched once when the view is built. onDraw reads its cells on every frame, so changes to
     * those cells appear on the next redraw.
     */
    private BoardOpera boardOpera = BoardOpera.getRelationOpera();
    /**
     * Values shown with purple circles, "M" labels and red discs. onDraw calls equals on them
     * directly, so none may be null.
     */
    public String first = "";
    public String second="";
    public String third="";
    /**
     * Values shown with blue circles, "E" labels and green discs. Unlike the plain set, their
     * setters request a redraw.
     */
    public String first_sr="";
    public String second_sr="";
    public String third_sr="";
    private static final int RADIUS=32;
    /**
     * Both fields are volatile because the UI thread writes them and the loop thread reads them.
     */
    private volatile boolean isRunning = false;
    private volatile Thread gameLoop;
    Canvas canvas;
    public float columnWidth;
    public float rowHeight;
    public float radius;
    AttributeSet attributeSet;
    /**
     * Disc radius in pixels. It does not scale with the view size, unlike radius.
     */
    private static int rayonGagnant=40;
    /**
     * Number offsets from a cell centre, set by onSizeChanged. The literals only apply until the
     * first size change.
     */
    private float recX=32,recY=52,recY10=12;

    public String getFirst() {
        return first;
    }

    /**
     * This setter and the other two plain setters do not invalidate. The new value shows on the
     * next redraw, from the loop or from an _sr setter. Passing null makes the next onDraw throw a
     * NullPointerException.
     */
    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst_sr() {
        return first_sr;
    }

    public void setFirst_sr(String first_sr) {
        // postInvalidate may be called from a non-UI thread, so this setter works from any thread.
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
     * Starts a background loop that requests a redraw about every 990 ms until onPause. Each call
     * starts another thread, and an older loop ends at its next check.
     */
    public void onResume(){

        // Set before the thread starts, so the loop's first check passes.
        isRunning = true;

        // Redraws the board about once a second while running
        Thread gameThread = new Thread(){
            public void  run(){
                // A loop ends when the view is paused or when a later onResume has replaced
                // gameLoop. Calling onPause and then onResume therefore leaves only the newest
                // thread running.
                while(isRunning && gameLoop == this){

                    try {
                        // The sleep comes before the redraw, so the first redraw arrives about 990
                        // ms after onResume.
                        sleep(990);
                    } catch (InterruptedException e) {
                        // An interrupt does not end the loop. Only isRunning or gameLoop can end
                        // it.
                        e.printStackTrace();
                    }

                    // Queues onDraw on the UI thread, because invalidate may only be called there.
                    postInvalidate();//non-UI Threads


                }
            }
        };
        // gameLoop must be assigned before start. Otherwise the new thread could test gameLoop ==
        // this against the older thread and exit at once.
        gameLoop = gameThread;
        gameThread.start();

    }
    public void onPause(){

        // A thread that is asleep still wakes, posts one more redraw and only then sees the flag
        // and exits.
        isRunning = false;

    }

    public RelationOperaView(Context context) {
        super(context);
    }

    public RelationOperaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor keeps the attribute set; the others leave attributeSet null.
        attributeSet = attrs;
    }

    public RelationOperaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelationOperaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * None of the constructors here calls this method, so the six strings stay empty until it is
     * called. It does not request a redraw.
     */
    public void init(@Nullable AttributeSet attrs) {

        first = "00";
        second = "00";
        third="00";
        first_sr = "00";
        second_sr = "00";
        third_sr = "00";

    }







    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For w=1080 this gives 1080 / 9 / 20 = 6.
        gridSeparatorSize = w / 9f / 20f;
        gridWidth = w;
        // This is float division, so w=1085 gives 180.83, while columnWidth below gives 180.
        cellWidth = gridWidth / 6;

        // w and h are ints, so w / 6 truncates before widening to float. Example: w=1080 and
        // h=1200 give columnWidth=180 and rowHeight=200.
        columnWidth = w / 6;
        rowHeight = h / 6;

        // The smaller of the two sizes keeps the circle inside its slot. For 180 by 200 the radius
        // is 90, and the larger highlight circles get 90 + 30 = 120.
        radius = Math.min(columnWidth, rowHeight) / 2f;
        // For 180 by 200 this gives recX=45, recY=100 and recY10=25.
        recX = columnWidth/4;
        recY = rowHeight/2;
        recY10 = rowHeight/8;


    }

    /**
     * Draws text on the column centre plus offsetX, with its baseline at 3/4 of the row height plus
     * offsetY. Horizontal centring relies on Align.CENTER being set in onDraw. The text size is a
     * fifth of cellWidth, which is 36 px at w=1080.
     */
    public void drawNumber(int column, int row, Canvas canvas, String number, float offsetX, float offsetY) {

        // The colour is reset to black on every call because drawCircle and drawCircleGagnant
        // leave their colour on the shared paint.
        paint.setColor(Color.BLACK);
        paint.setTextSize(cellWidth * 0.2f);
        // Example with columnWidth=180 and rowHeight=200, column 1, row 0, offsetX=-45,
        // offsetY=-100: the text is centred at x=225 with its baseline at y=50.
        canvas.drawText(number, column * columnWidth + columnWidth / 2+offsetX, row * rowHeight + rowHeight *0.75f+offsetY, paint);

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Set once per frame, before any drawNumber call, so every label is centred on its x.
        paint.setTextAlign(Paint.Align.CENTER);


        // i is the row and j is the column; the helpers take the column first, hence the (j, i)
        // order. For row 4 the loop still runs j from 0 to 5, but only j 0 and 1 draw and read
        // cells.
        for(int i=0;i<5;i++){
            for(int j=0;j<6;j++){
                if(i<4){
                    // The grey circle is drawn first so the highlight circles and labels paint
                    // over it.
                    drawCircle(j,i,radius, canvas,Color.LTGRAY);
                    // Matches if any of the cell's four values equals any of the three plain
                    // strings. Example: first="07" and getBoule3()="07" gives the purple circle.
                    if(first.equals(boardOpera.cells[i][j].getBoule1())
                            || second.equals(boardOpera.cells[i][j].getBoule1())
                            || third.equals(boardOpera.cells[i][j].getBoule1())
                            || first.equals(boardOpera.cells[i][j].getBoule2())
                            || second.equals(boardOpera.cells[i][j].getBoule2())
                            || third.equals(boardOpera.cells[i][j].getBoule2())
                            || first.equals(boardOpera.cells[i][j].getBoule3())
                            || second.equals(boardOpera.cells[i][j].getBoule3())
                            || third.equals(boardOpera.cells[i][j].getBoule3())
                            || first.equals(boardOpera.cells[i][j].getBoule4())
                            || second.equals(boardOpera.cells[i][j].getBoule4())
                            || third.equals(boardOpera.cells[i][j].getBoule4())
                            ) {
                        // The paint keeps its default fill style, so this purple circle hides the
                        // grey one. The "M" baseline sits rowHeight/6 above the 3/4 line, which is
                        // y=116.7 for rowHeight=200.
                        drawCircle(j,i,radius+radius/3,canvas,0xffba68c8);
                        drawNumber(j,i,canvas,"M",0,-recY/3);
                    }
                    // The blue circle is drawn after the purple one. When both sets match, blue
                    // covers the purple circle and its "M", and only "E" shows.
                    if(first_sr.equals(boardOpera.cells[i][j].getBoule1())
                            || second_sr.equals(boardOpera.cells[i][j].getBoule1())
                            || third_sr.equals(boardOpera.cells[i][j].getBoule1())
                            || first_sr.equals(boardOpera.cells[i][j].getBoule2())
                            || second_sr.equals(boardOpera.cells[i][j].getBoule2())
                            || third_sr.equals(boardOpera.cells[i][j].getBoule2())
                            || first_sr.equals(boardOpera.cells[i][j].getBoule3())
                            || second_sr.equals(boardOpera.cells[i][j].getBoule3())
                            || third_sr.equals(boardOpera.cells[i][j].getBoule3())
                            || first_sr.equals(boardOpera.cells[i][j].getBoule4())
                            || second_sr.equals(boardOpera.cells[i][j].getBoule4())
                            || third_sr.equals(boardOpera.cells[i][j].getBoule4())
                            ) {
                        drawCircle(j,i,radius+radius/3,canvas,0xff4fc3f7);
                        drawNumber(j,i,canvas,"E",0,-recY/3);
                    }

                    // isInitial is compared with the column index. When they differ, the cell
                    // shows only its circles and labels, not its four values.
                    if(j==boardOpera.cells[i][j].isInitial) {
                        // The else-if order gives the plain set priority: a value in both sets
                        // gets only a red disc. In all three branches the number is drawn last, so
                        // it stays above its disc.
                        if(first.equals(boardOpera.cells[i][j].getBoule1())||
                                second.equals(boardOpera.cells[i][j].getBoule1()) ||
                                third.equals(boardOpera.cells[i][j].getBoule1())) {
                            // The quadrants are boule1 top-left, boule2 top-right, boule3
                            // bottom-right and boule4 bottom-left, each recX from the centre. Each
                            // disc is drawn before its number so the number stays on top. The disc
                            // centre is 4 px above the text offset, because drawCircleGagnant and
                            // drawNumber share the 3/4-row baseline.
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,-recX,-(recY+4));
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                        } else if (first_sr.equals(boardOpera.cells[i][j].getBoule1()) ||
                                second_sr.equals(boardOpera.cells[i][j].getBoule1()) ||
                                third_sr.equals(boardOpera.cells[i][j].getBoule1())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,-recX,-(recY+4));
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                        } else
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                        // Same pattern for boule2, moved right by recX instead of left.
                        if(first.equals(boardOpera.cells[i][j].getBoule2()) ||
                                second.equals(boardOpera.cells[i][j].getBoule2()) ||
                                third.equals(boardOpera.cells[i][j].getBoule2())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,recX,-(recY+4));
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                        } else  if (first_sr.equals(boardOpera.cells[i][j].getBoule2()) ||
                                second_sr.equals(boardOpera.cells[i][j].getBoule2()) ||
                                third_sr.equals(boardOpera.cells[i][j].getBoule2())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,recX,-(recY+4));
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                        }  else
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                        // The bottom discs are centred at recY10/2 below the 3/4 line, while the
                        // text baseline is recY10 below it. With rowHeight=200 that puts the disc
                        // centre at 162.5 and the baseline at 175.
                        if(first.equals(boardOpera.cells[i][j].getBoule3()) ||
                                second.equals(boardOpera.cells[i][j].getBoule3()) ||
                                third.equals(boardOpera.cells[i][j].getBoule3())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,recX,recY10/2);
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                        } else if (first_sr.equals(boardOpera.cells[i][j].getBoule3()) ||
                                second_sr.equals(boardOpera.cells[i][j].getBoule3()) ||
                                third_sr.equals(boardOpera.cells[i][j].getBoule3())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,recX,recY10/2);
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                        }  else
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                        // Same bottom offsets as boule3, on the left side.
                        if(first.equals(boardOpera.cells[i][j].getBoule4()) ||
                                second.equals(boardOpera.cells[i][j].getBoule4()) ||
                                third.equals(boardOpera.cells[i][j].getBoule4())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,-recX,recY10/2);
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                        } else if (first_sr.equals(boardOpera.cells[i][j].getBoule4()) ||
                                second_sr.equals(boardOpera.cells[i][j].getBoule4()) ||
                                third_sr.equals(boardOpera.cells[i][j].getBoule4())) {
                            drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,-recX,recY10/2);
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                        }   else
                            drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);

                }
                } else {
                    // Last row: cell 0 is drawn in the first column, cell 1 in the last column
                    if(j==0) {
                        // Cell 0 of row 4 uses column 0, just as in the upper rows.
                        drawCircle(j,i,radius, canvas,Color.LTGRAY);
                        // The same two highlight checks as in the upper rows. Blue is again drawn
                        // last, so it wins when both sets match.
                        if(first.equals(boardOpera.cells[i][j].getBoule1())
                                || second.equals(boardOpera.cells[i][j].getBoule1())
                                || third.equals(boardOpera.cells[i][j].getBoule1())
                                || first.equals(boardOpera.cells[i][j].getBoule2())
                                || second.equals(boardOpera.cells[i][j].getBoule2())
                                || third.equals(boardOpera.cells[i][j].getBoule2())
                                || first.equals(boardOpera.cells[i][j].getBoule3())
                                || second.equals(boardOpera.cells[i][j].getBoule3())
                                || third.equals(boardOpera.cells[i][j].getBoule3())
                                || first.equals(boardOpera.cells[i][j].getBoule4())
                                || second.equals(boardOpera.cells[i][j].getBoule4())
                                || third.equals(boardOpera.cells[i][j].getBoule4())
                                ) {
                            drawCircle(j,i,radius+radius/3,canvas,0xffba68c8);
                            drawNumber(j,i,canvas,"M",0,-recY/3);
                        }
                        if(first_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule4())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule4())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule4())
                                ) {
                            drawCircle(j,i,radius+radius/3,canvas,0xff4fc3f7);
                            drawNumber(j,i,canvas,"E",0,-recY/3);
                        }
                        // In this row the top discs use -recY without the extra 4 px, so the disc
                        // centre falls on the text baseline. With rowHeight=200 both sit 50 px
                        // below the row top.
                        if(j==boardOpera.cells[i][j].isInitial) {
                            if(first.equals(boardOpera.cells[i][j].getBoule1()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule1()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule1())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,-recX,-recY);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule1()) || second_sr.equals(boardOpera.cells[i][j].getBoule1()) || third_sr.equals(boardOpera.cells[i][j].getBoule1())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,-recX,-recY);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            } else
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            if(first.equals(boardOpera.cells[i][j].getBoule2()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule2()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule2())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,recX,-recY);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule2()) || second_sr.equals(boardOpera.cells[i][j].getBoule2())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule2())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,recX,-recY);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                            } else
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-recY);
                            if(first.equals(boardOpera.cells[i][j].getBoule3()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule3()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule3())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,recX,recY10/2);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule3()) || second_sr.equals(boardOpera.cells[i][j].getBoule3())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule3())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,recX,recY10/2);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            } else
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            if(first.equals(boardOpera.cells[i][j].getBoule4()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule4()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule4())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.RED,-recX,recY10/2);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule4()) || second_sr.equals(boardOpera.cells[i][j].getBoule4())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule4())) {
                                drawCircleGagnant(j,i,rayonGagnant,canvas,Color.GREEN,-recX,recY10/2);
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                            } else
                                drawNumber(j,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);



                        }
                     }
                    // Cell 1 is read from cells[4][1] but every call below draws it in column 5.
                    if(j==1) {
                        // The column argument 5 puts this circle in the rightmost column, at x=990
                        // for columnWidth=180.
                        drawCircle(5,i,radius, canvas,Color.LTGRAY);
                        if(first.equals(boardOpera.cells[i][j].getBoule1())
                                || second.equals(boardOpera.cells[i][j].getBoule1())
                                || third.equals(boardOpera.cells[i][j].getBoule1())
                                || first.equals(boardOpera.cells[i][j].getBoule2())
                                || second.equals(boardOpera.cells[i][j].getBoule2())
                                || third.equals(boardOpera.cells[i][j].getBoule2())
                                || first.equals(boardOpera.cells[i][j].getBoule3())
                                || second.equals(boardOpera.cells[i][j].getBoule3())
                                || third.equals(boardOpera.cells[i][j].getBoule3())
                                || first.equals(boardOpera.cells[i][j].getBoule4())
                                || second.equals(boardOpera.cells[i][j].getBoule4())
                                || third.equals(boardOpera.cells[i][j].getBoule4())
                                ) {
                            drawCircle(5,i,radius+radius/3,canvas,0xffba68c8);
                            drawNumber(5,i,canvas,"M",0,-recY/3);
                        }
                        if(first_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule1())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule2())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule3())
                                || first_sr.equals(boardOpera.cells[i][j].getBoule4())
                                || second_sr.equals(boardOpera.cells[i][j].getBoule4())
                                || third_sr.equals(boardOpera.cells[i][j].getBoule4())
                                ) {
                            drawCircle(5,i,radius+radius/3,canvas,0xff4fc3f7);
                            drawNumber(5,i,canvas,"E",0,-recY/3);
                        }
                        // isInitial is compared with the array index 1, not with the drawn column
                        // 5.
                        if(j==boardOpera.cells[i][j].isInitial) {
                            if(first.equals(boardOpera.cells[i][j].getBoule1()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule1()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule1())) {
                                // Same quadrant layout as the column 0 cell, with every x taken
                                // from column 5.
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.RED,-recX,-recY);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule1()) || second_sr.equals(boardOpera.cells[i][j].getBoule1()) || third_sr.equals(boardOpera.cells[i][j].getBoule1())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.GREEN,-recX,-recY);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            } else
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule1(),-recX,-recY);
                            if(first.equals(boardOpera.cells[i][j].getBoule2()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule2()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule2())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.RED,recX,-recY);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-(recY));
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule2()) || second_sr.equals(boardOpera.cells[i][j].getBoule2())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule2())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.GREEN,recX,-recY);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-(recY));
                            } else
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule2(),recX,-(recY));
                            if(first.equals(boardOpera.cells[i][j].getBoule3()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule3()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule3())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.RED,recX,recY10/2);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule3()) || second_sr.equals(boardOpera.cells[i][j].getBoule3())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule3())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.GREEN,recX,recY10/2);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            } else
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule3(),recX,recY10);
                            if(first.equals(boardOpera.cells[i][j].getBoule4()) ||
                                    second.equals(boardOpera.cells[i][j].getBoule4()) ||
                                    third.equals(boardOpera.cells[i][j].getBoule4())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.RED,-recX,recY10/2);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                            } else if (first_sr.equals(boardOpera.cells[i][j].getBoule4()) || second_sr.equals(boardOpera.cells[i][j].getBoule4())
                                    || third_sr.equals(boardOpera.cells[i][j].getBoule4())) {
                                drawCircleGagnant(5,i,rayonGagnant,canvas,Color.GREEN,-recX,recY10/2);
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);
                            } else
                                drawNumber(5,i,canvas,boardOpera.cells[i][j].getBoule4(),-recX,recY10);



                        }
                    }
                }
            }

        }


    }
    /**
     * x is the column and y the row. The centre is the middle of that slot: x=2, y=1 with 180 by
     * 200 gives (450, 300).
     */
    private void drawCircle(int x,int y, float rayon,Canvas canvas,int color) {
        paint.setStrokeWidth(2);
        paint.setColor(color);
        canvas.drawCircle((columnWidth/2)+(columnWidth*x),(rowHeight/2)+(rowHeight*y),rayon,paint);
    }

    /**
     * Same x as drawCircle, but the centre is at 3/4 of the row height to match drawNumber's
     * baseline, then shifted by offsetX and offsetY.
     */
    private void drawCircleGagnant(int x,int y, float rayon,Canvas canvas,int color, float offsetX, float offsetY) {
        // Example: x=0, y=0, offsetX=-45, offsetY=-104 with 180 by 200 puts the centre at (45,
        // 46), 4 px above the matching number's baseline at y=50.
        paint.setStrokeWidth(2);
        paint.setColor(color);
        canvas.drawCircle((columnWidth/2)+(columnWidth*x)+offsetX,(rowHeight*.75f)+(rowHeight*y)+offsetY,rayon,paint);
    }

}
