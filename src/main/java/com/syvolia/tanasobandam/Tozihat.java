/*
 * Detail screen for one ContentItem, chosen by the 1-based "shomare" extra. It shows the item's
 * title, description and image at saved text sizes, toggles the item in FavoritesStore, and shares
 * it as text. It runs the same self-rescheduling banner refresh as the home screen, but fills two
 * banners. In onCreate the Handler is created before startAds, and onDestroy sets destroyed,
 * removes the repost and stops the queue. Zoom menu items change both sizes together and save them
 * to preferences.
 */
package com.syvolia.tanasobandam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class Tozihat extends AppCompatActivity {
    Context context;
    ImageView topBanner,bottomBanner;
    private TextView titleView;
    private TextView descView;
    private ImageView favButton;
    private SharedPreferences textSizePrefs;
    private FavoritesStore favorites;
    private ContentItem currentItem;
    private int itemIndex;
    private Handler handler;
    private RequestQueue requestQueue;

    /**
     * Defaults in sp, replaced in onCreate by the values saved under "textsize1" and "textsize2".
     */
    private int titleTextSize=25;
    private int descTextSize=20;
    boolean destroyed=false;
    /**
     * 50000 ms between banner requests.
     */
    private int adIntervalMs=50000;
    Runnable adRefresher = new Runnable() {

        @Override
        public void run() {
            // finally reposts even if loadBanner throws; only stopAds ends the cycle.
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
        // Five random ints appended as text make each refresh URL different.
        url+="?rnd="+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999)+rand.nextInt(999999999);
        Notifier.logDebug("banner url is :"+url);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Drops responses that arrive after onDestroy.
                if (destroyed) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    int status = jsonObj.getInt("ads_state");


                    // Both banners get the same image and the same target URL.
                    if(status==1) {
                        topBanner.setVisibility(View.VISIBLE);
                        bottomBanner.setVisibility(View.VISIBLE);


                        String image_url=jsonObj.getString("image_url");
                        final String ads_url=jsonObj.getString("ads_url");
                        Glide.with(context).load(image_url).into(topBanner);
                        Glide.with(context).load(image_url).into(bottomBanner);

                        topBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(ads_url));
                                startActivity(intent);

                            }
                        });
                        bottomBanner.setOnClickListener(new View.OnClickListener() {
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

            // The POST body carries its own random "rnd" value.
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
        // Created on the first refresh and reused by later ones; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this,new HurlStack());
        }
        requestQueue.add(strReq);
    }
    void startAds() {
        // First request at once, then every adIntervalMs through the Handler.
        adRefresher.run();
    }

    void stopAds() {
        handler.removeCallbacks(adRefresher);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tozihat);
        // The up arrow arrives as android.R.id.home and finishes the screen in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Typeface face=Typeface.createFromAsset(getAssets(), "nassim.ttf");


        context = this;

        topBanner = (ImageView)findViewById(R.id.banner1);
        bottomBanner = (ImageView)findViewById(R.id.banner2);

        // The shown code never sets another result, so the caller receives RESULT_OK however this
        // screen closes.
        setResult(RESULT_OK);
        Intent data = getIntent();
        int imageRes;
        String title, desc;

         textSizePrefs = getSharedPreferences("textsize", MODE_PRIVATE);
        titleTextSize = textSizePrefs.getInt("textsize1",25);
        descTextSize = textSizePrefs.getInt("textsize2",20);

        // The extra is 1-based: for example "shomare" 3 becomes index 2, the third item. The same
        // index is the key used with FavoritesStore.
        itemIndex = data.getIntExtra("shomare", -1);
        itemIndex--;
        ArrayList<ContentItem> theList = new ContentRepository().getItems();
        currentItem = theList.get(itemIndex);

        imageRes = currentItem.getImageRes();

        title = currentItem.getTitle();
        desc = currentItem.getDescription();

        titleView = (TextView) this.findViewById(R.id.textTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTypeface(face);
        titleView.setText(title);

        descView = (TextView) this.findViewById(R.id.textTozih);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);
        descView.setTypeface(face);
        descView.setText(desc);

        ImageView ImageTozih = (ImageView) this.findViewById(R.id.imagetozih);
        ImageTozih.setImageResource(imageRes);

        favorites = new FavoritesStore(this);
        favButton = (ImageView) findViewById(R.id.addToFav);


            // The icon starts out matching the stored favorite state.
            Notifier.logDebug("favoraty check :"+favorites.isFavorite(itemIndex));

            if (favorites.isFavorite(itemIndex)) {
                favButton.setImageResource(R.drawable.favouritesis);
            } else {
                favButton.setImageResource(R.drawable.favouritesnot);
            }


        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes only when removeFavorite reports success; on adding, an id of
                // -1 means failure, so the toast and icon change happen only for other ids.
                if (favorites.isFavorite(itemIndex)) {
                    if (favorites.removeFavorite(itemIndex))
                        favButton.setImageResource(R.drawable.favouritesnot);
                }else {
                    long idd =  favorites.addFavorite(itemIndex);
                    if (idd!=-1) {
                        Notifier.showToast(Tozihat.this,"پست با موفقیت به علاقه مندی ها اضافه شد");

                        favButton.setImageResource(R.drawable.favouritesis);
                    }
                }
            }
        });

        ImageView share = (ImageView) this.findViewById(R.id.sharee);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                // The shared text is "title : description", followed by a line with the app note
                // and store link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.getTitle()+" : "+currentItem.getDescription()+" \n "+"برگرفته از اپلیکیشن آندروید ورزش و تناسب اندام "+ " http://cafebazaar.ir/app/?id=com.sampledev.tanasobandam ");

                Tozihat.this.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری بوسیله:"));

            }

        });
        // Must be set before startAds, since adRefresher reposts through this Handler.
        handler=new Handler();
        startAds();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tozihat, menu);
        return true;


    }

    @Override
    protected void onDestroy() {
        // Set first, so responses delivered after teardown are ignored.
        destroyed=true;
        stopAds();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_zoomin) {
            // Zoom-in has no upper bound: from 25/20 one press gives 27/22, which is shown and
            // saved at once.
            titleTextSize+=2;
            descTextSize+=2;
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);
            SharedPreferences.Editor editor=textSizePrefs.edit();
            editor.putInt("textsize1", titleTextSize);
            editor.putInt("textsize2", descTextSize);
            editor.apply();
        }
        if (id == R.id.action_zoomout) {
            // Zoom-out stops once the description is 10 sp; the title keeps its lead of 5 sp.
            if (descTextSize>10) {
                titleTextSize-=2;
                descTextSize-=2;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descTextSize);
                SharedPreferences.Editor editor=textSizePrefs.edit();
                editor.putInt("textsize1", titleTextSize);
                editor.putInt("textsize2", descTextSize);
                editor.apply();
            }
        }
        // Each menu id is still passed to the superclass after the checks above.
        return super.onOptionsItemSelected(item);
    }

}
