/*
 * Lists the user's payment transactions. onCreate starts GetTransaction at once, and its
 * background step replaces the shared transactionDTO list with the result of
 * HttpRequest.GetTransaction. onPostExecute hides the progress layout, then either builds the list
 * or shows the not-found label when the list is null or empty. drawTransactions builds each entry
 * in code as a white card showing plan, price, payment status and date. All spacing comes from the
 * screen width, so it scales with the device.
 */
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

public class TransactionHistory extends AppCompatActivity {
    /**
     * Screen size in pixels; width sets every padding and spacer size in drawTransactions.
     */
    int height;
    int width;


    LinearLayout transact_layout=null;
    TextView back =null;
    TextView trans_not_found =null;
    /**
     * GetTransaction writes this on its worker thread, and onPostExecute and drawTransactions read
     * it on the UI thread.
     */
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
        // onPreExecute does nothing, so progress_layout keeps the visibility the layout file gives
        // it until onPostExecute hides it.
        new GetTransaction().execute();
    }
    private void drawTransactions() {
        try {
            // The container is cleared first, so a second call rebuilds the list instead of
            // appending duplicate cards.
            transact_layout.removeAllViews();
            for (int i = 0; i < transactionDTO.size(); i++) {
                // Each card is vertical: a top spacer, four text rows, then a bottom spacer.
                // Spacer views are also added before and after the card in the container.
                LinearLayout card = new LinearLayout(ct);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                card.setLayoutParams(lp);
                card.setOrientation(LinearLayout.VERTICAL);
                card.setBackgroundColor(Color.parseColor("#ffffff"));


                TextView topSpacer = new TextView(ct);
                // The spacer height is width / 30 with integer division; on a 1080-pixel-wide
                // screen that is 36 px.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                topSpacer.setLayoutParams(lp1);


                card.addView(topSpacer);
                TextView planName = new TextView(ct);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The plan row has left padding width / 30 and width / 50 elsewhere. At 1080 px
                // that is 36 on the left and 21 on the other sides, since 1080 / 50 = 21.6
                // truncates. The rows below also use width / 30 on the right.
                planName.setPadding(width / 30, width / 50, width / 50, width / 50);
                planName.setText("Plan Name : "+transactionDTO.get(i).getPlan());
                planName.setLayoutParams(lp2);
                // With one argument, setTextSize uses scaled pixels, so 16 follows the user's
                // font-size setting.
                planName.setTextSize(16);
                planName.setGravity(Gravity.LEFT);
                planName.setTextColor(Color.parseColor("#000000"));
                card.addView(planName);


                TextView price = new TextView(ct);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                price.setPadding(width / 30, width / 50, width / 30, width / 50);
                price.setText("Price : "+ transactionDTO.get(i).getPayment_gross());
                price.setLayoutParams(lp3);
                price.setTextSize(16);
                price.setGravity(Gravity.LEFT);
                price.setTextColor(Color.parseColor("#000000"));
                card.addView(price);

                TextView paymentStatus = new TextView(ct);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paymentStatus.setPadding(width / 30, width / 50, width / 30, width / 50);
                paymentStatus.setText("Payment status : "+ transactionDTO.get(i).getPayment_status());
                paymentStatus.setLayoutParams(lp4);
                paymentStatus.setTextSize(16);
                paymentStatus.setGravity(Gravity.LEFT);
                paymentStatus.setTextColor(Color.parseColor("#000000"));
                card.addView(paymentStatus);


                TextView paymentDate = new TextView(ct);
                LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paymentDate.setPadding(width / 30, width / 50, width / 30, width / 50);
                paymentDate.setText("Date : "+ transactionDTO.get(i).getDate());
                paymentDate.setLayoutParams(lp5);
                paymentDate.setTextSize(16);
                paymentDate.setGravity(Gravity.LEFT);
                paymentDate.setTextColor(Color.parseColor("#000000"));
                card.addView(paymentDate);




                TextView bottomSpacer = new TextView(ct);
                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                bottomSpacer.setLayoutParams(lp6);
                card.addView(bottomSpacer);

                // With a spacer before and after every card, two width / 30 gaps stack between
                // neighbouring cards, e.g. 72 px at 1080 width.
                TextView spacerBefore = new TextView(ct);
                LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                spacerBefore.setLayoutParams(lp7);
                transact_layout.addView(spacerBefore);

                transact_layout.addView(card);

                TextView spacerAfter = new TextView(ct);
                LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 30));
                spacerAfter.setLayoutParams(lp8);
                transact_layout.addView(spacerAfter);


            }
        } catch (Exception e) {
            // An exception part way through leaves the cards already added on screen.
            e.printStackTrace();

        }
    }
    private class GetTransaction extends AsyncTask<String, String, Bitmap> {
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
                // The list is set to null before the request, so if GetTransaction throws,
                // onPostExecute sees null and shows the not-found label rather than an earlier
                // result.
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
            progress_layout.setVisibility(View.GONE);
            try {

                // The not-found label covers both a null list (the request threw) and an empty
                // one.
                if (transactionDTO!=null && transactionDTO.size()>0) {
                    drawTransactions();
                }else{
                    trans_not_found.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
