/*
 * Entry screen that shows the app version and a fading banner, then waits for the user to drag a
 * SeekBar to at least 85 before choosing the next screen. A release below 85 snaps the bar back to
 * 10. At 85 or above it opens Login when both the PIN and email files hold text, otherwise
 * Register, and finishes so Back exits instead of returning here.
 */
package melmero.android.developer.secbox;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

//main activity upon starting the application
public class SplashActivity extends AppCompatActivity {
    public static final int SPLASH_TIME_OUT = 500;
    MyDBHandler myDBHandler;
    Intent mainIntent;
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        myDBHandler = new MyDBHandler(this,null);
        version = (TextView) findViewById(R.id.app_version);

        try {
            // versionName comes from the app's package info; if the lookup throws, fixed fallback
            // text is shown instead.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("version " + pInfo.versionName);
        } catch (Exception e) {
            version.setText("version 1.0");
        }

        Animation fade_in =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        ImageView splash = (ImageView)findViewById(R.id.splash_banner);

        splash.startAnimation(fade_in);

        //Using SeekBar to enter the application

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Starts at the same value the bar is reset to after a short drag; it is set before the
        // listener is attached, so seekBarProgress stays 0 until the user moves the bar.
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Keeps the latest progress between callbacks, so the release handler can test it.
            int seekBarProgress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar){

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar){
                //seekbar progress is 85 or more
                if(seekBarProgress >= 85)
                {
                    //files present then go to Login activity else Register
                    if(myDBHandler.checkForFile(myDBHandler.RIGHT_PASSWORD) && myDBHandler.checkForFile(myDBHandler.EMAIL)) {
                        mainIntent = new Intent(SplashActivity.this, Login.class);
                    } else {
                        mainIntent = new Intent(SplashActivity.this, Register.class);
                    }

                    startActivity(mainIntent);
                    finish();
                }
                else {
                    // Setting progress from code also fires onProgressChanged with fromUser false,
                    // so seekBarProgress becomes 10 again.
                    seekBar.setProgress(10);
                }
            }
        });

    }
}
