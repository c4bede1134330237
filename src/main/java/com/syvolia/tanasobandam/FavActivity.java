/*
 * Lists the favorite items read from FavoritesStore and opens Tozihat for a tapped item, passing
 * its number as the "shomare" extra. The detail screen is started for result with request code 1.
 * When it returns, the favorites are read again and a fresh adapter is installed, so changes made
 * there appear in the list.
 */
package com.syvolia.tanasobandam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class FavActivity extends AppCompatActivity {
    private FavoritesStore database;
    private ListView listView;
    /**
     * loadItems replaces this list wholesale. The click listener reads the current list, so
     * positions match the adapter installed in the same call.
     */
    private List<ContentItem> items = new ArrayList<ContentItem>();
    private TextItemAdapter adapter;

    private void loadItems() {
        items = database.getFavorites();
        adapter = new TextItemAdapter(this, R.layout.item_list, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
// Only request code 1 is checked. Result code and data are ignored, so any return from Tozihat
// triggers a reload.
if (requestCode==1){
    loadItems();
    Notifier.logDebug("update anjam bu sizi jadid listaka :" + items.size());
}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

// The store must exist before loadItems reads from it.
database = new FavoritesStore(this);
        listView=(ListView) findViewById(R.id.listView);
        loadItems();
        Notifier.logDebug("sizi list:" + items.size());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ContentItem selectedItem=items.get(position);
                int shomare = selectedItem.getNumber();
                Intent intent = new Intent(FavActivity.this, Tozihat.class);
                intent.putExtra("shomare", shomare);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
