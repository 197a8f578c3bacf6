/*
 * Shows the about text from its layout; pressing back starts Home and finishes this screen before
 * the default back handling runs.
 */
package melmero.android.developer.secbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//a few lines about the app, opened from the menu
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void onBackPressed() {
        // Home is started before super.onBackPressed, so leaving this screen always opens Home.
        openHome();
        super.onBackPressed();
    }

    public void openHome(){
        Intent intent = new Intent(About.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
