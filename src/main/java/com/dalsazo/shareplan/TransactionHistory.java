package com.dalsazo.shareplan;

import Communication.HttpRequest;

import RenleVan.TransactionDTO;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the user's transactions as white cards built in code, with spacing derived from the screen
 * width.
 */
public class TransactionHistory extends AppCompatActivity {
    int height;
    int width;


    LinearLayout transact_layout=null;
    TextView back =null;
    TextView trans_not_found =null;
    List<TransactionDTO> transactionDTO =null;
    RelativeLayout progress_layout=null;
    Context ct=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct=this;
        setContentView(R.layout.activity_transaction_history);
        progress_layout=(RelativeLayout)findViewById(R.id.progress_layout);
        back =(TextView)findViewById(R.id.back);
        trans_not_found =(TextView) findViewById(R.id.trans_not_found);
        transact_layout=(LinearLayout) findViewById(R.id.transact_layout);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onPreExecute does not show progress_layout. It is only hidden when the fetch ends.
        new GetDailyCall().execute();
    }
    /**
     * Needs transactionDTO to be non-null, which the caller checks. The container is cleared first
     * so a second run does not duplicate cards.
     */
    private void drawInvestcall() {
        try {
            transact_layout.removeAllViews();
            for (int i = 0; i < transactionDTO.size(); i++) {
                LinearLayout horizontaLayout = new LinearLayout(ct);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                horizontaLayout.setLayoutParams(lp);
                horizontaLayout.setOrientation(LinearLayout.VERTICAL);
                horizontaLayout.setBackgroundColor(Color.parseColor("#ffffff"));


                TextView firgy1 = new TextView(ct);
                // Top spacer inside the card, width/30 tall: 1080 px wide gives 36 px.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                firgy1.setLayoutParams(lp1);


                horizontaLayout.addView(firgy1);
                TextView call = new TextView(ct);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The left padding is width/30 and the others width/50. At 1080 px that is 36 px
                // and 21 px, because integer division drops the .6. Unlike the rows below, this
                // row uses width/50 on the right.
                call.setPadding(width / 30, width / 50, width / 50, width / 50);
                call.setText("Plan Name : "+transactionDTO.get(i).getPlan_id());
                call.setLayoutParams(lp2);
                // This size is in sp, so it follows the user's font scale.
                call.setTextSize(16);
                call.setGravity(Gravity.LEFT);
                call.setTextColor(Color.parseColor("#000000"));
                horizontaLayout.addView(call);


                TextView price = new TextView(ct);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                price.setPadding(width / 30, width / 50, width / 30, width / 50);
                price.setText("Price : "+ transactionDTO.get(i).getPayment_gross());
                price.setLayoutParams(lp3);
                price.setTextSize(16);
                price.setGravity(Gravity.LEFT);
                price.setTextColor(Color.parseColor("#000000"));
                horizontaLayout.addView(price);

                TextView pricestat = new TextView(ct);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pricestat.setPadding(width / 30, width / 50, width / 30, width / 50);
                pricestat.setText("Payment status : "+ transactionDTO.get(i).getPayment_status());
                pricestat.setLayoutParams(lp4);
                pricestat.setTextSize(16);
                pricestat.setGravity(Gravity.LEFT);
                pricestat.setTextColor(Color.parseColor("#000000"));
                horizontaLayout.addView(pricestat);


                TextView patdate = new TextView(ct);
                LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                patdate.setPadding(width / 30, width / 50, width / 30, width / 50);
                patdate.setText("Date : "+ transactionDTO.get(i).getDate());
                patdate.setLayoutParams(lp5);
                patdate.setTextSize(16);
                patdate.setGravity(Gravity.LEFT);
                patdate.setTextColor(Color.parseColor("#000000"));
                horizontaLayout.addView(patdate);




                // The bottom spacer matches the top one, so the text sits inside a white margin.
                TextView firgy = new TextView(ct);
                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                firgy.setLayoutParams(lp6);
                horizontaLayout.addView(firgy);

                // The spacers before and after each card are added to the outer list, so adjacent
                // cards are 2 × width/30 apart.
                TextView firgy2 = new TextView(ct);
                LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                firgy2.setLayoutParams(lp7);
                transact_layout.addView(firgy2);

                transact_layout.addView(horizontaLayout);

                TextView firgy3 = new TextView(ct);
                LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                firgy3.setLayoutParams(lp8);
                transact_layout.addView(firgy3);


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    private class GetDailyCall extends AsyncTask<String, String, Bitmap> {
        String data = "0";
        ProgressDialog pDialog;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // The list is assigned on the worker thread and read in onPostExecute. If the
                // request throws, it stays null and the empty message is shown.
                if (transactionDTO !=null) {
                    transactionDTO = null;
                }
                HttpRequest http = new HttpRequest(ct);
                transactionDTO = http.GetTransaction();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap image) {
            // This is hidden before the try, so the spinner goes away even if drawing fails.
            progress_layout.setVisibility(View.GONE);
            try {

                // A null list and an empty list both lead to trans_not_found.
                if (transactionDTO!=null && transactionDTO.size()>0) {
                    drawInvestcall();
                }else{
                    trans_not_found.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
