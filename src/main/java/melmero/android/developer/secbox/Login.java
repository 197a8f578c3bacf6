/*
 * Checks the typed PIN against the stored one and records the outcome in the static PASS field,
 * which HomeActivity reads to decide what it shows. Either outcome opens HomeActivity and finishes
 * this screen; a wrong PIN is not turned away here. The forgot-PIN link reads the stored email and
 * PIN, builds a request URL and runs sendMail, an AsyncTask that fetches the server reply off the
 * main thread and reports the result in a Toast.
 */
package melmero.android.developer.secbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Login extends AppCompatActivity {

    Button login;
    EditText pin;
    TextView forgot_pass;
    String pin_value;
    Intent mainIntent;
    /**
     * Static, so other activities can read the login outcome without it being passed in an intent;
     * after a login click it holds either CORRECT or WRONG.
     */
    public static String PASS;
    MyDBHandler myDBHandler;
    Context context;
    ProgressDialog progressDialog;
    String forgot_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login = (Button) findViewById(R.id.btn_login);
        pin = (EditText) findViewById(R.id.login_pin);
        forgot_pass = (TextView) findViewById(R.id.link_forgot);

        myDBHandler = new MyDBHandler(Login.this, null);

        context = getApplicationContext();

        progressDialog = new ProgressDialog(Login.this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //read from the file and check with pin number
                pin_value = pin.getText().toString();



                // An exact string comparison, so leading or trailing spaces in the typed PIN make
                // it count as wrong.
                if (pin_value.equals(myDBHandler.readFromFile(myDBHandler.RIGHT_PASSWORD))){
                    PASS = myDBHandler.CORRECT;
                }else{
                    PASS = myDBHandler.WRONG;
                }
                mainIntent = new Intent(Login.this, HomeActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //send user his pin to his mail
                //get email from file
                String email = myDBHandler.readFromFile(myDBHandler.EMAIL);

                //try to get pin
                String pin = myDBHandler.readFromFile(myDBHandler.RIGHT_PASSWORD);

                // Uri.encode escapes each value, so characters such as @ or & in the email don't
                // break the query string.
                forgot_url = "http://secbox.example/secbox_files/forgot_password.php?email=" + Uri.encode(email) + "&&pin=" + Uri.encode(pin);

                new sendMail().execute();


            }
        });



    }

    /**
     * forgot_url must be set before execute, since doInBackground reads it from the enclosing
     * activity.
     */
    class sendMail extends AsyncTask<Void, Void, Void>{

        String result;

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Sending details to your mail!!");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A non-empty reply counts as success; an empty string from getReplyFromServer is
            // reported as a connection failure.
            if (!result.equals("")){
                Toast.makeText(context, "Check your spam folder in your mail for your PIN", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context, "Operation failed check internet connectivity and try again later!!!", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; result is read only in onPostExecute, which runs on the
            // main thread after this method returns.
            result = myDBHandler.getReplyFromServer(forgot_url);

            return null;
        }
    }
}
