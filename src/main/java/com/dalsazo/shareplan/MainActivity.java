/*
 * Runs the app's main screen: a live index price strip, a table of daily calls with the user's
 * plan banner, a navigation drawer and a contact overlay. onCreate binds the views and starts a
 * GetNiftry fetch. Each finished GetNiftry starts the next, so index prices refresh in an unbroken
 * chain until onDestroy cancels the current task. Each onResume runs a GetDailyCall, whose result
 * sets the plan banner and then has initview rebuild the table. Both tasks fill activity fields on
 * a background thread and read them back on the main thread in onPostExecute.
 */
package com.dalsazo.shareplan;

import Communication.HttpRequest;

import RenleVan.DailyCallDTO;
import RenleVan.SensexNiftyDTO;

import Utils.AppSession;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	TextView sensex_diff = null;
	TextView nocall = null;
	TextView expiry_text = null;
	TextView nifty_price = null;
	TextView sensex_price = null;
	TextView nifty_diff = null;
	TextView basic_plan = null;
	TextView primiumplan = null;
	TextView investmentplan = null;
	TextView plan_name = null;
	TextView trial_plan_text_layout = null;
	/**
	 * Filled by GetNiftry off the main thread; onPostExecute reads entry 0 into the nifty views
	 * and entry 1 into the sensex views.
	 */
	List<SensexNiftyDTO> sensexNiftyDTOs = null;
	/** The index price fetch now running; onDestroy cancels it, which ends the chain. */
	GetNiftry niftry = null;
	/**
	 * Filled by GetDailyCall; each entry becomes one table row, and only the first entry's plan
	 * fields drive the banner.
	 */
	List<DailyCallDTO> dailyCallDTOs = null;
	/**
	 * The nine table columns that initview fills; together with the call row index they form a
	 * grid, one cell per call in each column.
	 */
	LinearLayout updatedatetime = null;
	LinearLayout exchange = null;
	LinearLayout scripname = null;
	LinearLayout status = null;
	LinearLayout buysell = null;
	LinearLayout cmp = null;
	LinearLayout target1 = null;
	LinearLayout stoploss = null;
	LinearLayout installedtime = null;
	/**
	 * Holds the table; when no calls arrive, its children are removed and replaced by one message
	 * view.
	 */
	LinearLayout call_main_layout = null;
	/**
	 * Shown while GetDailyCall is running and hidden when it finishes.
	 */
	RelativeLayout progress_layout = null;
	/**
	 * Contact overlay; any options menu item shows it, and tapping it or either help link hides
	 * it.
	 */
	RelativeLayout contact_us_layout = null;
	LinearLayout niftylayout = null;
	LinearLayout sensexlayout = null;
	LinearLayout gmail_help = null;
	LinearLayout fb_help = null;

	/**
	 * Screen width in pixels, read once in onCreate; row and message heights are scaled from it.
	 */
	int width;
	/**
	 * Set in onCreate before either task starts or any listener can fire; used as the Context for
	 * views, intents and HttpRequest.
	 */
	Context ct = null;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		nifty_price = (TextView) findViewById(R.id.nifty_price);
		sensex_price = (TextView) findViewById(R.id.sensex_price);
		expiry_text = (TextView) findViewById(R.id.expiry_text);
		this.niftylayout = (LinearLayout) findViewById(R.id.niftylayout);
		this.sensexlayout = (LinearLayout) findViewById(R.id.sensexlayout);
		this.call_main_layout = (LinearLayout) findViewById(R.id.call_main_layout);
		this.gmail_help = (LinearLayout) findViewById(R.id.gmail_help);
		this.fb_help = (LinearLayout) findViewById(R.id.fb_help);
		trial_plan_text_layout = (TextView) findViewById(R.id.trial_plan_text_layout);
		plan_name = (TextView) findViewById(R.id.plan_name);
		progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
		contact_us_layout = (RelativeLayout) findViewById(R.id.contact_us_layout);
		sensex_diff = (TextView) findViewById(R.id.sensex_diff);
		nifty_diff = (TextView) findViewById(R.id.nifty_diff);
		basic_plan = (TextView) findViewById(R.id.basic_plan);
		primiumplan = (TextView) findViewById(R.id.primiumplan);
		investmentplan = (TextView) findViewById(R.id.investnmentplan);

		// Cell heights are computed from the screen size here rather than fixed in the layout.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

		contact_us_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact_us_layout.setVisibility(View.GONE);
			}
		});

		this.gmail_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens a mail composer for the help address, with preset subject and body extras,
				// then hides the overlay.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:help@mail.example"));
				intent.putExtra(Intent.EXTRA_SUBJECT, "your_subject");
				intent.putExtra(Intent.EXTRA_TEXT, "your_text");
				startActivity(intent);
				contact_us_layout.setVisibility(View.GONE);
			}
		});

		this.fb_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact_us_layout.setVisibility(View.GONE);
				// The overlay is hidden before the page link is opened in a new task.
				Uri uri = Uri.parse("https://social.example/page/?ref=aymt_homepage_panel");

				Intent i = new Intent();
				i.setData(uri);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		this.investmentplan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ct is assigned a few lines below this listener, but a click can only come after
				// onCreate returns, so ct is set by then.
				Intent intent = new Intent(ct, MembershipActivity.class);
				startActivity(intent);
			}
		});
		this.ct = this;
		// Starts the index price chain; the field keeps the running task so onDestroy can cancel
		// it.
		niftry = new GetNiftry();
		niftry.execute();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's drawer button to the drawer; syncState makes the icon
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled fetch skips onPostExecute, so it starts no next one and the screen is let go.
		niftry.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the board is fetched when the screen first
		// appears and again each time the user returns from another screen.
		new GetDailyCall().execute();
	}

	/**
	 * Rebuilds the call table from dailyCallDTOs; GetDailyCall calls it only when the list is
	 * non-empty. Any exception is caught and printed, which can leave the columns partly filled.
	 */
	private void initview() {
		try {
			this.updatedatetime = (LinearLayout) findViewById(R.id.updatedatetime);
			this.exchange = (LinearLayout) findViewById(R.id.exchange);
			this.scripname = (LinearLayout) findViewById(R.id.scripname);
			this.status = (LinearLayout) findViewById(R.id.status);
			this.buysell = (LinearLayout) findViewById(R.id.buysell);
			this.cmp = (LinearLayout) findViewById(R.id.cmp);
			this.target1 = (LinearLayout) findViewById(R.id.target1);
			this.stoploss = (LinearLayout) findViewById(R.id.stoploss);
			this.installedtime = (LinearLayout) findViewById(R.id.installedtime);

			// onResume fetches the board again, so the rows of the last fetch are dropped first.
			for (LinearLayout column : new LinearLayout[]{this.updatedatetime, this.exchange, this.scripname, this.status,
					this.buysell, this.cmp, this.target1, this.stoploss, this.installedtime}) {
				column.removeAllViews();
			}

			// For each call, every column gets a text cell of height width/10 and a separator of
			// height width/200, so row i sits at the same height in all nine columns. With width
			// 1080, a cell is 108 px and a separator 5 px after integer division.
			for (int i = 0; i < this.dailyCallDTOs.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView updatedatetimetext = new TextView(ct);
				updatedatetimetext.setLayoutParams(lp);
				updatedatetimetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				updatedatetimetext.setText(this.dailyCallDTOs.get(i).getUpdate_datetime());
				updatedatetimetext.setGravity(Gravity.CENTER);
				updatedatetimetext.setTextColor(Color.parseColor("#222222"));

				TextView updatedatetimeline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				updatedatetimeline.setLayoutParams(lp);
				updatedatetimeline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.updatedatetime.addView(updatedatetimetext);
				this.updatedatetime.addView(updatedatetimeline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView exchangetext = new TextView(ct);
				exchangetext.setLayoutParams(lp);
				exchangetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				exchangetext.setText(this.dailyCallDTOs.get(i).getExchange());
				exchangetext.setGravity(Gravity.CENTER);
				exchangetext.setTextColor(Color.parseColor("#222222"));

				TextView exchangetexttline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				exchangetexttline.setLayoutParams(lp);
				exchangetexttline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.exchange.addView(exchangetext);
				this.exchange.addView(exchangetexttline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView scripnametext = new TextView(ct);
				scripnametext.setLayoutParams(lp);
				scripnametext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				scripnametext.setText(this.dailyCallDTOs.get(i).getScrip_name());
				scripnametext.setGravity(Gravity.CENTER);
				scripnametext.setTextColor(Color.parseColor("#222222"));

				TextView scripnametextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				scripnametextline.setLayoutParams(lp);
				scripnametextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

				this.scripname.addView(scripnametext);
				this.scripname.addView(scripnametextline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView statustext = new TextView(ct);
				statustext.setLayoutParams(lp);
				statustext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				statustext.setText(this.dailyCallDTOs.get(i).getStatus());
				statustext.setGravity(Gravity.CENTER);
				statustext.setTextColor(Color.parseColor("#222222"));


				TextView statustextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				statustextline.setLayoutParams(lp);
				statustextline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.status.addView(statustext);
				this.status.addView(statustextline);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);

				TextView buyselltext = new TextView(ct);
				buyselltext.setLayoutParams(lp);
				buyselltext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				buyselltext.setText(this.dailyCallDTOs.get(i).getBuysell());
				buyselltext.setGravity(Gravity.CENTER);
				buyselltext.setTextColor(Color.parseColor("#222222"));

				TextView buyselltextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				buyselltextline.setLayoutParams(lp);
				buyselltextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

				this.buysell.addView(buyselltext);
				this.buysell.addView(buyselltextline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);

				TextView cmptext = new TextView(ct);
				cmptext.setLayoutParams(lp);
				cmptext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				cmptext.setText(this.dailyCallDTOs.get(i).getCmp());
				cmptext.setGravity(Gravity.CENTER);
				cmptext.setTextColor(Color.parseColor("#222222"));

				TextView cmptextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				cmptextline.setLayoutParams(lp);
				cmptextline.setBackgroundColor(Color.parseColor("#bbbbbb"));

				this.cmp.addView(cmptext);
				this.cmp.addView(cmptextline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView target1text = new TextView(ct);
				target1text.setLayoutParams(lp);
				target1text.setBackgroundColor(Color.parseColor("#DDDDDD"));
				target1text.setText(this.dailyCallDTOs.get(i).getTarget_1());
				target1text.setGravity(Gravity.CENTER);
				target1text.setTextColor(Color.parseColor("#222222"));

				TextView target1textline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				target1textline.setLayoutParams(lp);
				target1textline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.target1.addView(target1text);
				this.target1.addView(target1textline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);
				TextView stoplosstext = new TextView(ct);
				stoplosstext.setLayoutParams(lp);
				stoplosstext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				stoplosstext.setText(this.dailyCallDTOs.get(i).getStoploss());
				stoplosstext.setGravity(Gravity.CENTER);
				stoplosstext.setTextColor(Color.parseColor("#222222"));

				TextView stoplosstextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				stoplosstextline.setLayoutParams(lp);
				stoplosstextline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.stoploss.addView(stoplosstext);
				this.stoploss.addView(stoplosstextline);

				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 10);

				TextView installedtimetext = new TextView(ct);
				installedtimetext.setLayoutParams(lp);
				installedtimetext.setBackgroundColor(Color.parseColor("#DDDDDD"));
				installedtimetext.setText(this.dailyCallDTOs.get(i).getInitiate_datetime());
				installedtimetext.setGravity(Gravity.CENTER);
				installedtimetext.setTextColor(Color.parseColor("#222222"));
				TextView installedtimetextline = new TextView(ct);
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 200);
				installedtimetextline.setLayoutParams(lp);
				installedtimetextline.setBackgroundColor(Color.parseColor("#bbbbbb"));
				this.installedtime.addView(installedtimetext);
				this.installedtime.addView(installedtimetextline);

			}


		} catch (Exception e) {
			// Errors only reach the log; the screen keeps whatever was added before the failure.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// An open drawer absorbs the back press, so back closes the drawer first and leaves the
		// activity only on a second press.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the contact overlay
		this.contact_us_layout.setVisibility(View.VISIBLE);

		// Only the overlay is shown here; the item itself is passed on to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer is closed before any target is started, so it is shut when the user comes
		// back.
		drawer.closeDrawer(GravityCompat.START);

		if (id == R.id.drawer_profile) {
			Intent intent = new Intent(ct, ProfileActivity.class);
			startActivity(intent);
		} else if (id == R.id.drawer_help) {
			Intent intent = new Intent(ct, HelpActivity.class);
			startActivity(intent);
		} else if (id == R.id.drawer_faq) {
			Intent intent = new Intent(ct, FAQActivity.class);
			startActivity(intent);
		} else if (id == R.id.drawer_contact) {
			Intent intent = new Intent(ct, ContactUsActivity.class);
			startActivity(intent);
		} else if (id == R.id.drawer_history) {
			Intent intent = new Intent(ct, HistoryActivity.class);
			startActivity(intent);
		} else if (id == R.id.drawer_trans_history) {
			Intent intent = new Intent(ct, TransactionHistory.class);
			startActivity(intent);
		} else if (id == R.id.drawer_rateus) {
			// Tries the store app's market link first; if starting it throws because nothing
			// handles that scheme, the catch opens the same listing over https instead.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.shareplan")));
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.shareplan&hl=en")));
				e.printStackTrace();
			}
		} else if (id == R.id.drawer_logout) {
			// Logout blanks the stored user id and phone number, opens the login screen, and
			// finishes this activity so back cannot return to it.
			AppSession.save(ct, "user_id", "");
			AppSession.save(ct, "phone_num", "");
			Intent intent = new Intent(ct, LoginActivity.class);
			startActivity(intent);
			finish();

		}

		// Returning true marks the item as handled and selected in the drawer.
		return true;
	}



	/**
	 * Used as the title of the dialog built by showDialogMessage.
	 */
	public static final String TAG = "PayUMoneySDK Sample";

	/**
	 * Shared by all instances; the empty-list view shows it when non-empty and otherwise shows its
	 * own default text.
	 */
	public static String message = "";

	/**
	 * Fetches the daily call board; the Bitmap result type is not used, and the task's output is
	 * the dailyCallDTOs field.
	 */
	private class GetDailyCall extends AsyncTask<String, String, Bitmap> {
		Bitmap bitmap;
		ProgressDialog pDialog;
		String data = "0";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress overlay stays up until onPostExecute hides it.
			progress_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				// The old list is dropped before the request, so a failed fetch leaves null and
				// onPostExecute shows the empty state instead of stale rows.
				if (dailyCallDTOs != null) {
					dailyCallDTOs = null;
				}
				HttpRequest http = new HttpRequest(ct);

				dailyCallDTOs = http.GetDailyCall();


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// The progress overlay is hidden first so it goes away even if the rendering below
			// throws.
			progress_layout.setVisibility(View.GONE);
			try {
				if (dailyCallDTOs != null && dailyCallDTOs.size() > 0) {
					// The banner comes from the first entry: a plan named Trial in any letter
					// case, any other non-empty plan name, or a null or empty one each take a
					// separate branch.
					if (dailyCallDTOs.get(0).getPlan_name()!=null && dailyCallDTOs.get(0).getPlan_name().equalsIgnoreCase("Trial")) {

						plan_name.setText(dailyCallDTOs.get(0).getPlan_name());
						if (dailyCallDTOs.get(0).getRemaining_days()!=null && !dailyCallDTOs.get(0).getRemaining_days().equalsIgnoreCase("")) {
							// Example: "5" sets the text to " your Trial plan will be expire in
							// 5days.", and "0" or "-2" shows the expiry notice instead. A
							// non-numeric value throws NumberFormatException, which the outer
							// catch takes, so initview is not reached on that pass.
							int days = Integer.parseInt(dailyCallDTOs.get(0).getRemaining_days());
							if (days <= 0) {
								expiry_text.setVisibility(View.VISIBLE);
								trial_plan_text_layout.setVisibility(View.GONE);
							} else {


								trial_plan_text_layout.setText(" your Trial plan will be expire in " + days + "days.");
								expiry_text.setVisibility(View.GONE);
							}
						}else{
							// A null or empty remaining-days value is treated as expired.
							expiry_text.setVisibility(View.VISIBLE);
						}
					} else if (dailyCallDTOs.get(0).getPlan_name()!=null && !dailyCallDTOs.get(0).getPlan_name().equalsIgnoreCase("")) {
						// For paid plans the plan name comes from getPlan_name, but the sentence
						// below uses the entry's getTrial_plan value.
						plan_name.setText(dailyCallDTOs.get(0).getPlan_name());

						if (dailyCallDTOs.get(0).getRemaining_days()!=null && !dailyCallDTOs.get(0).getRemaining_days().equalsIgnoreCase("")) {

							int days = Integer.parseInt(dailyCallDTOs.get(0).getRemaining_days());

							if (days <= 0) {
								expiry_text.setVisibility(View.VISIBLE);
								trial_plan_text_layout.setVisibility(View.GONE);
							} else {
								expiry_text.setVisibility(View.GONE);
								trial_plan_text_layout.setText(" your " + dailyCallDTOs.get(0).getTrial_plan() + " plan will be expire in " + days + "days.");
							}
						}else{
							expiry_text.setVisibility(View.VISIBLE);
						}

					} else {
						// With no plan name the countdown text is hidden and the expiry notice is
						// shown.
						trial_plan_text_layout.setVisibility(View.GONE);
						expiry_text.setVisibility(View.VISIBLE);
					}
					// The table is built only after the banner is set, so an exception in the
					// banner code also leaves the table unchanged.
					initview();
				} else {
					// A null or empty list ends up here, including when the fetch threw.
					trial_plan_text_layout.setVisibility(View.GONE);
					call_main_layout.removeAllViews();
					// The message view is three quarters of the screen width tall; with width 1080
					// that is 540 + 270 = 810 px.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 2 + (width / 4));
					TextView textView = new TextView(ct);

					if (message != null && !message.equalsIgnoreCase("")) {
						textView.setText(message);
					} else {
						textView.setText("There is no call for you");
					}

					textView.setTextSize(20);
					textView.setTextColor(Color.parseColor("#000000"));
					textView.setGravity(Gravity.CENTER);
					textView.setLayoutParams(lp);


					call_main_layout.addView(textView);
					expiry_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fetches the two index quotes and, whatever the outcome, starts the next fetch from
	 * onPostExecute.
	 */
	private class GetNiftry extends AsyncTask<String, String, Bitmap> {
		Bitmap bitmap;
		ProgressDialog pDialog;
		String data = "0";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				if (sensexNiftyDTOs != null) {
					sensexNiftyDTOs = null;
				}

				HttpRequest http = new HttpRequest(ct);

				// Any failure leaves the list null, so onPostExecute skips drawing but still
				// starts the next fetch.
				sensexNiftyDTOs = http.GetNiftyPrice();


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap image) {

			try {
				// Only a non-empty list is checked, not one with two entries. With a single entry
				// the nifty price is set and get(1) then throws; that block and the sensex block
				// are each caught on their own, and the nifty block still runs.
				if (sensexNiftyDTOs != null && sensexNiftyDTOs.size() > 0) {
					try {
						nifty_price.setText(sensexNiftyDTOs.get(0).getPrice());
						sensex_price.setText(sensexNiftyDTOs.get(1).getPrice());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// A difference with a minus sign anywhere is shown as is on a red
						// background. Any other value, including null or empty, gets a leading "+"
						// on green, so "12.5" becomes "+12.5".
						if (sensexNiftyDTOs.get(1).getDiffrence() != null && !sensexNiftyDTOs.get(1).getDiffrence().equalsIgnoreCase("") && sensexNiftyDTOs.get(1).getDiffrence().contains("-")) {
							sensexlayout.setBackgroundColor(Color.parseColor("#dd5555"));
							sensex_diff.setText(sensexNiftyDTOs.get(1).getDiffrence());
						} else {
							sensex_diff.setText("+" + sensexNiftyDTOs.get(1).getDiffrence());
							sensexlayout.setBackgroundColor(Color.parseColor("#66aa66"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (sensexNiftyDTOs.get(0).getDiffrence() != null && !sensexNiftyDTOs.get(0).getDiffrence().equalsIgnoreCase("") && sensexNiftyDTOs.get(0).getDiffrence().contains("-")) {
							niftylayout.setBackgroundColor(Color.parseColor("#dd5555"));
							nifty_diff.setText(sensexNiftyDTOs.get(0).getDiffrence());
						} else {
							niftylayout.setBackgroundColor(Color.parseColor("#66aa66"));
							nifty_diff.setText("+" + sensexNiftyDTOs.get(0).getDiffrence());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Keep polling the index prices
			try {
				// The next fetch starts as soon as this result is drawn, with no delay between
				// requests. Storing it in niftry makes onDestroy cancel the latest link in the
				// chain.
				niftry = new GetNiftry();
				niftry.execute();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Shows a modal alert titled with TAG that displays the given text; its single OK button just
	 * dismisses it.
	 */
	private void showDialogMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(TAG);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}

}
