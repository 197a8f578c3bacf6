/*
 * Tests of Home after a correct login: the slide-in menu, adding, viewing, editing and deleting
 * entries, changing the PIN and email, the about screen, and back navigation. Each test starts
 * from a fresh registration with PIN 1234 and one saved entry titled Mail. It checks storage
 * through a MyDBHandler built on the Login activity. fromMenu opens a menu item and starts the
 * screen it requests, and longPressFirstRowAndPress drives the dialog shown for a long press on
 * the first row.
 */
package melmero.android.developer.secbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

// What a user does on Home after logging in with the right PIN
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reassigned whenever a test returns to Home, so later steps act on the newest instance.
     */
    private HomeActivity home;
    private MyDBHandler db;

    @Before
    public void logIn() {
        Login login = Ui.register("me@example.com", "1234");
        // Kept for the whole test so that changes made through the screens can be checked in
        // storage.
        db = new MyDBHandler(login, null);
        db.addData("Mail", "mail.example", "me", "secret", "personal", "May 1, 2026");
        home = Ui.login("1234");
    }

    /**
     * Opens the menu, clicks the item, then starts the activity that item requested, failing if it
     * is not of class expected.
     */
    private <T extends Activity> T fromMenu(int item, Class<T> expected) {
        Ui.click(home, R.id.open_menu);
        Ui.click(home, item);
        return Ui.next(home, expected);
    }

    private void longPressFirstRowAndPress(int button) {
        ListView list = home.findViewById(R.id.data_list);
        // Calls the listener directly with a null view at position 0, as a long press on the first
        // row would, so the listener must work without the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long press must have shown a dialog; the button with the given id inside it is then
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void menuButtonShowsThenHidesTheSlideInMenu() {
        View menu = home.findViewById(R.id.slide_in_menu), button = home.findViewById(R.id.open_menu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Both animations are captured before idling; idling the main looper then runs them to the
        // end.
        Animation slideIn = menu.getAnimation(), rotate = button.getAnimation();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slideIn.hasStarted() && slideIn.hasEnded() && rotate.hasEnded());
        // A second press hides the menu again.
        Ui.click(home, R.id.open_menu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }

    @Test
    public void oneSaveStoresAFilledEntryAndAnEmptyFieldStoresNothing() {
        AddPassword add = fromMenu(R.id.add_password, AddPassword.class);
        // The menu tells AddPassword it is adding through the TYPE extra, set to ADD.
        assertEquals(MyDBHandler.ADD, add.getIntent().getStringExtra(MyDBHandler.TYPE));
        Ui.type(add, R.id.title, "Bank");
        Ui.type(add, R.id.address, "bank.example");
        Ui.type(add, R.id.username, "me");
        Ui.type(add, R.id.password, "pw");
        Ui.type(add, R.id.comment, "savings");
        // The date is still empty here, so the save is refused and storage still holds only the
        // entry from logIn.
        Ui.click(add, R.id.btn_click);
        assertEquals("Fill up all the fields and press button!!", Ui.snackbar(add));
        assertEquals(1, db.getListPasswords().getId().size());

        // With the date filled the save goes through, and Home lists the new entry before Mail, in
        // title order.
        Ui.type(add, R.id.date, "May 3, 2026");
        Ui.click(add, R.id.btn_click);
        home = Ui.next(add, HomeActivity.class);
        assertEquals(Arrays.asList("Bank, May 3, 2026", "Mail, May 1, 2026"), Ui.rows(home));
    }

    @Test
    public void tappingARowShowsItsFieldsWithoutTheButton() {
        ListView list = home.findViewById(R.id.data_list);
        // A plain tap opens AddPassword filled with the row's fields and titled with the entry's
        // title, with its save button hidden so nothing can be saved from it.
        list.performItemClick(null, 0, 0);
        AddPassword view = Ui.next(home, AddPassword.class);
        assertEquals(Arrays.asList("Mail", "mail.example", "me", "secret", "personal", "May 1, 2026"), Arrays.asList(
                Ui.text(view, R.id.title), Ui.text(view, R.id.address), Ui.text(view, R.id.username),
                Ui.text(view, R.id.password), Ui.text(view, R.id.comment), Ui.text(view, R.id.date)));
        assertEquals("Mail", view.getSupportActionBar().getTitle());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btn_click).getVisibility());
    }

    @Test
    public void editFromTheDialogUpdatesTheEntryAndReturnsHomeOnlyWhenAllFieldsAreFilled() {
        longPressFirstRowAndPress(R.id.btn_edit);
        AddPassword edit = Ui.next(home, AddPassword.class);
        assertEquals("secret", Ui.text(edit, R.id.password));
        // Clearing one field makes the save fail and keeps the editor open.
        Ui.type(edit, R.id.password, "");
        Ui.click(edit, R.id.btn_click);
        assertEquals("Fill up all the fields and press button!!", Ui.snackbar(edit));
        assertFalse(edit.isFinishing());
        Ui.type(edit, R.id.password, "changed");
        Ui.click(edit, R.id.btn_click);
        Ui.next(edit, HomeActivity.class);
        // Only one entry exists, so the first id finds it, and its password must be the new one.
        assertEquals("changed", db.getData(db.getListPasswords().getId().get(0)).getPassword());
    }

    @Test
    public void deleteFromTheDialogRemovesTheRowAndRefreshesTheList() {
        // Delete acts at once from the dialog without starting another screen, and Home's list is
        // refreshed to empty.
        longPressFirstRowAndPress(R.id.btn_delete);
        assertTrue(db.getListPasswords().getId().isEmpty());
        assertEquals(Collections.emptyList(), Ui.rows(home));
    }

    @Test
    public void changeInfoSavesAMatchingNewPinAndEmail() {
        ChangeInfo change = fromMenu(R.id.change_details, ChangeInfo.class);
        // ChangeInfo opens with the saved email already filled in.
        assertEquals("me@example.com", Ui.text(change, R.id.new_email));
        Ui.type(change, R.id.new_email, "new@example.com");
        Ui.type(change, R.id.new_pin1, "5678");
        Ui.type(change, R.id.new_pin2, "5679");
        // Mismatched new PINs are refused, and the stored email is left as it was.
        Ui.click(change, R.id.btn_change);
        assertEquals("Check all fields or match PIN", Ui.snackbar(change));
        assertEquals("me@example.com", db.readFromFile(MyDBHandler.EMAIL));

        Ui.type(change, R.id.new_pin2, "5678");
        Ui.click(change, R.id.btn_change);
        assertTrue(change.isFinishing());
        assertEquals("new@example.com", db.readFromFile(MyDBHandler.EMAIL));
        // After the change, the old PIN acts like any wrong PIN (menu hidden) and the new PIN
        // gives the real list.
        assertEquals(View.INVISIBLE, Ui.login("1234").findViewById(R.id.open_menu).getVisibility());
        assertEquals(View.VISIBLE, Ui.login("5678").findViewById(R.id.open_menu).getVisibility());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        About about = fromMenu(R.id.about_app, About.class);
        // The first child of the content view is taken as the text view holding about_text.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void backFromAddChangeAndAboutOpensHome() {
        // items and screens are parallel arrays: each menu item is paired with the class it must
        // open, and back from each must start Home.
        int[] items = {R.id.add_password, R.id.change_details, R.id.about_app};
        Class<?>[] screens = {AddPassword.class, ChangeInfo.class, About.class};
        for (int i = 0; i < items.length; i++) {
            Activity screen = fromMenu(items[i], screens[i].asSubclass(Activity.class));
            screen.onBackPressed();
            home = Ui.next(screen, HomeActivity.class);
        }
    }
}
