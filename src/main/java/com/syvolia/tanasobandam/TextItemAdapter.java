/*
 * Fills a list row for each ContentItem with its title in the asset font and its image resized by
 * Picasso. getView reuses recycled rows through a ViewHolder stored in the row's tag.
 */
package com.syvolia.tanasobandam;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter<ContentItem> {

	private Context context;
	private List<ContentItem> items;
	private LayoutInflater inflater;
	private View currentView;
	private ViewHolder holder;
	/**
	 * Loaded once per adapter rather than once per row.
	 */
	private Typeface typeface;

	public TextItemAdapter(Context context, int textViewResourceId, List<ContentItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		typeface = Typeface.createFromAsset(context.getAssets(), "nassim.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentView = convertView;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder is attached as the tag; recycled rows get their holder back from the tag.
		if (currentView == null) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = inflater.inflate(R.layout.item_list, null);
			holder = new ViewHolder(currentView);
			currentView.setTag(holder);
		}
		else {
			holder = (ViewHolder)currentView.getTag();
		}

		// The position indexes the list passed to the constructor, which is the same list the
		// ArrayAdapter superclass holds.
		ContentItem item = items.get(position);

		holder.titleView.setText(item.getTitle());
		holder.titleView.setTypeface(typeface);

		// Load the item's image scaled down to 200x200
		Picasso.with(context)
				.load(item.getImageRes())
				.resize(200, 200)
				.into(holder.imageView);

		return currentView;
	}

	/**
	 * Caches the two child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView titleView;
		ImageView imageView;

		public ViewHolder(View v) {
			titleView = (TextView)v.findViewById(R.id.titletextlist);
			imageView = (ImageView)v.findViewById(R.id.imagelist);
		}
	}
}
