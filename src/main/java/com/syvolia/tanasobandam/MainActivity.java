/*
 * Home screen: it opens the other screens from its menu buttons, offers sharing through MyDialog,
 * asks for a store rating on a later exit, and keeps a banner ad refreshed. onCreate loads the
 * rating counters from preferences, wires the buttons, then creates the Handler and calls
 * startAds. The Handler must exist before startAds, because adRefresher reposts itself through it.
 * adRefresher calls loadBanner and then reschedules itself every adIntervalMs until onDestroy
 * removes it and stops the request queue. onBackPressed shares the rating counters with the
 * buttons of the dialog it builds.
 */
package com.syvolia.tanasobandam;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import co.ronash.pushe.Pushe;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MyDialog.ShareListener {

	ImageView bannerView;
	Context context;
	/**
	 * Number of back-press exits since the last reset, persisted under "ratenum"; once it has
	 * reached 6, the next back press shows the rating dialog.
	 */
	public int rateCount=0;
	/**
	 * 0 while the rating prompt is still active; the "OK" and "Never" buttons store 1, after which
	 * back simply finishes.
	 */
	public int rateMode=0;
	public SharedPreferences ratePrefs;
	SharedPreferences textSizePrefs;
	/**
	 * Set in onDestroy so that a Volley response arriving after teardown is dropped before it
	 * touches bannerView.
	 */
	boolean destroyed=false;
	private Handler handler;
	private RequestQueue requestQueue;
	/**
	 * 50000 ms, so a new banner is requested about every 50 seconds.
	 */
	private int adIntervalMs=50000;
	Runnable adRefresher = new Runnable() {

		@Override
		public void run() {
			// The finally block reschedules even if loadBanner throws, so the cycle keeps running
			// until stopAds removes the pending post.
			try {
				loadBanner();
			}finally {
				handler.postDelayed(adRefresher, adIntervalMs);
			}
		}
	};

	private void loadBanner() {
		String url = "https://ads.example/ads/ads.php";
		Random rand=new Random();
		// Five random ints are appended as decimal text, so each refresh requests a different URL;
		// for example 12 and 345 would add "12345".
		url+="?rnd="+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999);
		Notifier.logDebug("banner url is :"+url);
		StringRequest strReq = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (destroyed) {
					return;
				}
				try {
                    JSONObject jsonObj = new JSONObject(response);

                    // getInt throws JSONException if "ads_state" is missing or not numeric, which
                    // the catch below logs. Only 1 shows the banner; any other value leaves it as
                    // it was.
                    int status = jsonObj.getInt("ads_state");


                    if(status==1) {
                        bannerView.setVisibility(View.VISIBLE);

                        String image_url=jsonObj.getString("image_url");
                        final String ads_url=jsonObj.getString("ads_url");
                        Glide.with(context).load(image_url).into(bannerView);

                        // The listener is replaced on each successful refresh, so a tap opens the
                        // most recently received ads_url.
                        bannerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(ads_url));
                                startActivity(intent);

                            }
                        });
                    }

				} catch (JSONException ex) {

					Notifier.logDebug("error in json: " + ex);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// log error
				Notifier.logDebug("error: " + error);
			}
		}) {

			// The POST body carries its own random "rnd" value, built from two more random ints.
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				Random rand=new Random();

				params.put("rnd",""+rand.nextInt(999999999)+rand.nextInt(999999999));

				return params;
			}
		};

		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(25000, 4, 1f));
		// One request queue serves every banner refresh; onDestroy stops it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this,new HurlStack());
		}
		requestQueue.add(strReq);
	}
	/**
	 * The first run happens at once on the calling thread; later runs come from the Handler's
	 * reposts.
	 */
	void startAds() {
		adRefresher.run();
	}

	/**
	 * This removes only the pending repost; a request already queued can still answer, which is
	 * why the response listener checks destroyed.
	 */
	void stopAds() {
		handler.removeCallbacks(adRefresher);
	}

	/**
	 * MyDialog casts this activity to ShareListener in onAttach, so the taps in the dialog come
	 * back to shareLink and shareFile below.
	 */
	public void showShareDialog(){
		FragmentManager fm = getFragmentManager();
		MyDialog dialog = new MyDialog();
		dialog.show(fm, "mydialog");
	}

	/**
	 * Sends a plain-text subject and message containing the store link through a chooser.
	 */
	@Override
	public void shareLink() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اپلیکیشن ورزش و تناسب اندام");
		intent.putExtra(android.content.Intent.EXTRA_TEXT,"سلام دوست من ,"
				+ " پیشنهاد میکنم اپلیکیشن ورزش و تناسب اندام رو از لینک زیر دانلود کنی و از مطالب مفید و جالب آن استفاده نمایید:"+"\n"+" http://cafebazaar.ir/app/?id=com.sampledev.tanasobandam ");
		startActivity(Intent.createChooser(intent, "اشتراک گذاری بوسیله:"));


	}

	@Override
	public void shareFile() {
		String fullPath = "";

		// If the lookup fails, fullPath stays "" and the fallback below runs.
		try {
			ApplicationInfo app = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo;
			fullPath = app.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// A path shorter than 2 characters counts as missing, so publicSourceDir is tried instead.
		if (fullPath.length() < 2) {
			fullPath = "";
			try {
				fullPath = getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA).publicSourceDir;
			} catch (PackageManager.NameNotFoundException e1) {

			}
		}

		// Only a path longer than 3 characters is sent; otherwise the method returns silently.
		if (fullPath.length() > 3) {
			try {

				Notifier.logDebug("file path is:"+fullPath);
				ArrayList<Uri> uris = new ArrayList<Uri>();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("application/zip");
				uris.add(Uri.parse("file://" + fullPath));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fullPath));
				startActivity(Intent.createChooser(intent, null));

			} catch (Exception e1) {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("application/vnd.android.package-archive");
				uris.add(Uri.parse("file://" + fullPath));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fullPath));
				startActivity(Intent.createChooser(intent, null));

			}
		}
	}

	/**
	 * Trace from a fresh install: each back press stores rateCount+1 and exits. After six exits
	 * the count is 6, so the seventh back press shows the three-button dialog.
	 */
	@Override
	public void onBackPressed() {
		if (rateMode==0) {
			// One editor is created here and captured by all three button listeners, so changes
			// put earlier are written by whichever button applies it.
			SharedPreferences.Editor editor = ratePrefs.edit();
			if ((rateMode == 0)&&(rateCount==6))
			{
				// This reset is only queued; it reaches storage when any button below applies the
				// editor.
				editor.putInt("ratenum",0);
				android.support.v7.app.AlertDialog.Builder  builder = new android.support.v7.app.AlertDialog.Builder (this);
				builder.setMessage("ممنون میشم اگر از برنامه راضی هستید بهمون امتیاز بدید");
				builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ratemode 1 turns the prompt off for good. Together with the queued
						// ratenum 0, it is written by apply and commit.
						editor.putInt("ratemode", 1);
						editor.apply();
						editor.commit();
						Uri uri = Uri.parse("market://details?id=" + "com.sampledev.tanasobandam");
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// Opens the store page through a market URI; if no activity handles it, a
						// second market URI built from getPackageName is tried.
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getPackageName())));
						}
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});
				// "No" only resets the counter, so the prompt comes back after six more exits.
				builder.setNeutralButton("نه", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putInt("ratenum", 0);
						editor.apply();
						editor.commit();
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});

				// "Never" stores ratemode 1 like "OK" but opens no store page.
				builder.setNegativeButton("هرگز", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putInt("ratemode", 1);
						editor.apply();
						editor.commit();
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});
				builder.create();
				builder.show();
			} else {
				// The increment is persisted before finishing; if writing throws, the exception is
				// logged and the activity stays open.
				rateCount++;
				Notifier.logDebug("ratenumber is:" + rateCount);
				try {
					editor.putInt("ratenum", rateCount);
					editor.apply();
					editor.commit();
					this.finish();
				} catch (Exception ex) {
					Notifier.logDebug("khata is " + ex);

				}
			}
		}else
		{
			// Once the prompt is off, back always just closes the screen.
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Pushe.initialize(this,true);
		// The asset font is applied to each of the five menu buttons below.
		Typeface face=Typeface.createFromAsset(getAssets(), "nassim.ttf");

		textSizePrefs = getSharedPreferences("texsize", MODE_PRIVATE);

		context = this;

		bannerView = (ImageView)findViewById(R.id.banner1);

		// Rating state lives in the "ratenum" preferences file under the keys "ratenum" and
		// "ratemode".
		ratePrefs = getSharedPreferences("ratenum",MODE_PRIVATE);

		rateCount=ratePrefs.getInt("ratenum",0);
		rateMode=ratePrefs.getInt("ratemode",0);
		context=this;
		Button fehrestButton=(Button)findViewById(R.id.buttonfehrest);
		fehrestButton.setTypeface(face);

		fehrestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FehrestListActivity.class);

				startActivity(intent);

			}
		});
		Button favButton=(Button)findViewById(R.id.buttonalayegh);
		favButton.setTypeface(face);
		favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent= new Intent(context,FavActivity.class);
				startActivity(intent);
			}
		});

		Button aboutusButton=(Button)findViewById(R.id.buttonabout);
		aboutusButton.setTypeface(face);
		aboutusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent= new Intent(context,AboutUs.class);
				startActivity(intent);

			}
		});

		Button sharingButton=(Button)findViewById(R.id.buttonsharing);
		sharingButton.setTypeface(face);
		sharingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShareDialog();

			}
		});
		Button otherAppsButton=(Button)findViewById(R.id.buttonotherapps);
		otherAppsButton.setTypeface(face);
		otherAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getLaunchIntentForPackage returns null when that package is not installed; in
				// that case the developer web page opens instead.
				Intent LaunchIntent = getPackageManager()
						.getLaunchIntentForPackage("com.farsitel.bazaar.developers.sampledev");
				if (LaunchIntent != null) {
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(LaunchIntent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("https://cafebazaar.ir/developer/sampledev/?l=fa"));
					startActivity(intent);
				}
			}
		});

		// Created on the main thread before startAds, so the banner callbacks and reposts run on
		// the UI thread.
		handler=new Handler();
		startAds();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Set first, so any response delivered during or after the teardown is ignored.
		destroyed=true;
		stopAds();
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu items are handled only by the default implementation.
		return super.onOptionsItemSelected(item);
	}


}
