/*
 * Shows a membership plan comparison table built from plan details fetched in the background. It
 * takes the user from a chosen plan, or from an investment call, through an optional coupon step
 * to a payment page in an embedded WebView. onCreate wires the fixed views and starts two
 * background fetches; when plan details arrive, initview builds one column per plan type. Each Buy
 * cell sets the shared final_amount and final_url fields and opens the coupon panel, and skipping
 * or a successful coupon check then appends an amount to final_url and loads it. The investment
 * column instead opens a list of daily calls drawn by drawInvestcall, whose Buy buttons set the
 * same shared fields.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import RenleVan.DailyCallDTO;
import RenleVan.Plan_DetailDTO;

import Utils.AppSession;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MembershipActivity extends AppCompatActivity {
    TextView back = null;
    TextView webview_back = null;
    TextView skip_coupon = null;
    TextView done_coupon = null;
    TextView investcallback = null;
    WebView webview = null;
    Context ct = null;
    String coupon = "";
    EditText search_input = null;

    /**
     * Filled by GetInvestCall on a background thread and null until that fetch returns, so the
     * investment Buy handler checks for null or empty before drawing the list.
     */
    List<DailyCallDTO> dailyCallDTOs = null;



    /**
     * Amount for the item chosen most recently, taken from its price text or "1000" when that text
     * is null or empty. It is sent with the coupon code to the coupon check, and appended
     * unchanged when the coupon is skipped.
     */
    String final_amount = "";

    /**
     * Plan rows from GetPlanDetail. initview sorts them into columns by whether the plan name
     * contains "Basic" or "Premium", and every other name falls into the investment column.
     */
    List<Plan_DetailDTO> plan_detailDTOs = null;

    RelativeLayout webview_layout = null;
    RelativeLayout progressbar = null;
    RelativeLayout Coupon_layout = null;
    RelativeLayout investcall_layout = null;
    LinearLayout investcallmain_layout = null;
    /**
     * Screen size in pixels, read once in onCreate. The dynamic rows size themselves as fractions
     * of width; for example, a 1080-pixel width gives 135-pixel rows (width/8) and 5-pixel
     * separator lines (width/200).
     */
    int height;
    int width;
    LinearLayout feature_layout = null;
    LinearLayout basic_plan = null;
    LinearLayout premium_plan = null;
    LinearLayout investment_plan = null;
    LinearLayout plan_layout = null;
    LinearLayout updatedatetime = null;
    LinearLayout exchange = null;
    LinearLayout scripname = null;
    LinearLayout status = null;
    LinearLayout buysell = null;
    LinearLayout cmp = null;



    LinearLayout target1 = null;
    LinearLayout stoploss = null;
    LinearLayout installedtime = null;

    LinearLayout price = null;

    /**
     * Payment page prefix that already ends in "?", so the Buy handlers append their first query
     * parameter without a leading "&".
     */
    public static final String BaseUrl = "https://payments.example/tradingapp/product.php?";

    /**
     * Built by a Buy handler before the coupon panel appears, then completed with "&amount=..." by
     * either skip_coupon or a successful CheckCouponCode before the WebView loads it.
     */
    String final_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        // The Activity is kept in ct so the anonymous listeners and inner tasks can create views,
        // toasts and HttpRequest instances with it.
        ct=this;
        back = (TextView) findViewById(R.id.back);
        progressbar = (RelativeLayout) findViewById(R.id.progressbar);
        Coupon_layout = (RelativeLayout) findViewById(R.id.Coupon_layout);
        investcall_layout = (RelativeLayout) findViewById(R.id.investcall_layout);
        webview_back = (TextView) findViewById(R.id.webview_back);
        skip_coupon= (TextView) findViewById(R.id.skip_coupon);
        done_coupon= (TextView) findViewById(R.id.done_coupon);
        investcallback= (TextView) findViewById(R.id.investcallback);
        search_input = (EditText) findViewById(R.id.search_input);
        investcallmain_layout = (LinearLayout) findViewById(R.id.investcallmain_layout);
        plan_layout = (LinearLayout) findViewById(R.id.plan_layout);

        webview = (WebView) findViewById(R.id.webview);
        webview_layout = (RelativeLayout) findViewById(R.id.webview_layout);

        // width must be read before initview or drawInvestcall run, because every dynamic row and
        // column size is derived from it.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // MyBrowser keeps link navigation inside this WebView, and JavaScript is enabled for the
        // payment page it shows.
        webview.setWebViewClient(new MyBrowser());
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Both fetches start together. Only the plan fetch updates the UI when it finishes, while
        // the investment call list is only stored for the investment Buy cell to read later.
        new GetPlanDetail().execute();
        new GetInvestCall().execute();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the investment call overlay; its rows stay in place until drawInvestcall rebuilds
        // them.
        investcallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                investcall_layout.setVisibility(View.GONE);
            }
        });

        // Skipping uses the undiscounted final_amount, and hides both overlays in the same step
        // that shows and loads the payment page.
        skip_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final_url=final_url+"&amount="+final_amount;
                    investcall_layout.setVisibility(View.GONE);
                    Coupon_layout.setVisibility(View.GONE);
                    webview_layout.setVisibility(View.VISIBLE);
                    webview.loadUrl(final_url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Empty input shows a toast and sends nothing. Otherwise the text is stored in coupon,
        // which CheckCouponCode reads from its background thread.
        done_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                  coupon = search_input.getText().toString();
                    if(!coupon.isEmpty()){
                        new CheckCouponCode().execute();
                    }
                    else{
                        Toast.makeText(ct,"Please enter valid coupon code." ,Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Hiding the WebView layer returns to the plan screen; the loaded page itself stays in the
        // WebView.
        webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webview_layout.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Builds the comparison table and must run only once plan_detailDTOs holds data, which
     * GetPlanDetail's onPostExecute checks before calling it. Each plan list receives six values
     * in the same order as featurelist, so row i reads index i in every column and index 5 is
     * always the price. If two plans share a type, that list grows to twelve values and only the
     * first plan's six appear.
     */
    private void initview(){
        try {
            feature_layout = (LinearLayout) findViewById(R.id.featurelayout);
            basic_plan = (LinearLayout) findViewById(R.id.basic_plan);
            premium_plan = (LinearLayout) findViewById(R.id.premium_plan);

            investment_plan = (LinearLayout) findViewById(R.id.investment_plan);

            ArrayList<String> featurelist = new ArrayList<>();
            ArrayList<String> basicplanlist = new ArrayList<>();
            ArrayList<String> investplanlist = new ArrayList<>();
            ArrayList<String> premiumplanlist = new ArrayList<>();

            // These row labels must stay in the same order as the six values added per plan below,
            // or labels and values will not line up.
            featurelist.add("No of calls per day");
            featurelist.add("Future calls");
            featurelist.add("Option calls");
            featurelist.add("Guaranteed return");
            featurelist.add("Customer support");
            featurelist.add("Price");
            // Matching is a case-sensitive substring test with "Basic" checked first, so a name
            // containing both words goes to the basic column.
            for (int j = 0; j < plan_detailDTOs.size(); j++) {
               if( plan_detailDTOs.get(j).getPlan_name().contains("Basic")){
                   basicplanlist.add(plan_detailDTOs.get(j).getNo_call());
                   basicplanlist.add(plan_detailDTOs.get(j).getFuture_call());
                   basicplanlist.add(plan_detailDTOs.get(j).getOption_call());
                   basicplanlist.add(plan_detailDTOs.get(j).getGuaranteed_return());
                   basicplanlist.add(plan_detailDTOs.get(j).getCustomer_support());
                   basicplanlist.add(plan_detailDTOs.get(j).getPrice());


               }

               else if( plan_detailDTOs.get(j).getPlan_name().contains("Premium")){
                   premiumplanlist.add(plan_detailDTOs.get(j).getNo_call());
                   premiumplanlist.add(plan_detailDTOs.get(j).getFuture_call());
                   premiumplanlist.add(plan_detailDTOs.get(j).getOption_call());
                   premiumplanlist.add(plan_detailDTOs.get(j).getGuaranteed_return());
                   premiumplanlist.add(plan_detailDTOs.get(j).getCustomer_support());

                   premiumplanlist.add(plan_detailDTOs.get(j).getPrice());


               }

               else{
                   investplanlist.add(plan_detailDTOs.get(j).getNo_call());
                   investplanlist.add(plan_detailDTOs.get(j).getFuture_call());
                   investplanlist.add(plan_detailDTOs.get(j).getOption_call());
                   investplanlist.add(plan_detailDTOs.get(j).getGuaranteed_return());
                   investplanlist.add(plan_detailDTOs.get(j).getCustomer_support());

                   investplanlist.add(plan_detailDTOs.get(j).getPrice());

               }


            }
            // Six feature rows plus a final row holding the "Buy" buttons
            for (int i = 0; i < 7; i++) {
                // Row height width/8 is shared with the plan cells so the label column and the
                // plan columns line up row by row.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/8));

                final TextView featuretext = new TextView(ct);
                featuretext.setLayoutParams(lp);
                // Row 6 is blank in the label column to sit beside the Buy cells of the plan
                // columns.
                if (i==6){
                    featuretext.setText("");
                    featuretext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                }
                else {
                    featuretext.setText(featurelist.get(i));
                    featuretext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                }
                featuretext.setGravity(Gravity.CENTER);
                featuretext.setTextColor(Color.parseColor("#222222"));

                final TextView featuretextline = new TextView(ct);
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/200));
                featuretextline.setLayoutParams(lp);
                featuretextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                feature_layout.addView(featuretext);
                feature_layout.addView(featuretextline);


                // The lists are never null here, so only the size test matters. An empty list
                // means no plan of this type came back, and the whole column is hidden; this test
                // runs again on each of the seven row passes.
                if(basicplanlist!=null && basicplanlist.size()>0){
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/8));

                    final TextView basic_plantext = new TextView(ct);
                    basic_plantext.setLayoutParams(lp1);
                    if (i==6){
                        basic_plantext.setText("Buy");
                        basic_plantext.setTextColor(Color.parseColor("#ffffff"));
                        basic_plantext.setTextSize(20);
                        basic_plantext.setBackgroundColor(Color.parseColor("#55aa55"));
                        basic_plantext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    search_input.setText("");
                                    Coupon_layout.setVisibility(View.VISIBLE);
                                    // Index 5 is the price, the last of the six values added for a
                                    // plan. For example, price "499" gives final_amount "499",
                                    // while null or "" gives "1000".
                                    final_amount=basicplanlist.get(5);

                                    if(final_amount==null || final_amount.equalsIgnoreCase("")){
                                        final_amount="1000";
                                    }
                                    String user_id = AppSession.getValue(ct, "user_id");
                                    // The amount is left off here and appended later by the skip
                                    // or coupon path, because a coupon can change it.
                                    final_url=BaseUrl+"item_name=Basic&item_number=1&payment=yes&userid="+user_id+"&plan_id=1";


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                    else {
                        basic_plantext.setText(basicplanlist.get(i));
                        basic_plantext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                        basic_plantext.setTextColor(Color.parseColor("#222222"));
                    }
                    basic_plantext.setGravity(Gravity.CENTER);

                    final TextView basic_plantextline = new TextView(ct);
                    lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/200));
                    basic_plantextline.setLayoutParams(lp1);
                    basic_plantextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                    basic_plan.addView(basic_plantext);
                    basic_plan.addView(basic_plantextline);


                }
                else{
                    basic_plan.setVisibility(View.GONE);
                }




                // Same layout as the basic column; its Buy cell differs only in the item name,
                // item_number 2 and plan_id 2 in the URL.
                if(premiumplanlist!=null && premiumplanlist.size()>0){
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/8));

                    final TextView premium_plantext = new TextView(ct);
                    premium_plantext.setLayoutParams(lp1);
                    if (i==6){
                        premium_plantext.setText("Buy");
                        premium_plantext.setTextColor(Color.parseColor("#ffffff"));
                        premium_plantext.setTextSize(20);
                        premium_plantext.setBackgroundColor(Color.parseColor("#55aa55"));
                        premium_plantext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    search_input.setText("");
                                    Coupon_layout.setVisibility(View.VISIBLE);
                                    String user_id = AppSession.getValue(ct, "user_id");
                                    final_amount=premiumplanlist.get(5);
                                    if(final_amount==null || final_amount.equalsIgnoreCase("")){
                                        final_amount="1000";
                                    }
                                     final_url=BaseUrl+"item_name=Premium&item_number=2&payment=yes&userid="+user_id+"&plan_id=2";


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    else {
                        premium_plantext.setBackgroundColor(Color.parseColor("#DDDDDD"));
                        premium_plantext.setTextColor(Color.parseColor("#222222"));
                        premium_plantext.setText(premiumplanlist.get(i));
                    }
                    premium_plantext.setGravity(Gravity.CENTER);

                    final TextView premium_plantextline = new TextView(ct);
                    lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/200));
                    premium_plantextline.setLayoutParams(lp1);
                    premium_plantextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                    premium_plan.addView(premium_plantext);
                    premium_plan.addView(premium_plantextline);


                }
                else{
                    premium_plan.setVisibility(View.GONE);
                }


                // The investment column's Buy cell does not open the coupon panel itself; it opens
                // the daily call list, whose own Buy buttons do.
                if(investplanlist!=null && investplanlist.size()>0){
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/8));

                    final TextView investment_plantext = new TextView(ct);
                    investment_plantext.setLayoutParams(lp1);
                    if (i==6){
                        investment_plantext.setText("Buy");
                        investment_plantext.setTextColor(Color.parseColor("#ffffff"));
                        investment_plantext.setTextSize(20);
                        investment_plantext.setBackgroundColor(Color.parseColor("#55aa55"));
                        investment_plantext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                  // dailyCallDTOs stays null until GetInvestCall finishes, so a
                                  // tap before then, or an empty response, shows the toast
                                  // instead.
                                  if(dailyCallDTOs!=null && dailyCallDTOs.size()>0){
                                    drawInvestcall();}
                                    else{
                                      Toast.makeText(ct,"No investment call available." ,Toast.LENGTH_SHORT).show();

                                  }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    else {
                        investment_plantext.setBackgroundColor(Color.parseColor("#DDDDDD"));

                        investment_plantext.setText(investplanlist.get(i));
                        investment_plantext.setTextColor(Color.parseColor("#222222"));
                    }
                    investment_plantext.setGravity(Gravity.CENTER);

                    final TextView investment_plantextline = new TextView(ct);
                    lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width/200));
                    investment_plantextline.setLayoutParams(lp1);
                    investment_plantextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

                    investment_plan.addView(investment_plantext);
                    investment_plan.addView(investment_plantextline);


                }
                else{
                    investment_plan.setVisibility(View.GONE);
                }


            }

           }
        catch (Exception e) {
            // An exception here abandons the remaining rows and leaves any views already added in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay and rebuilds one row per daily call with an index number, scrip name,
     * price and Buy button. removeAllViews runs first so that opening the list again does not
     * stack duplicate rows.
     */
    private void drawInvestcall() {
        investcall_layout.setVisibility(View.VISIBLE);
        investcallmain_layout.removeAllViews();

        for (int i = 0; i < dailyCallDTOs.size(); i++) {

            LinearLayout horizontaLayout = new LinearLayout(ct);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    width/8);
            horizontaLayout.setLayoutParams(lp);
            horizontaLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView numbofcall = new TextView(ct);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width/8,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.gravity=Gravity.CENTER;
            numbofcall.setLayoutParams(lp1);
            // Row numbers shown to the user start at 1.
            int j = i+1;
            numbofcall.setText(""+j);
            numbofcall.setTextSize(20);
            numbofcall.setGravity(Gravity.CENTER);
            numbofcall.setTextColor(Color.parseColor("#000000"));


            TextView call = new TextView(ct);
            // Column widths are width/8, width/3, width/4 and width/5; at 1080 pixels that is 135
            // + 360 + 270 + 216 = 981, leaving room for the button padding.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( width/3,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.gravity=Gravity.CENTER;
            call.setText(dailyCallDTOs.get(i).getScrip_name());
            call.setLayoutParams(lp2);

            call.setTextSize(16);
            call.setGravity(Gravity.CENTER);
            call.setTextColor(Color.parseColor("#000000"));

            TextView price = new TextView(ct);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( width/4,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity=Gravity.CENTER;
            // The displayed fallback "1000" matches the fallback the Buy handler uses below, so
            // the price shown equals the amount charged before any coupon.
            if(dailyCallDTOs.get(i).getprice()!=null && ! dailyCallDTOs.get(i).getprice().equalsIgnoreCase("")) {
                price.setText(dailyCallDTOs.get(i).getprice());


            }else{
                price.setText("1000");

            }
            price.setLayoutParams(lp3);

            price.setTextSize(16);
            price.setGravity(Gravity.CENTER);
            price.setTextColor(Color.parseColor("#000000"));

            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(width/5,width/10);
            final TextView buyButton = new TextView(ct);
            lp4.gravity=Gravity.CENTER_VERTICAL;
            buyButton.setLayoutParams(lp4);
            buyButton.setTextSize(16);
            buyButton.setPadding(width/50,width/50,width/50,width/50);

            // The view id carries the row index (offset by one) to the click handler
            buyButton.setId(i+1);
            buyButton.setText("Buy");
            buyButton.setBackgroundColor(Color.parseColor("#55aa55"));

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Recovers the row index from the view id; for example, the third row's
                        // button has id 3, giving index 2.
                        int i =view.getId()-1;
                        search_input.setText("");
                        Coupon_layout.setVisibility(View.VISIBLE);
                        String user_id = AppSession.getValue(ct, "user_id");
                        final_amount = dailyCallDTOs.get(i).getprice();
                        if(final_amount==null || final_amount.equalsIgnoreCase("")){
                            final_amount="1000";
                        }
                         // plan_id comes from the selected call's own id rather than a fixed
                         // number, so each call row leads to its own payment entry.
                         final_url=BaseUrl+"item_name=Investment&item_number=1&payment=yes&userid="+user_id+"&plan_id="+dailyCallDTOs.get(i).getId();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextColor(Color.parseColor("#ffffff"));




            horizontaLayout.addView(numbofcall);
            horizontaLayout.addView(call);

            horizontaLayout.addView(price);
            horizontaLayout.addView(buyButton);


            investcallmain_layout.addView(horizontaLayout);

        }

    }


    /**
     * Fetches plan details off the UI thread and hands them over through the plan_detailDTOs
     * field; the Bitmap result is always null.
     */
    private class GetPlanDetail extends AsyncTask<String,String,Bitmap> {
        String data = "0";
        Bitmap bitmap;
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();


            // onPreExecute runs on the UI thread, so the progress overlay is visible before the
            // request starts.
            progressbar.setVisibility(View.VISIBLE);



        }

        protected Bitmap doInBackground(String... args) {

            try{
                // Clearing first means a request that throws leaves the field null, so
                // onPostExecute skips building the table.
                if(plan_detailDTOs!=null){
                    plan_detailDTOs=null;
                }

                HttpRequest http = new HttpRequest(ct);
                plan_detailDTOs = http.GetPlanDetail();




            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap image) {
            progressbar.setVisibility(View.GONE);
             // A null or empty result only hides the progress overlay; plan_layout is made visible
             // only after initview has filled the columns.
             if(plan_detailDTOs!=null && plan_detailDTOs.size()>0){
               initview();
                 plan_layout.setVisibility(View.VISIBLE);

            }

        }
    }


    /**
     * Has no onPostExecute; its result is only read later, when the investment Buy cell is tapped.
     */
    private class GetInvestCall extends AsyncTask<String,String,Bitmap> {
        String data = "0";
        Bitmap bitmap;
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Bitmap doInBackground(String... args) {

            try{
                // Cleared before the request so a failing fetch leaves null, which the investment
                // Buy handler reports with a toast.
                if(dailyCallDTOs!=null){
                    dailyCallDTOs=null;
                }
                HttpRequest http = new HttpRequest(ct);
               dailyCallDTOs = http.GetInvestCall();



            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends the entered coupon with final_amount. data starts as "0", which does not contain
     * "success", so a request that throws takes the toast branch.
     */
    private class CheckCouponCode extends AsyncTask<String,String,Bitmap> {
        String data = "0";
        Bitmap bitmap;
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();




        }

        protected Bitmap doInBackground(String... args) {

            try{

                HttpRequest http = new HttpRequest(ct);

                data = http.CheckCouponCode(coupon,final_amount);


            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap image) {
           super.onPostExecute(image);

            try{
                // A successful reply has the form "success#<discounted amount>"
                if(data!=null && data.contains("success")){
                    // For example, "success#450" splits into "success" and "450", so "&amount=450"
                    // is appended. A reply containing "success" but no "#" throws on finalam[1]
                    // and is caught below, leaving the coupon panel open.
                    String finalam[] = data.split("#");
                    final_url=final_url+"&amount="+finalam[1];
                    Coupon_layout.setVisibility(View.GONE);
                    webview_layout.setVisibility(View.VISIBLE);
                    webview.loadUrl(final_url);
                    investcall_layout.setVisibility(View.GONE);

                }
                else{
                    // Any reply not containing "success" is shown as the toast text itself.
                    Toast.makeText(ct,data ,Toast.LENGTH_SHORT).show();

                }

            }
            catch (Exception e){
                e.printStackTrace();
            }


        }
    }
    /**
     * Loads every requested URL in this same WebView and returns true, so link taps stay inside
     * the app instead of opening another browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
