/*
 * Shows the signed-in user's stored profile and lets them edit first name, last name and email.
 * onCreate fills the views from AppSession, and the save button copies the three edits into the
 * activity's fields and starts UpdateProfile. UpdateProfile sends those fields and the stored user
 * id through HttpRequest on a background thread. Back on the UI thread it writes them into
 * AppSession only when the reply is "success", so a failed update leaves the session values
 * unchanged.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import Utils.AppSession;
import Utils.CommonUtility;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ProfileActivity extends AppCompatActivity {


    TextView back = null;
    TextView signup = null;
    TextView mobile_num = null;
    EditText edtfirstname = null;
    EditText edtlastname = null;
    EditText edtemail = null;

    String user_id = "";
    /**
     * The save click handler writes these, and UpdateProfile reads them on its worker thread, so
     * they are set before execute() is called.
     */
    String first_name = "";
    String lastname = "";
    String password = "";
    String mobile_number = "";
    String Email = "";

    RelativeLayout progressbar = null;
    Context ct=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        back = (TextView) findViewById(R.id.back);
        ct=this;
        signup = (TextView) findViewById(R.id.signup);
        mobile_num = (TextView) findViewById(R.id.mobile_num);
        edtfirstname = (EditText) findViewById(R.id.edtfirstname);
        edtlastname = (EditText) findViewById(R.id.edtlastname);
        edtemail = (EditText) findViewById(R.id.edtemail);
        progressbar = (RelativeLayout) findViewById(R.id.progressbar);

        first_name = AppSession.getValue(ct, "first_name");
        lastname = AppSession.getValue(ct, "last_name");
        Email = AppSession.getValue(ct, "email_id");
        // The phone number goes only into a read-only TextView; it is loaded for display and is
        // not part of the update sent on save.
        mobile_number = AppSession.getValue(ct, "phone_num");

        if (mobile_number != null) {
            mobile_num.setText(mobile_number);
        }
        if (first_name != null) {
            edtfirstname.setText(first_name);
        }
        if (lastname != null) {
            edtlastname.setText(lastname);
        }
        if (Email != null) {
            edtemail.setText(Email);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_name = edtfirstname.getText().toString();
                lastname = edtlastname.getText().toString();
                Email = edtemail.getText().toString();
                // Checks run in the order first name, last name, email, and only the first failure
                // gets a toast: an empty first name with a bad email shows just "Please enter
                // first name".
                if (first_name != null && !first_name.equalsIgnoreCase("")) {
                    if (lastname != null && !lastname.equalsIgnoreCase("")) {
                        // An empty email and one that fails CommonUtility.isValidEmail get the
                        // same toast.
                        if (Email != null && !Email.equalsIgnoreCase("") && CommonUtility.isValidEmail(Email)) {
                            new UpdateProfile().execute();
                        } else {
                            Toast.makeText(ct, "Please enter your email id", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ct, "Please enter last name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ct, "Please enter first name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs with no arguments; the server reply reaches onPostExecute through the message field,
     * not through the returned value.
     */
    private class UpdateProfile extends AsyncTask<String, String, Bitmap> {
        String message = "";
        ProgressDialog pDialog;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay stays visible until onPostExecute hides it.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // The user id is read from the session on each run, here rather than in onCreate.
                user_id = AppSession.getValue(ct, "user_id");

                HttpRequest http = new HttpRequest(ct);
                // If this call throws, message keeps its initial empty string, which is not
                // "success", so onPostExecute takes the toast branch.
                message = http.UpdateProfile(first_name,lastname,Email,user_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap image) {
            try {
                // Hidden first, so the overlay goes away on either branch.
                progressbar.setVisibility(View.GONE);
                // The match ignores case, so "Success" or "SUCCESS" also counts.
                if(message!=null && message.equalsIgnoreCase("success")){
                    // The session is only written here, so the next visit to this screen loads the
                    // edited values only after a successful update.
                    AppSession.save(ct,"first_name",first_name);
                    AppSession.save(ct,"last_name",lastname);
                    AppSession.save(ct,"email_id",Email);
                    Toast.makeText(ct, "Yout profile updated successfully.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ct, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
