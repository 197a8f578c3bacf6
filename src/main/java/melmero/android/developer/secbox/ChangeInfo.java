/*
 * Lets the user replace the stored email address and PIN. The email field is prefilled from the
 * EMAIL file through readFromFile. On a click, checkFields must pass before both values are
 * written back with writeToFile and the activity returns to HomeActivity; otherwise a Snackbar
 * asks the user to correct the input.
 */
package melmero.android.developer.secbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ChangeInfo extends AppCompatActivity {

    MyDBHandler myDBHandler;
    EditText new_email, new_pin1, new_pin2;
    Button change;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);

        myDBHandler = new MyDBHandler(ChangeInfo.this, null);

        context = getApplicationContext();

        new_email = (EditText) findViewById(R.id.new_email);
        new_pin1 = (EditText) findViewById(R.id.new_pin1);
        new_pin2 = (EditText) findViewById(R.id.new_pin2);
        change = (Button) findViewById(R.id.btn_change);

        // Only the email is prefilled; both PIN fields start empty, so the new PIN has to be typed
        // twice.
        new_email.setText(myDBHandler.readFromFile(myDBHandler.EMAIL));

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFields()){
                    //save the new email and pin
                    myDBHandler.writeToFile(new_email.getText().toString(), myDBHandler.EMAIL);
                    // The first PIN field is the one saved; checkFields has already confirmed that
                    // the second one matches it.
                    myDBHandler.writeToFile(new_pin1.getText().toString(), myDBHandler.RIGHT_PASSWORD);
                    openHome();
                }else{
                    Snackbar.make(getWindow().getDecorView(), "Check all fields or match PIN", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        openHome();
        super.onBackPressed();
    }

    public void openHome(){
        Intent intent = new Intent(ChangeInfo.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fails when any of the three fields is empty or the two PIN entries differ, for example 1234
     * against 1243.
     */
    public boolean checkFields(){
        boolean check = true;
        if (new_email.getText().toString().equals("") || new_pin2.getText().toString().equals("") || new_pin1.getText().toString().equals("")
                || !new_pin1.getText().toString().equals(new_pin2.getText().toString())){
            check = false;
        }

        return check;
    }
}
