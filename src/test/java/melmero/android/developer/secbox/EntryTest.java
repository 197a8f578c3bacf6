/*
 * Robolectric tests of the way into the app. The splash seek bar leads to Register before any PIN
 * is saved and to Login afterwards. Register saves the PIN and email only when both PINs match and
 * are at least four characters long. Login then opens Home with the stored entries for the right
 * PIN, or with fixed decoy rows and the menu hidden for any other PIN. Each test drives the
 * screens through Ui and reads stored values back through MyDBHandler.
 */
package melmero.android.developer.secbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

// Splash and entry, register, log in
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void splashShowsVersionAndTheSeekBarOpensRegisterThenLogin() {
        SplashActivity splash = Ui.start(SplashActivity.class);
        assertEquals("version 1.1", Ui.text(splash, R.id.app_version));
        SeekBar bar = splash.findViewById(R.id.seekBar);

        // Letting go at 60% of the width leaves progress at 10 and starts no screen, so only a
        // release near the end moves on.
        Ui.drag(bar, 0.6f);
        assertEquals(10, bar.getProgress());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Ui.drag(bar, 0.95f);
        Ui.next(splash, Register.class);

        // Once a PIN is registered, the same full drag opens Login instead of Register.
        Ui.register("me@example.com", "1234");
        splash = Ui.start(SplashActivity.class);
        Ui.drag(splash.findViewById(R.id.seekBar), 1f);
        Ui.next(splash, Login.class);
    }

    @Test
    public void registerSavesPinAndEmailOnlyWhenThePinsMatchAndAreLongEnough() {
        Register register = Ui.start(Register.class);
        // Reads back what Register stored, through the same handler the app uses.
        MyDBHandler files = new MyDBHandler(register, null);
        Ui.type(register, R.id.input_email, "me@example.com");
        // Two rejected cases, mismatched PINs and matching three-character PINs; each must show
        // the error, store neither value and start no screen.
        for (String[] pins : new String[][] {{"1234", "1235"}, {"123", "123"}}) {
            Ui.type(register, R.id.input_password, pins[0]);
            Ui.type(register, R.id.input_password2, pins[1]);
            Ui.click(register, R.id.btn_signup);
            assertEquals("PINs donot match or length is less than 4 !!!", Ui.snackbar(register));
            assertFalse(files.checkForFile(MyDBHandler.RIGHT_PASSWORD) || files.checkForFile(MyDBHandler.EMAIL));
            assertNull(shadowOf(register).getNextStartedActivity());
        }

        Ui.type(register, R.id.input_password, "1234");
        Ui.type(register, R.id.input_password2, "1234");
        Ui.click(register, R.id.btn_signup);
        Ui.next(register, Login.class);
        assertEquals("1234", files.readFromFile(MyDBHandler.RIGHT_PASSWORD));
        assertEquals("me@example.com", files.readFromFile(MyDBHandler.EMAIL));
    }

    @Test
    public void rightPinListsTheEntriesByTitleAndWrongPinTheDecoys() {
        Login login = Ui.register("me@example.com", "1234");
        MyDBHandler db = new MyDBHandler(login, null);
        // Zeta is added first, so the Alpha-first order expected below cannot come from insertion
        // order.
        db.addData("Zeta", "z.example", "zed", "zpw", "work", "May 2, 2026");
        db.addData("Alpha", "a.example", "al", "apw", "home", "May 1, 2026");

        HomeActivity home = Ui.login("1234");
        assertEquals(Arrays.asList("Alpha, May 1, 2026", "Zeta, May 2, 2026"), Ui.rows(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.open_menu).getVisibility());

        // A wrong PIN still reaches Home, but with three fixed rows that were never added and the
        // menu button hidden.
        home = Ui.login("9999");
        assertEquals(Arrays.asList("Facebook, May 25, 2010", "Twitter, June 12, 2012", "Yahoo, September 4, 2013"),
                Ui.rows(home));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.open_menu).getVisibility());
    }
}
