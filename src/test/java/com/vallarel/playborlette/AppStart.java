/*
 * Launches the app under Robolectric the way a home screen would. It registers SmsInbox as the
 * "sms" content provider, asks the package manager which activity answers MAIN/LAUNCHER for this
 * package, and drives that activity through setup. It then runs the main looper until a draw date
 * appears, or gives up after 20 s with a hint about results.url. Finally it prints the midday and
 * evening blocks as lines of ball texts.
 */
package com.vallarel.playborlette;

import static com.vallarel.playborlette.TestSupport.badge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SmsInbox;

/**
 * The app's start (not a test; the README runs it): Robolectric plays the host, resolves the
 * manifest's launcher, starts it with the real Application and prints what the main screen shows.
 * The results site address comes from -Dresults.url.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The provider is registered before the activity starts, so anything that queries the
        // "sms" authority during startup finds it.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the launcher instead of naming a class keeps this run in step with whatever
        // the manifest declares.
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        TextView date = main.findViewById(R.id.lb_date);
        TextView dateNight = main.findViewById(R.id.lb_date_night);
        try {
            // A date in either label is enough, so the screen is printed even if only one half has
            // arrived.
            TestSupport.idleUntil(() -> date.length() > 0 || dateNight.length() > 0, 20000);
        } catch (AssertionError e) {
            System.out.println("No draw shown: is the results site at " + System.getProperty("results.url") + "?");
        }
        System.out.println("== " + main.getTitle() + " (" + launcher.getSimpleName() + ") ==");
        print(main, R.id.txt_type_tirage, R.id.lb_date, R.id.lb_next_draw,
                R.id.loto, R.id.first, R.id.second, R.id.third);
        print(main, R.id.txt_type_tirage_night, R.id.lb_date_night, R.id.lb_next_draw_night,
                R.id.loto_night, R.id.first_night, R.id.second_night, R.id.third_night);
    }

    /**
     * label, date and next are TextView ids; balls are ImageView ids whose badge text is read
     * through TestSupport.badge and padded to three characters, or "  ." when the view has no
     * drawable. Example: "label date:  4 56 78 90   next draw: …".
     */
    private static void print(Activity main, int label, int date, int next, int... balls) {
        StringBuilder line = new StringBuilder();
        for (int ball : balls) {
            ImageView view = main.findViewById(ball);
            line.append(view.getDrawable() == null ? "  ." : String.format("%3s", badge(view)));
        }
        System.out.println(text(main, label) + " " + text(main, date) + ":" + line
                + "   next draw: " + text(main, next));
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
