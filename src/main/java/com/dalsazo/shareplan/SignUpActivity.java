/*
 * Registers a new account in two stages: phone verification through the Digits library, then a
 * form with names, password and email. onCreate sets up Fabric with the Twitter and Digits kits.
 * If AppSession already holds a phone number, it hides the verification panel; otherwise it clears
 * any Digits session and hides the form until the Digits callback stores a verified number. The
 * sign-up button validates the form into shared fields and starts RegisterUser. RegisterUser reads
 * the phone number back from the session and sends everything through HttpRequest. It moves to
 * MainActivity only when the reply is "success" and the session then holds a user id.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import Utils.AppSession;
import Utils.CommonUtility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsAuthButton;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsSession;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;

public class SignUpActivity extends Activity {
    TextView backbutton = null;
    TextView signup = null;
    TextView mobile_num = null;
    RelativeLayout phone_verifylayout = null;
    RelativeLayout progressbar = null;
    Context ct = null;
    EditText edtfirstname = null;
    EditText edtlastname = null;
    EditText edtemail = null;
    EditText edtpass = null;
    EditText edtconfirmpass = null;

    /**
     * The click handler writes these and RegisterUser reads them on its worker thread; the task
     * rereads the phone number from the session before sending.
     */
    String Phone_number = "";
    String first_name = "";
    String lastname = "";
    String password = "";
    String confirm_password = "";
    String Email = "";
    String userid = "";
    ScrollView signup_scroll = null;
    ImageView profilepic = null;
    String selectedImagePath = "";
    /**
     * Both are passed to TwitterAuthConfig when Fabric is set up in onCreate.
     */
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    int height;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exception anywhere in setup is caught and printed, and the activity stays open with
        // whichever views were wired before it.
        try {
            ct = this;


            TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
            // Fabric and its Twitter and Digits kits are set up before setContentView inflates the
            // layout that holds the DigitsAuthButton.
            Fabric.with(this, new TwitterCore(authConfig), new Digits.Builder().build());
            setContentView(R.layout.sign_up_activity);

            backbutton = (TextView) findViewById(R.id.backbutton);
            signup = (TextView) findViewById(R.id.signup);
            mobile_num = (TextView) findViewById(R.id.mobile_num);
            signup_scroll = (ScrollView) findViewById(R.id.signup_scroll);
            edtfirstname = (EditText) findViewById(R.id.edtfirstname);
            edtlastname = (EditText) findViewById(R.id.edtlastname);
            edtpass = (EditText) findViewById(R.id.edtpass);
            edtconfirmpass = (EditText) findViewById(R.id.edtconfirmpass);
            edtemail = (EditText) findViewById(R.id.edtemail);
            progressbar = (RelativeLayout) findViewById(R.id.progressbar);
            phone_verifylayout = (RelativeLayout) findViewById(R.id.phone_verifylayout);
            backbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;


            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    first_name = edtfirstname.getText().toString();
                    lastname = edtlastname.getText().toString();
                    password = edtpass.getText().toString();
                    confirm_password = edtconfirmpass.getText().toString();
                    Email = edtemail.getText().toString();
                    // Checks run in the order first name, last name, password, confirmation,
                    // email, and only the first failure is reported. For example, password "abc"
                    // with confirmation "abd" stops at "Please enter confirm password", and the
                    // email is never checked.
                    if (first_name != null && !first_name.equalsIgnoreCase("")) {
                        if (lastname != null && !lastname.equalsIgnoreCase("")) {
                            if (password != null && !password.equalsIgnoreCase("")) {
                                // The match uses equals, so it is case-sensitive: "Abc" and "abc"
                                // fail.
                                if (confirm_password != null && confirm_password.equals(password)) {
                                    if (Email != null && !Email.equalsIgnoreCase("") && CommonUtility.isValidEmail(Email)) {
                                        new RegisterUser().execute();
                                    } else {
                                        Toast.makeText(ct, "Please enter your email id", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ct, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ct, "Please enter password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ct, "Please enter last name", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ct, "Please enter first name", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // A non-empty stored number means verification already happened, so the form shows at
            // once. Otherwise the active Digits session is cleared so the user verifies again, and
            // the form stays hidden until success() below makes it visible.
            Phone_number = AppSession.getValue(ct, "phone_num");
            if (Phone_number != null && !Phone_number.equalsIgnoreCase("")) {
                phone_verifylayout.setVisibility(View.GONE);
                mobile_num.setText(Phone_number);
            } else {
                Digits.clearActiveSession();
                signup_scroll.setVisibility(View.GONE);
            }
            DigitsAuthButton digitsButton = (DigitsAuthButton) findViewById(R.id.auth_button);
            digitsButton.setCallback(new AuthCallback() {

                @Override
                public void success(DigitsSession session, final String phoneNumber) {
                    try {
                        System.out.println("Mobile Number" + phoneNumber);
                        AppSession.save(ct, "phone_num", phoneNumber);
                        mobile_num.setText(phoneNumber);
                        phone_verifylayout.setVisibility(View.GONE);
                        signup_scroll.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(DigitsException exception) {
                    // The toast shows the exception's string form; the verification panel stays
                    // up, so the user can try again.
                    Toast.makeText(ct, "" + exception, Toast.LENGTH_SHORT).show();
                }


            });
            // Requests the camera permission with request code 0 once the rest of setup has run.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs with no arguments; the server reply reaches onPostExecute through the message field,
     * not through the returned value.
     */
    private class RegisterUser extends AsyncTask<String, String, Bitmap> {
        String message = "";
        ProgressDialog pDialog;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // Reread from the session, so the number saved by the Digits callback, or by an
                // earlier run, is the one sent.
                Phone_number = AppSession.getValue(ct, "phone_num");
                HttpRequest http = new HttpRequest(ct);
                // If this call throws, message stays the empty string, which is not "success", so
                // onPostExecute takes the toast branch.
                message = http.RegisterationUser(Phone_number, first_name, lastname, password, Email);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap image) {
            try {
                progressbar.setVisibility(View.GONE);
                // A "success" reply alone is not enough: the session must also hold a non-empty
                // user_id. Nothing in this activity writes that key, and without it the user sees
                // "Registration Failed".
                if( message!=null && message.equalsIgnoreCase("success")){
                    String userid=AppSession.getValue(ct,"user_id");
                    if( userid!=null && !userid.equalsIgnoreCase("")){
                        if(ct!=null){
                            Intent main=new Intent(ct,MainActivity.class);
                            startActivity(main);
                            // finishAffinity closes this activity and the ones below it in the
                            // task, so pressing back from MainActivity does not return to sign-up
                            // or the screens before it.
                            finishAffinity();
                        }
                    }else{
                        Toast.makeText(ct,"Registration Failed",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ct, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
