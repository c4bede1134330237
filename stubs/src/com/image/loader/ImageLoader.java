// Stand-in for the image loader library, which no registry serves here: it hands on to Picasso,
// whose load, resize and into the app calls.
package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
