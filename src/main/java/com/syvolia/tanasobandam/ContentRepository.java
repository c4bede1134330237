/*
 * Builds a fixed list of five articles in the constructor, each tied to a drawable and numbered by
 * its position plus one. All three accessors hand back the same list object, so a caller sees the
 * same items however it reads them.
 */
package com.syvolia.tanasobandam;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's articles, numbered from 1 in list order.
 */
public class ContentRepository {

	private final ArrayList<ContentItem> items = new ArrayList<ContentItem>();

	public ContentRepository() {
		add("گرم کردن پیش از ورزش",
				"پیش از هر تمرین ده دقیقه با حرکات نرم و کشش های پویا بدن را گرم کنید تا ضربان قلب کم کم بالا برود و خطر آسیب دیدگی عضلات و مفاصل کم شود.",
				R.drawable.article1);
		add("پیاده روی روزانه",
				"سی دقیقه پیاده روی تند در روز قلب را قوی تر می کند، به کنترل وزن کمک می کند و خلق و خو را بهتر می سازد. کفش راحت بپوشید و آرام شروع کنید.",
				R.drawable.article2);
		add("نوشیدن آب در تمرین",
				"بدن در تمرین با عرق آب از دست می دهد. پیش از ورزش، در میان آن و پس از آن چند لیوان آب بنوشید تا دچار خستگی زودهنگام و گرفتگی عضله نشوید.",
				R.drawable.article3);
		add("حرکات کششی پس از ورزش",
				"پس از تمرین هر عضله را بیست تا سی ثانیه بکشید. کشش های آرام انعطاف بدن را بیشتر می کند و درد عضلانی روزهای بعد را کاهش می دهد.",
				R.drawable.article4);
		add("خواب و ریکاوری",
				"عضلات در زمان استراحت ترمیم می شوند و قوی تر می گردند. هفت تا هشت ساعت خواب شبانه و یک روز استراحت در هفته را در برنامه تمرین خود بگنجانید.",
				R.drawable.article5);
	}

	private void add(String title, String description, int imageRes) {
		// The size is read before the add, so the first article gets number 1 and the fifth gets
		// 5. The number is therefore one more than the 0-based index that getItem takes.
		items.add(new ContentItem(items.size() + 1, title, description, imageRes));
	}

	public List<ContentItem> getAll() {
		return items;
	}

	public ArrayList<ContentItem> getItems() {
		return items;
	}

	public ContentItem getItem(int position) {
		// position is 0-based, so getItem(2) gives the article numbered 3. Any index outside 0 to
		// 4 makes ArrayList throw IndexOutOfBoundsException.
		return items.get(position);
	}
}
