/*
 * Draws a coloured disc with white bold text centred on it, sized from the bounds at each draw.
 * The constructor is private, so code outside the class creates one through Builder.buildRound.
 * setAlpha fades both the disc and the text, while a colour filter reaches only the disc.
 */
package com.vallarel.playborlette.materials;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Round badge: a filled circle in one colour with its text centred in white. It has no size of its
 * own, so it fills the bounds its view gives it.
 */
public class TextDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color) {
        this.text = text;
        paint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // The smaller side sets the radius, so the circle fits non-square bounds. The text size is
        // 0.8 of the radius; for example, 200×100 bounds give radius 50 and text size 40.
        float radius = Math.min(r.width(), r.height()) / 2f;
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, paint);
        textPaint.setTextSize(radius * 0.8f);
        // ascent is negative, so half of descent + ascent is the offset from the baseline to the
        // glyphs' middle; subtracting it puts the text's middle on the circle's centre.
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
