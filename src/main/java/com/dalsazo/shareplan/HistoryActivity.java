/*
 * Shows a history table of DailyCallDTO records. onCreate records the screen size and starts
 * GetDailyCall, which fetches the list through HttpRequest.GetHistory on a background thread and
 * stores it in the shared dailyCallDTOs field. When the task finishes on the UI thread, it hides
 * the progress layout and, only if the list is non-empty, calls initview. initview appends one
 * cell and one separator per record to each of nine column layouts. The column views are looked up
 * only inside initview, so they stay null until it runs.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import RenleVan.DailyCallDTO;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Each field of a record becomes one cell in its own column layout, so the columns line up only
 * because every column receives cells of identical height in the same record order.
 */
public class HistoryActivity extends AppCompatActivity  {
    TextView back=null;
    Context ct = null;
    /**
     * One LinearLayout per displayed field, looked up in initview; each needs a matching id in
     * activity_history, or its lookup returns null.
     */
    LinearLayout updatedatetime=null,exchange=null,scripname=null
            ,status=null,buysell=null,cmp=null,target1=null
            ,stoploss=null,installedtime=null;
    RelativeLayout progress_layout=null;
    /**
     * Screen size in pixels, taken in onCreate; only width is used, to size cells and separators.
     */
    int width,height;
    /**
     * Written by the background task and read on the UI thread after it finishes; null before the
     * fetch and after a failed one.
     */
    List<DailyCallDTO> dailyCallDTOs = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Kept as the Context for HttpRequest and for every TextView built in initview.
        ct = HistoryActivity.this;
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);

        // Width must be read before the task starts, because initview sizes every cell from it.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
      // Runs without arguments; doInBackground ignores its args.
      new GetDailyCall().execute();
    }

    /**
     * Builds the table from dailyCallDTOs, which onPostExecute has already checked is non-null and
     * non-empty. Views are only appended, never removed, so a second call would repeat every row.
     */
    private void initview() {
        // Any exception, such as a null column caused by a missing id, is printed and stops
        // building at that point, leaving the rows already added on screen.
        try {
            updatedatetime=(LinearLayout)findViewById(R.id.updatedatetime);
            exchange=(LinearLayout)findViewById(R.id.exchange);
            scripname=(LinearLayout)findViewById(R.id.scripname);
            status=(LinearLayout)findViewById(R.id.status);
            buysell=(LinearLayout)findViewById(R.id.buysell);
            cmp=(LinearLayout)findViewById(R.id.cmp);
            target1=(LinearLayout)findViewById(R.id.target1);
            stoploss=(LinearLayout)findViewById(R.id.stoploss);

            installedtime=(LinearLayout)findViewById(R.id.installedtime);

            // Each record adds one cell plus a thin separator line to every column
            for (int i = 0; i < dailyCallDTOs.size(); i++) {
                // Cells are width/10 pixels tall; a width of 1080 gives 108 px, the same in every
                // column.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView updatedatetimetext = new TextView(ct);
                updatedatetimetext.setLayoutParams(lp);
                // Cells are #DDDDDD with centred #222222 text, and separators are #bbbbbb; a
                // malformed colour string would throw into the catch below.
                updatedatetimetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // A null value from the getter shows as empty text rather than failing.
                updatedatetimetext.setText(dailyCallDTOs.get(i).getUpdate_datetime());
                updatedatetimetext.setGravity(Gravity.CENTER);
                updatedatetimetext.setTextColor(Color.parseColor("#222222"));

                TextView updatedatetimeline = new TextView(ct);
                // Separators use integer division width/200: a width of 1080 gives 5 px, so each
                // record adds 113 px to the column, and any width under 200 gives a zero-height
                // separator.
                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                updatedatetimeline.setLayoutParams(lp4);
                updatedatetimeline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                // Cell first, then separator, in this order for every column, so row i sits at the
                // same offset in each.
                updatedatetime.addView(updatedatetimetext);
                updatedatetime.addView(updatedatetimeline);

                // The same cell-plus-separator pattern repeats for each remaining column, each
                // with its own fresh LayoutParams objects.
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView exchangetext = new TextView(ct);
                exchangetext.setLayoutParams(lp3);
                exchangetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                exchangetext.setText(dailyCallDTOs.get(i).getExchange());
                exchangetext.setGravity(Gravity.CENTER);
                exchangetext.setTextColor(Color.parseColor("#222222"));

                TextView exchangetexttline = new TextView(ct);
                RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                exchangetexttline.setLayoutParams(lp5);
                exchangetexttline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                exchange.addView(exchangetext);
                exchange.addView(exchangetexttline);

                RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView scripnametext = new TextView(ct);
                scripnametext.setLayoutParams(lp6);
                scripnametext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                scripnametext.setText(dailyCallDTOs.get(i).getScrip_name());
                scripnametext.setGravity(Gravity.CENTER);
                scripnametext.setTextColor(Color.parseColor("#222222"));

                TextView scripnametextline = new TextView(ct);
                RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                scripnametextline.setLayoutParams(lp7);
                scripnametextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                scripname.addView(scripnametext);
                scripname.addView(scripnametextline);


                RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView statustext = new TextView(ct);
                statustext.setLayoutParams(lp8);
                statustext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                statustext.setText(dailyCallDTOs.get(i).getStatus());
                statustext.setGravity(Gravity.CENTER);
                statustext.setTextColor(Color.parseColor("#222222"));

                TextView statustextline = new TextView(ct);
                RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                statustextline.setLayoutParams(lp9);
                statustextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                status.addView(statustext);
                status.addView(statustextline);

                RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView buyselltext = new TextView(ct);
                buyselltext.setLayoutParams(lp10);
                buyselltext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                buyselltext.setText(dailyCallDTOs.get(i).getBuysell());
                buyselltext.setGravity(Gravity.CENTER);
                buyselltext.setTextColor(Color.parseColor("#222222"));

                TextView buyselltextline = new TextView(ct);
                RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                buyselltextline.setLayoutParams(lp11);
                buyselltextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                buysell.addView(buyselltext);
                buysell.addView(buyselltextline);

                RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView cmptext = new TextView(ct);
                cmptext.setLayoutParams(lp12);
                cmptext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // cmp is shown exactly as received, with no number formatting.
                cmptext.setText(dailyCallDTOs.get(i).getCmp());
                cmptext.setGravity(Gravity.CENTER);
                cmptext.setTextColor(Color.parseColor("#222222"));

                TextView cmptextline = new TextView(ct);
                RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                cmptextline.setLayoutParams(lp13);
                cmptextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                cmp.addView(cmptext);
                cmp.addView(cmptextline);



                RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView target1text = new TextView(ct);
                target1text.setLayoutParams(lp14);
                target1text.setBackgroundColor(Color.parseColor("#DDDDDD"));
                target1text.setText(dailyCallDTOs.get(i).getTarget_1());
                target1text.setGravity(Gravity.CENTER);
                target1text.setTextColor(Color.parseColor("#222222"));

                TextView target1textline = new TextView(ct);
                RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                target1textline.setLayoutParams(lp15);
                target1textline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                target1.addView(target1text);
                target1.addView(target1textline);


                RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView stoplosstext = new TextView(ct);
                stoplosstext.setLayoutParams(lp16);
                stoplosstext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                stoplosstext.setText(dailyCallDTOs.get(i).getStoploss());
                stoplosstext.setGravity(Gravity.CENTER);
                stoplosstext.setTextColor(Color.parseColor("#222222"));

                TextView stoplosstextline = new TextView(ct);
                RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                stoplosstextline.setLayoutParams(lp17);
                stoplosstextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                stoploss.addView(stoplosstext);
                stoploss.addView(stoplosstextline);




                RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 10));
                TextView installedtimetext = new TextView(ct);
                installedtimetext.setLayoutParams(lp18);
                installedtimetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // The installedtime column is filled from getInitiate_datetime.
                installedtimetext.setText(dailyCallDTOs.get(i).getInitiate_datetime());
                installedtimetext.setGravity(Gravity.CENTER);
                installedtimetext.setTextColor(Color.parseColor("#222222"));

                TextView installedtimetextline = new TextView(ct);
                RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 200));
                installedtimetextline.setLayoutParams(lp19);
                installedtimetextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                // This is the last column for the record; after it, every column holds i+1 cells
                // and i+1 separators.
                installedtime.addView(installedtimetext);
                installedtime.addView(installedtimetextline);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the history off the UI thread; the Bitmap result carries nothing, since
     * doInBackground always returns null and onPostExecute ignores it.
     */
    private class GetDailyCall extends AsyncTask<String, String, Bitmap> {
        String data = "0";
        Bitmap bitmap;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // The shared list is nulled before fetching, so if GetHistory throws, the list
                // stays null and onPostExecute skips the table instead of showing earlier data.
                if(dailyCallDTOs != null){
                    dailyCallDTOs = null;
                }

                // HttpRequest is built with the activity context, and whatever GetHistory returns,
                // null or empty included, is handled by the check in onPostExecute.
                HttpRequest http = new HttpRequest(ct);
                dailyCallDTOs = http.GetHistory();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * Runs on the UI thread after doInBackground, so touching views and reading dailyCallDTOs
         * here happens after the fetch.
         */
        @Override
        protected void onPostExecute(Bitmap image) {
            // Progress is hidden first, so it disappears even when the fetch failed or returned
            // nothing.
            progress_layout.setVisibility(View.GONE);
            try{
                // A null or empty list leaves every column empty; initview runs only here, once
                // per task run.
                if(dailyCallDTOs != null && dailyCallDTOs.size() > 0){
                    initview();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
