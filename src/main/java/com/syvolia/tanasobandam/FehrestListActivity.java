/*
 * Shows all items from ContentRepository, with a title search and a banner that refreshes on a
 * timer. A search builds a filtered list and sets searchMode to 1, so taps resolve against
 * searchResults; an empty query restores the original adapter and mode 0. Taps open Tozihat with
 * the item's number as the "shomare" extra. From onCreate until onDestroy, a Handler reposts a
 * banner fetch every bannerRefreshDelay ms, and the destroyed flag keeps late Volley responses
 * away from the views.
 */
package com.syvolia.tanasobandam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FehrestListActivity extends AppCompatActivity {

    private ContentRepository itemSource;
    /**
     * Backs the default adapter; filterItems scans it but never changes it.
     */
    List<ContentItem> allItems = new ArrayList<>();
    /**
     * Null until the first non-empty search, and read only while searchMode is 1.
     */
    List<ContentItem> searchResults;
    /**
     * 0 means the list shows allItems and 1 means it shows searchResults; the click listener uses
     * it to choose the source.
     */
    int searchMode = 0;
    private ListView listView;
    private TextItemAdapter adapter;
    private Button searchButton;
    private EditText searchInput;
    Context context;
    /**
     * Set in onDestroy so that responses arriving after teardown return early.
     */
    boolean destroyed = false;
    /**
     * Milliseconds between banner fetches, so 50000 is 50 seconds.
     */
    private int bannerRefreshDelay = 50000;
    private Handler handler;
    private RequestQueue requestQueue;
    ImageView bannerView;

    /**
     * Matching is a case-sensitive substring test on titles that keeps allItems order. If the 2nd
     * and 5th titles match, the list has two rows and position 1 maps to the 5th item.
     */
    private void filterItems(String phraseToSearch) {
        searchResults = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            ContentItem item = allItems.get(i);
            if (item.getTitle().contains(phraseToSearch))
                searchResults.add(item);
        }
        // Each search gets a new adapter, which leaves the default adapter intact for the
        // empty-query restore.
        TextItemAdapter searchAdapter =
                new TextItemAdapter(this, R.layout.item_list, searchResults);
        listView.setAdapter(searchAdapter);
        searchMode = 1;
    }

    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadBanner();
            } finally {
                // Reposting in finally keeps the cycle running even if loadBanner throws.
                handler.postDelayed(bannerRunnable, bannerRefreshDelay);
            }
        }
    };

    private void loadBanner() {
        Random rnd = new Random();
        // Five random numbers are joined into the query, so each fetch uses a different URL.
        String url = "http://ads-server.example/ads/ads.php?rnd=" + rnd.nextInt(999999999) + rnd.nextInt(999999999)
                + rnd.nextInt(999999999) + rnd.nextInt(999999999) + rnd.nextInt(999999999);
        Notifier.logDebug("banner url is :" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // Delivery can happen after onDestroy, and this check keeps it from touching a
                // torn-down activity.
                if (destroyed)
                    return;
                try {
                    JSONObject response = new JSONObject(json);
                    // Only ads_state 1 shows the banner; other values leave visibility unchanged.
                    // A missing key throws JSONException, which is logged.
                    if (response.getInt("ads_state") == 1) {
                        bannerView.setVisibility(View.VISIBLE);
                        final String imageurl = response.getString("image_url");
                        final String adsUrl = response.getString("ads_url");

                        Glide.with(context).load(imageurl).into(bannerView);
                        // The listener captures this response's ads_url, so each new banner
                        // replaces the link target.
                        bannerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsUrl));
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Notifier.logDebug("error in json: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Notifier.logDebug("error: " + error);
            }
        }) {
            // Volley sends these as form-encoded parameters in the POST body.
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                Random rnd = new Random();
                param.put("rnd", "" + rnd.nextInt(999999999) + rnd.nextInt(999999999));
                return param;
            }
        };

        // Uses a 25000 ms timeout and up to 4 retries; the backoff multiplier of 1 keeps the
        // timeout the same on every retry.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, 1));
        // The queue is created on the first fetch and reused after that; onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this, new HurlStack());
        requestQueue.add(request);
    }

    void startBannerRefresh() {
        // Runs the first fetch at once, and the runnable then schedules the next one, so handler
        // must already be set.
        bannerRunnable.run();
    }

    void stopBannerRefresh() {
        // Removes only posts that have not run yet; a request already in flight still completes,
        // which the destroyed check covers.
        handler.removeCallbacks(bannerRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fehrest_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        context = this;
        bannerView = (ImageView) findViewById(R.id.banner1);

        itemSource = new ContentRepository();
        allItems = itemSource.getAll();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new TextItemAdapter(this, R.layout.item_list, allItems);
        listView.setAdapter(adapter);
        Notifier.logDebug("size listeteb:" + allItems.size());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ContentItem selectedItem;
                // In mode 0 the item comes from itemSource.getItem by position; otherwise it comes
                // from searchResults.
                if (searchMode == 0) {
                    selectedItem = itemSource.getItem(position);
                } else {
                    selectedItem = searchResults.get(position);
                }
                int shomare = selectedItem.getNumber();
                Intent intent = new Intent(FehrestListActivity.this, Tozihat.class);
                intent.putExtra("shomare", shomare);
                startActivity(intent);
            }
        });

        searchButton = (Button) findViewById(R.id.jostjubtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before reading the query.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                String phraseToSearch = searchInput.getText().toString();

                // An empty query puts the original adapter back instead of filtering, so every
                // item reappears.
                if (phraseToSearch.isEmpty()) {
                    listView.setAdapter(adapter);
                    searchMode = 0;
                } else {
                    filterItems(phraseToSearch);
                }
            }
        });
        // Assigned after the listener is attached, which works because the listener reads it only
        // on click.
        searchInput = (EditText) findViewById(R.id.inputSearch);
        // Must exist before startBannerRefresh, whose runnable posts to it.
        handler = new Handler();
        startBannerRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fehrest_list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Set first so that a response delivered during teardown is ignored.
        destroyed = true;
        stopBannerRefresh();
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // The search action toggles the button and the field separately, each between GONE and
        // VISIBLE. A view that is INVISIBLE counts as not GONE and is hidden.
        if (id == R.id.action_search) {

            if (searchButton.getVisibility() == View.GONE) {
                searchButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
            }

            if (searchInput.getVisibility() == View.GONE) {
                searchInput.setVisibility(View.VISIBLE);
            } else {
                searchInput.setVisibility(View.GONE);
            }

        }

        return super.onOptionsItemSelected(item);
    }
}
