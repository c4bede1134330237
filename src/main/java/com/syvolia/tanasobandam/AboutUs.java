/*
 * Shows a static about screen. Its text view gets a typeface from a bundled font asset and fixed
 * credit, source and contact text, and the action bar's up button closes the activity.
 */
package com.syvolia.tanasobandam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // createFromAsset throws if the font file is not in the assets.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "nassim.ttf");

        TextView textabout = (TextView) findViewById(R.id.textabout);
        textabout.setTypeface(myTypeface);

        String nos="نوشته شده توسط مریم رضایی\n\nمنبع:\nakairan.com\n\nجهت ارائه پیشنهادات و انتقادات خود می توانید با ایمیل زیر با ما در ارتباط باشید:\nauthor@mail.example";
        textabout.setText(nos);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about_us, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow arrives as android.R.id.home; finishing returns to the screen that started
        // this one.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
