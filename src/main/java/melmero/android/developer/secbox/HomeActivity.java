/*
 * Lists stored entries and sends the user to the add, view, edit, delete, change-details and about
 * screens. What it shows depends on the static Login.PASS set by the login screen. When that value
 * equals CORRECT, the list holds the stored titles and dates. When it equals WRONG, the list holds
 * the NOTITLE and NODATE placeholder arrays and the menu button is hidden. The attributes field,
 * filled by populateListView, maps a tapped row position to a database id, and the shared bundle
 * carries the TYPE and _id extras to AddPassword. A menu_open flag tracks the slide-in menu, and a
 * list tap or long press first closes an open menu instead of acting.
 */
package melmero.android.developer.secbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class HomeActivity extends AppCompatActivity {

    /**
     * True while the slide-in menu is shown; showMenu and hideMenu keep it in step with the menu's
     * visibility.
     */
    public boolean menu_open = false;
    RelativeLayout slide_in_menu;
    ImageView open_menu, add_password, change_detail, about_app;
    ListView listView;
    Activity activity;
    MyDBHandler myDBHandler;
    Attributes attributes;
    /**
     * Ids of the listed rows in list order; the click handlers compute the same array again from
     * attributes instead of reading this field.
     */
    Integer[] _id;
    Intent intent;
    /**
     * One bundle is reused for every launch, so extras put by earlier clicks (TYPE, _id) stay in
     * it and are also passed to ChangeInfo and About.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //get id for layout elements
        slide_in_menu = (RelativeLayout) findViewById(R.id.slide_in_menu);
        open_menu = (ImageView) findViewById(R.id.open_menu);
        listView = (ListView) findViewById(R.id.data_list);
        add_password = (ImageView) findViewById(R.id.add_password);
        change_detail = (ImageView) findViewById(R.id.change_details);
        about_app = (ImageView) findViewById(R.id.about_app);

        //initialize bundle
        bundle = new Bundle();

        activity = HomeActivity.this;

        myDBHandler = new MyDBHandler(HomeActivity.this, null);

        // populateListView compares this value with CORRECT and WRONG, so a value matching neither
        // leaves the list without an adapter.
        populateListView(Login.PASS);

        open_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_open){
                    hideMenu();
                }else{
                    showMenu();
                }
            }
        });

        add_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                intent = new Intent(HomeActivity.this, AddPassword.class);
                // Only TYPE is set here; AddPassword does not read _id in ADD mode, so an _id left
                // over from an earlier click is ignored.
                bundle.putString(myDBHandler.TYPE, myDBHandler.ADD);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        change_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                intent = new Intent(HomeActivity.this, ChangeInfo.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        about_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                intent = new Intent(HomeActivity.this, About.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menu_open){
                    hideMenu();
                }else{
                    //check login info
                    if (Login.PASS.equals(myDBHandler.CORRECT)){
                        //open the selected entry for viewing
                        intent = new Intent(HomeActivity.this, AddPassword.class);
                        bundle.putString(myDBHandler.TYPE, myDBHandler.VIEW);
                        // The row position maps to a database id by indexing the id array taken
                        // from the same attributes that built the list; for example, position 2
                        // opens the id of the third listed row.
                        bundle.putInt("_id", (myDBHandler.toIntegerArray(attributes.getId())[position]));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here means the way back from AddPassword goes through its
                        // openHome, which starts a fresh HomeActivity.
                        finish();
                    }
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (menu_open){
                    hideMenu();
                }else{
                    //for showing of dialog option for editing password
                    showAlert(position);
                }
                // Returning true consumes the long press, so it is not also handled as an ordinary
                // item click.
                return true;
            }
        });
    }



    /**
     * Reloads attributes from the database on each call, so the delete handler can call it again
     * to refresh the list after a row is removed.
     */
    public void populateListView(String login_info){
        //get information from database
        attributes = myDBHandler.getListPasswords();
        _id = myDBHandler.toIntegerArray(attributes.getId());

        // The menu is hidden each time the list is built; menu_open is not changed here.
        slide_in_menu.setVisibility(View.INVISIBLE);

        //check if pin is correct or not
        if (login_info.equals(myDBHandler.CORRECT)) {
            //populate the data
            listView.setAdapter(new CustomListAdapter(activity, myDBHandler.toStringArray(attributes.getTitl()),
                    myDBHandler.toStringArray(attributes.getDat())));
        }else if (login_info.equals(myDBHandler.WRONG)){
            // With a wrong PIN the menu button is hidden, so add, change details and about can't
            // be reached, and the list shows only placeholder rows.
            open_menu.setVisibility(View.INVISIBLE);
            listView.setAdapter(
                    new CustomListAdapter(activity, myDBHandler.NOTITLE, myDBHandler.NODATE)
            );
        }
    }

    //animation to show the menu
    public void showMenu(){
        menu_open = true;
        slide_in_menu.setVisibility(View.VISIBLE);
        Animation slide_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        slide_in_menu.startAnimation(slide_in);
        open_menu.startAnimation(rotate);


    }

    //animation to hide the menu
    public void hideMenu(){
        menu_open = false;
        Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
        slide_in_menu.startAnimation(slide_out);

        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        slide_in_menu.setVisibility(View.INVISIBLE);
        open_menu.startAnimation(rotate);

    }

    //show dialog for editing the password in listview
    public void showAlert(final int position){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        dialogBuilder.setView(dialogView);

        Button edit = (Button) dialogView.findViewById(R.id.btn_edit);
        Button delete = (Button) dialogView.findViewById(R.id.btn_delete);

        // The intent is prepared before the dialog opens, so the edit button only needs to add its
        // extras before starting it.
        intent = new Intent(HomeActivity.this, AddPassword.class);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check login info
                if (Login.PASS.equals(myDBHandler.CORRECT)){
                    bundle.putString(myDBHandler.TYPE, myDBHandler.EDIT);
                    bundle.putInt("_id", (myDBHandler.toIntegerArray(attributes.getId()))[position]);
                    intent.putExtras(bundle);
                    // finish runs before startActivity, and AddPassword later returns through its
                    // openHome to a new HomeActivity.
                    finish();
                    startActivity(intent);
                }

                alertDialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting uses the same position-to-id mapping as the tap handlers;
                // populateListView then reads the table again so that positions and ids line up
                // once more.
                if (Login.PASS.equals(myDBHandler.CORRECT)) {
                    //delete row in database
                    myDBHandler.deleteRow(myDBHandler.toIntegerArray(attributes.getId())[position]);
                    //repopulate the listview
                    populateListView(Login.PASS);
                }

                alertDialog.dismiss();

            }
        });

    }

    @Override
    protected void onPause() {
        // Finishing on every pause keeps this activity out of the back stack, so each return to
        // the list goes through a newly started HomeActivity that reads the database again.
        finish();
        super.onPause();
    }
}
