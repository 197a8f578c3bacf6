/*
 * Helpers that act as a user on Robolectric activities: start a screen, type, click, drag the seek
 * bar, read a Snackbar, and follow to the next started activity. click and snackbar idle the main
 * looper so posted work runs before the test checks results. register and login chain these steps
 * into the full flows, each returning the screen that follows.
 */
package melmero.android.developer.secbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// What a user does with the app's screens, for the tests
final class Ui {

    /**
     * Runs the activity through create, start and resume so its views are ready to use.
     */
    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    // starts the activity that the given one asked for, as the system would, checking its class
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a missing intent fail as expected-versus-null rather than
        // with a NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        // The started intent is passed on so the next screen receives its extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // touches the seek bar at the given fraction of its width and lets go
    static void drag(SeekBar bar, float fraction) {
        // With left and right padding of 10 and a width of 220, a fraction of 0.5 gives x = 10 +
        // 0.5 * 200 = 110, the middle of the track; y is the vertical center.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event, 50 ms after the down, ends the touch, so the bar's stop-tracking handling
        // runs.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // the Snackbar's text, then lets it time out (its manager is shared by all tests)
    static String snackbar(Activity activity) {
        // The first idle lets a pending Snackbar appear before its text view is looked up; null
        // means no Snackbar was shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return text == null ? null : text.getText().toString();
    }

    /**
     * The same PIN goes in both fields, so Register accepts it when it has at least four
     * characters; next fails the test if Login is not started.
     */
    static Login register(String email, String pin) {
        Register register = start(Register.class);
        type(register, R.id.input_email, email);
        type(register, R.id.input_password, pin);
        type(register, R.id.input_password2, pin);
        click(register, R.id.btn_signup);
        return next(register, Login.class);
    }

    /**
     * Each call starts a new Login, so several logins in one test do not affect each other.
     */
    static HomeActivity login(String pin) {
        Login login = start(Login.class);
        type(login, R.id.login_pin, pin);
        click(login, R.id.btn_login);
        return next(login, HomeActivity.class);
    }

    // each row of Home's list as "title, date"
    static List<String> rows(HomeActivity home) {
        ListView list = home.findViewById(R.id.data_list);
        List<String> rows = new ArrayList<>();
        // Asks the adapter for every row view, not only the rows the list has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.pw_title)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.pw_date)).getText());
        }
        return rows;
    }
}
