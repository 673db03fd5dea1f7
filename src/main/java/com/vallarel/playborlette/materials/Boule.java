/*
 * Draws a blue circle centered in the view with the lotfirst text in white on top, sized from the
 * view's dimensions whenever they change. Setting the text triggers a redraw. onResume starts a
 * background thread that posts a redraw about once a second until onPause clears the shared
 * volatile flag.
 */
package com.vallarel.playborlette.materials;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class Boule extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public float centerX, centerY, radius;
        public String lotfirst = "00";
        Canvas canvas;
        /**
         * Volatile so the loop thread started in onResume sees the false written by onPause and
         * leaves its loop.
         */
        private volatile boolean isRunning = false;
        Context context;
        AttributeSet attributeSet;

        public Boule(Context context) {
            super(context);
            this.context = context;
        }

        public Boule(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.attributeSet = attrs;
        }

        public Boule(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public Boule(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
            super(context, attrs, defStyle);
        }


        private void init(@Nullable AttributeSet attrs) {
            lotfirst = "00";
        }

    public String getLotfirst() {
        return lotfirst;
    }

    public void setLotfirst(String lotfirst) {
        this.lotfirst = lotfirst;
        // postInvalidate queues the redraw on the UI thread, so this setter may be called from any
        // thread.
        postInvalidate();
    }

    @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Coordinates of the center of the View for drawing the ball
            centerX = w / 2;
            centerY = h / 2;

            // Radius of the ball
            radius = Math.min(w * 0.45f, h * 0.45f);

        }



        @Override
        public void onDraw(Canvas canvas) {
            // Draw the circle of the ball
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(5);
            canvas.drawCircle(centerX, centerY, radius ,paint);


            paint.setColor(Color.WHITE);
            // For a 200 by 100 view the center is (100, 50) and the radius 45, so the text size is
            // 45 - 150/45, about 41.7.
            paint.setTextSize(radius - (centerX + centerY)/radius);
            // The text starts half a radius left of center, with its baseline a quarter radius
            // below center.
            canvas.drawText(lotfirst,centerX -radius /2 ,centerY+radius /4 ,paint);
            this.canvas =canvas;
        }

        public void onResume() {
            isRunning = true;
            // Each call starts its own thread; every such thread stops once isRunning is false.
            Thread thread = new Thread() {
                public void run() {
                    while(isRunning) {
                        try {
                            sleep(990);
                        } catch (InterruptedException exception) {
                            // An interrupt is only logged; the loop keeps running while the flag
                            // stays true.
                            exception.printStackTrace();
                        }
                        postInvalidate();
                    }
                }
            };
            thread.start();
        }

        public void onPause() {
            isRunning = false;
        }

    }
