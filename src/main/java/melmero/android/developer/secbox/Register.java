/*
 * First-run screen that takes an email and a PIN typed twice, saves both to the private files
 * named by MyDBHandler, then opens Login and finishes so Back does not return here. Invalid input
 * only shows a Snackbar and leaves the fields as typed.
 */
package melmero.android.developer.secbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

//first time registration activity
public class Register extends AppCompatActivity {

    EditText email, pin, confirm_pin;
    Intent mainIntent;
    String input_email,pin1,pin2;
    Button signup;
    MyDBHandler myDBHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //initialization
        email = (EditText) findViewById(R.id.input_email);
        pin = (EditText) findViewById(R.id.input_password);
        confirm_pin = (EditText) findViewById(R.id.input_password2);
        signup = (Button) findViewById(R.id.btn_signup);
        // Only the file helpers are used here; the null factory selects the default cursor.
        myDBHandler = new MyDBHandler(this,null);


        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //taking the values from the edittext
                input_email = email.getText().toString();
                pin1 = pin.getText().toString();
                pin2 = confirm_pin.getText().toString();

                // Needs at least four characters and an exact match: 1234 with 1234 passes, while
                // 123 with 123 or 1234 with 1235 fails. The email is not checked, so an empty one
                // is saved too.
                if(pin1.length() >= 4 && pin1.equals(pin2)) {
                    //write the pin and email in a file as internal storage
                    myDBHandler.writeToFile(pin1, myDBHandler.RIGHT_PASSWORD);
                    // With an empty email this file holds no text, so SplashActivity will send the
                    // user back to Register.
                    myDBHandler.writeToFile(input_email, myDBHandler.EMAIL);

                    //go to main activity
                    mainIntent = new Intent(Register.this, Login.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    // warning snackbar
                    Snackbar.make(getWindow().getDecorView(), "PINs donot match or length is less than 4 !!!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });

    }

}
