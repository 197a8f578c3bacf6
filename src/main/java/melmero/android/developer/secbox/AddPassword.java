/*
 * Shows one stored credential record in a form that serves three modes, picked by the TYPE string
 * in the launching intent's extras: ADD, EDIT or VIEW. onCreate first runs initializeUI to bind
 * the views, the MyDBHandler and the extras bundle, and the mode checks depend on that call coming
 * first. In add mode the button inserts a new row through addData. In edit and view modes the
 * record for the passed _id is loaded with getData and copied into the fields, and in edit mode
 * the button writes the fields back with updateData. Both save paths need checkFields to pass,
 * then return to HomeActivity through openHome.
 */
package melmero.android.developer.secbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AddPassword extends AppCompatActivity {

    MyDBHandler myDBHandler;
    Bundle bundle;
    /**
     * Holds the record built from the form in editExisting; onCreate loads the stored record into
     * a local variable of the same name instead.
     */
    Attributes attributes;
    ActionBar actionBar;
    EditText title, address, username, password, comment, date;
    /**
     * Row id passed from HomeActivity; it is set only in edit and view modes, and editExisting
     * uses it to pick the row to update.
     */
    Integer _id;
    Button click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_password);

        // Must run before the mode checks below, since they read bundle, actionBar and click,
        // which stay null until initializeUI assigns them.
        initializeUI();

        //check for add and edit operations
        if (bundle.getString(myDBHandler.TYPE).equals(myDBHandler.ADD)){
            actionBar.setTitle("Add Credentials");
            click.setText("Save");
            addNew();
        }else{

            //get id of selected title from home activity
            _id = bundle.getInt("_id");

            //get all data from database for respective id
            Attributes attributes = myDBHandler.getData(_id);

            //set all the data from database to the layout elements
            title.setText(attributes.getTitle());
            address.setText(attributes.getAddress());
            password.setText(attributes.getPassword());
            comment.setText(attributes.getComment());
            date.setText(attributes.getDate());
            username.setText(attributes.getUsername());

            //check if the selected option is update
            if (bundle.getString(myDBHandler.TYPE).equals(myDBHandler.EDIT)){
                click.setText("Update");
                //set title
                actionBar.setTitle(attributes.getTitle());
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editExisting();
                    }
                });
            }

            // In VIEW mode the button is hidden and gets no listener, so the loaded values are
            // only displayed and nothing is saved from here.
            if (bundle.getString(myDBHandler.TYPE).equals(myDBHandler.VIEW)){
                click.setVisibility(View.INVISIBLE);
                //set title
                actionBar.setTitle(attributes.getTitle());
            }

        }
    }

    public void initializeUI(){
        actionBar = getSupportActionBar();
        myDBHandler = new MyDBHandler(AddPassword.this, null);
        bundle = getIntent().getExtras();
        title = (EditText) findViewById(R.id.title);
        address = (EditText) findViewById(R.id.address);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        comment = (EditText) findViewById(R.id.comment);
        date = (EditText) findViewById(R.id.date);
        click = (Button) findViewById(R.id.btn_click);
    }

    /**
     * Attaches the save listener rather than saving now; the field text is read at click time, so
     * addData stores whatever the user typed by then.
     */
    public void addNew(){
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFields()){
                    myDBHandler.addData(title.getText().toString(), address.getText().toString(), username.getText().toString(),
                            password.getText().toString(), comment.getText().toString(), date.getText().toString());
                    openHome();
                }else{
                    showWarning();
                }

            }
        });
    }

    /**
     * Builds a fresh record from the current field text and passes it with the stored _id to
     * updateData; nothing is written if any field is empty.
     */
    public void editExisting(){
        if (checkFields()){
            attributes = new Attributes();
            attributes.setTitle(title.getText().toString());
            attributes.setAddress(address.getText().toString());
            attributes.setUsername(username.getText().toString());
            attributes.setPassword(password.getText().toString());
            attributes.setComment(comment.getText().toString());
            attributes.setDate(date.getText().toString());
            myDBHandler.updateData(attributes, _id);
            openHome();
        }else{
            showWarning();
        }
    }

    /**
     * Returns true only when all six fields hold at least one character; whitespace counts as
     * content, so a field holding a single space passes.
     */
    public boolean checkFields() {
        boolean check = true;
        if (title.getText().toString().equals("") || address.getText().toString().equals("")
                || username.getText().toString().equals("") || password.getText().toString().equals(""
        ) || comment.getText().toString().equals("") || date.getText().toString().equals("")){
            check = false;
        }
        return check;
    }

    public void showWarning(){
        Snackbar.make(getWindow().getDecorView(), "Fill up all the fields and press button!!", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Starts a new HomeActivity and finishes this one, so the home list is built again from the
     * database after a save.
     */
    public void openHome(){
        Intent intent = new Intent(AddPassword.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opening home first means back always leads to a fresh HomeActivity; super.onBackPressed
        // then ends this activity.
        openHome();
        super.onBackPressed();
    }
}
