package com.vallarel.playborlette;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Helpers shared by the start run and the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The text of the round badge an ImageView shows (TextDrawable keeps it private). */
    public static String badge(ImageView view) {
        try {
            Field text = view.getDrawable().getClass().getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(view.getDrawable());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's worker threads post to it). */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** Sets the default time zone so that the local hour is now the given one. */
    public static void localHour(int hour) {
        int offset = hour - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        if (offset > 14) offset -= 24;
        if (offset < -12) offset += 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** Sets the default time zone so that the local time is now hour:minute, 10 s or more before its end. */
    public static void localTime(int hour, int minute) throws InterruptedException {
        while (ZonedDateTime.now(ZoneOffset.UTC).getSecond() > 50) Thread.sleep(500);
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        int offset = Math.floorMod(hour * 60 + minute - utc.getHour() * 60 - utc.getMinute() + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** How many live threads an anonymous Thread class of the owner's started (its refresh loops). */
    public static long loops(Object owner) {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> {
            try {
                Field outer = thread.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                return outer.get(thread) == owner;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }).count();
    }
}
