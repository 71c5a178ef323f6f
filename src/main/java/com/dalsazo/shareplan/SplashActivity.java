/*
 * Shows a splash layout for two seconds, then routes the user. With a network available, it goes
 * to MainActivity if AppSession holds a non-empty user_id and to LoginActivity otherwise, closing
 * the splash either way. Without a network it only shows a toast and stays on the splash.
 */
package com.dalsazo.shareplan;

import Utils.AppSession;
import Utils.CommonUtility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class SplashActivity extends Activity {
    TextView timer = null;
    Context ct=this;
    String userid="";

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String IV_KEY = "YOUR_IV_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ct=this;
        // Taken from the layout and only used to post the delayed check below: a view runs what it
        // posts once it is attached to the window.
        timer=(TextView) findViewById(R.id.timer);

        // The 2000 ms check runs once; after the no-network toast nothing posts it again, so the
        // splash stays on screen.
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user id is read when the delay ends, not in onCreate.
                userid= AppSession.getValue(ct,"user_id");
                if( CommonUtility.isNetworkAvailable(ct)) {
                    if (userid != null && !userid.equalsIgnoreCase("")) {
                        Intent main = new Intent(ct, MainActivity.class);
                        startActivity(main);
                        finish();
                    } else {
                        Intent login = new Intent(ct, LoginActivity.class);
                        startActivity(login);
                        finish();
                    }
                }else{
                    Toast.makeText(ct,"Please check your internet connection.",Toast.LENGTH_SHORT).show();
                }
            }
        },2000);


    }



}
