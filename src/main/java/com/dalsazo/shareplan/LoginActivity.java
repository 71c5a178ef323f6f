/*
 * Login screen that checks a mobile number and password, sends them in the background and opens
 * the main screen on success. A hidden panel on the same screen sends a forgotten-password request
 * for a mobile number and email. Click handlers check the input and start one of two AsyncTasks.
 * Each task shows the shared progress overlay, calls HttpRequest off the UI thread, and then acts
 * on the reply text back on the UI thread. The tasks read the activity's mobile_num, password and
 * email fields, so the handlers write those fields before each task starts.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import Utils.AppSession;
import Utils.CommonUtility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LoginActivity extends Activity {

    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    private EditText forgetedt = null;

    /**
     * Both click handlers write mobile_num from whichever box was submitted last, and Userlogin
     * reads mobile_num and password only when its background step runs.
     */
    String mobile_num="",password="";
    String email = "";
    Context ct = null;
    /**
     * Overlay made visible in each task's onPreExecute and hidden again in its onPostExecute.
     */
    RelativeLayout progressbar = null;
    private EditText edtmobile ;
    private EditText forgetedtmobile;
    private EditText mPasswordView;
    private TextView login_button = null;
    private TextView forget_button = null;
    private TextView signup_button = null;
    private TextView forgrtok = null;
    private TextView forgrtcancel = null;
    /**
     * Panel holding the forgotten-password form; cancel hides it, and so does a submit that passes
     * the checks.
     */
    RelativeLayout forgetpasslayout;
    /**
     * A dummy authentication store containing known user names and passwords.
     */
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View binding and handler wiring share one try block, so an exception part way through is
        // printed and leaves the later handlers unset.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        try {
            ct = this;

            edtmobile = (EditText) findViewById(R.id.edtmobile);
            forgetedt = (EditText) findViewById(R.id.forgetedt);
            forgetedtmobile = (EditText) findViewById(R.id.forgetedtmobile);
            mPasswordView = (EditText) findViewById(R.id.password);
            login_button = (TextView) findViewById(R.id.login_button);
            forget_button = (TextView) findViewById(R.id.forget_button);
            signup_button = (TextView) findViewById(R.id.signup_button);
            forgrtok = (TextView) findViewById(R.id.forgrtok);
            forgrtcancel = (TextView) findViewById(R.id.forgrtcancel);
            progressbar = (RelativeLayout) findViewById(R.id.progressbar);
            forgetpasslayout = (RelativeLayout) findViewById(R.id.forgetpasslayout);
            /**
             * start sign up activity
             */

            signup_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signup = new Intent(ct, SignUpActivity.class);
                    startActivity(signup);
                }
            });
            forget_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgetpasslayout.setVisibility(View.VISIBLE);
                }
            });
            forgrtcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgetpasslayout.setVisibility(View.GONE);
                }
            });
            forgrtok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    email = forgetedt.getText().toString();
                    mobile_num = forgetedtmobile.getText().toString();
                    // Only 10, 11 or 12 characters pass: length 9 fails the <= 9 test and length
                    // 13 fails the >= 13 test. The characters themselves are not checked.
                    if (mobile_num == null || mobile_num.length() <= 9
                            || mobile_num.length() >= 13) {
                        Toast.makeText(ct, "Please enter your mobile number",
                                Toast.LENGTH_SHORT).show();
                    } else if (email == null
                            || email.equalsIgnoreCase("")
                            || !CommonUtility.isValidEmail(email)
                            ) {
                        Toast.makeText(ct, "Please enter valid email id",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // mobile_num was just set from the reset form, so the new task's mobile
                        // field copies this number when the task is created.
                        forgetpasslayout.setVisibility(View.GONE);
                        new Forgetpassword().execute();

                    }
                }
            });
            login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mobile_num = edtmobile.getText().toString();
                        password = mPasswordView.getText().toString();
                        // Same 10 to 12 character rule as the reset form; for example a
                        // 10-character number passes, and the password then only has to be
                        // non-empty.
                        if (mobile_num == null || mobile_num.length() <= 9
                                || mobile_num.length() >= 13) {
                            Toast.makeText(ct,
                                    "Please Enter Valid Mobile Number",
                                    Toast.LENGTH_SHORT).show();
                        } else if(password!=null && !password.equals("")){
                            // The task reads mobile_num and password on its worker thread, so it
                            // uses whatever those fields hold when it runs.
                            new Userlogin().execute();
                        }
                        else {
                            Toast.makeText(ct,
                                    "Not valid password",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
           }

    /**
     * Asynchronous task that sends a forgotten-password request for the
     * entered mobile number and email.
     */
    private class Forgetpassword extends AsyncTask<String, String, Bitmap> {

        /**
         * Reply text from HttpRequest.ForgetPassword; if the call throws it stays empty, so
         * onPostExecute takes the failure branch.
         */
        String message = "";
        // Taken when the task is made, so a login tap meanwhile does not change the number.
        String mobile = mobile_num;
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
                HttpRequest http = new HttpRequest(ct);
                // Runs off the UI thread; email is read from the activity field at this point,
                // while the number comes from the copy taken at creation.
                message = http.ForgetPassword(mobile, email);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; the outcome reaches onPostExecute through message instead.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Hide the progress bar

            try {
                progressbar.setVisibility(View.GONE);
                // Any casing of success counts, for example SUCCESS; any other reply is shown as
                // the toast text.
                if (message != null
                        && message.equalsIgnoreCase("success")) {
                    if(ct != null){

                        // Stores the number in the session under phone_num and puts it back into
                        // the login box for the next attempt.
                        AppSession.save(ct, "phone_num", mobile);
                        edtmobile.setText(mobile);
                        Toast.makeText(ct,
                                "Password reset request sent, please log in with your new password",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            ct,
                            message,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        }

    }
    /**
     * Background login for the entered mobile number and password; on success it opens
     * MainActivity and closes this screen.
     */
    private class Userlogin extends AsyncTask<String, String, Bitmap> {

        /**
         * Reply from HttpRequest.LoginUser, written on the worker thread and read back in
         * onPostExecute.
         */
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
                HttpRequest http = new HttpRequest(ct);
                // Reads the shared fields at run time, so a reset submit made before this line
                // runs would change the number sent.
                message = http.LoginUser(mobile_num, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Hide the progress bar

            try {
                progressbar.setVisibility(View.GONE);
                if (message != null
                        && message.equalsIgnoreCase("success")) {

                    // A success reply is not enough on its own: the session must also hold a
                    // non-empty user_id, otherwise Login Failed is shown.
                    String userid = AppSession.getValue(ct, "user_id");
                    if (userid!=null && !userid.equalsIgnoreCase("")) {
                        if(ct != null){
                            Intent main = new Intent(ct, MainActivity.class);
                            startActivity(main);
                            // finish removes the login screen so Back from MainActivity does not
                            // return here.
                            finish();	}
                    }else {
                        Toast.makeText(
                                ct,
                                "Login Failed",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            ct,
                            message,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
