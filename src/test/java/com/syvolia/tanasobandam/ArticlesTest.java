/*
 * Robolectric tests of the article flows (list, search, article screen, text size, favourites and
 * sharing), each checked against a separate ContentRepository. A screen is started either by
 * clicking a main-screen button and replaying the intent that click recorded, or directly with a
 * shomare extra. Article n shows ARTICLES.getItem(n - 1). Images are compared by the resource id
 * Robolectric records for a drawable, and text sizes are converted from pixels back to sp.
 */
package com.syvolia.tanasobandam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * The repository constructor always builds the same fixed articles, so this copy can supply
     * the expected titles and texts.
     */
    private static final ContentRepository ARTICLES = new ContentRepository();

    /** Clicks a main-screen button and starts the screen it asks for. */
    private static <T extends Activity> T openFromMain(int buttonId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checking the target class name confirms that the button leads to the expected screen
        // before its intent is replayed.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ActivityController<Tozihat> article(int number) {
        return Robolectric.buildActivity(Tozihat.class, new Intent().putExtra("shomare", number)).setup();
    }

    private static int shownRes(Activity activity, int id) {
        // Under Robolectric, getCreatedFromResId gives the resource a drawable was loaded from, so
        // it can be compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static float sp(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Dividing the size in pixels by the pixel size of 1 sp gives sp whatever the screen
        // density. At density 2, for example, 54 px / 2 reads as 27 sp.
        return view.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                activity.getResources().getDisplayMetrics());
    }

    private static Intent clickRow(Activity activity, ListView list, int position) {
        // With a null view, performItemClick passes position as both the position and the id to
        // the list's click listener. The intent that listener started is then read back.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsEveryArticlesTitleAndImage() throws Exception {
        FehrestListActivity list = openFromMain(R.id.buttonfehrest, FehrestListActivity.class);
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(5, listView.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(ARTICLES.getItem(i).getTitle(), ((TextView) row.findViewById(R.id.titletextlist)).getText());
            ImageView image = row.findViewById(R.id.imagelist);
            // Row images load in the background, so each row waits up to about ten seconds for its
            // drawable.
            Start.waitFor(() -> image.getDrawable() != null);
            assertTrue(image.getDrawable() != null);
        }
    }

    @Test
    public void searchKeepsMatchingTitlesAndOpensTheResult() {
        FehrestListActivity list = Robolectric.buildActivity(FehrestListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        EditText input = list.findViewById(R.id.inputSearch);
        View button = list.findViewById(R.id.jostjubtn);
        // The search menu item toggles the field and the button: this first click shows them, and
        // the click at the end of the test hides them again.
        shadowOf(list).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Only the first and fourth titles contain ورزش, so two rows remain and row 1 is the
        // article at index 3.
        input.setText("ورزش");
        button.performClick();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(ARTICLES.getItem(3).getTitle(), ((ContentItem) listView.getAdapter().getItem(1)).getTitle());
        // Row 1 of the filtered list sends shomare 4, the article's own number and not the row's
        // position.
        assertEquals(4, clickRow(list, listView, 1).getIntExtra("shomare", 0));

        // An empty query brings back all five rows, so row 1 is article 2 again.
        input.setText("");
        button.performClick();
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals(2, clickRow(list, listView, 1).getIntExtra("shomare", 0));

        shadowOf(list).clickMenuItem(R.id.action_search);
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void articleScreenShowsTheNumberedArticle() {
        Tozihat screen = article(3).get();
        ContentItem item = ARTICLES.getItem(2);
        assertEquals(item.getTitle(), ((TextView) screen.findViewById(R.id.textTitle)).getText());
        assertEquals(item.getDescription(), ((TextView) screen.findViewById(R.id.textTozih)).getText());
        assertEquals(R.drawable.article3, shownRes(screen, R.id.imagetozih));
        // No favourite was added in this test, so the star shows the favouritesnot drawable.
        assertEquals(R.drawable.favouritesnot, shownRes(screen, R.id.addToFav));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void textSizeChangesAndIsKept() {
        Tozihat screen = article(1).get();
        // One zoom-in gives a title of 27 sp and a text of 22 sp. Seven zoom-outs leave 15 and 10,
        // each 12 sp lower, and a newly opened article starts at those sizes, so the sizes outlive
        // the screen.
        shadowOf(screen).clickMenuItem(R.id.action_zoomin);
        assertEquals(27f, sp(screen, R.id.textTitle), 0.01f);
        assertEquals(22f, sp(screen, R.id.textTozih), 0.01f);
        for (int i = 0; i < 7; i++) {
            shadowOf(screen).clickMenuItem(R.id.action_zoomout);
        }
        assertEquals(10f, sp(screen, R.id.textTozih), 0.01f);
        assertEquals(15f, sp(screen, R.id.textTitle), 0.01f);

        Tozihat next = article(2).get();
        assertEquals(15f, sp(next, R.id.textTitle), 0.01f);
        assertEquals(10f, sp(next, R.id.textTozih), 0.01f);
    }

    @Test
    public void favouriteToggleShowsInAndLeavesTheFavouritesList() {
        Tozihat screen = article(2).get();
        // After the toggle, a second screen for the same article also shows it as a favourite, so
        // the state comes from storage and not from the screen.
        screen.findViewById(R.id.addToFav).performClick();
        assertEquals(R.drawable.favouritesis, shownRes(screen, R.id.addToFav));
        assertEquals(R.drawable.favouritesis, shownRes(article(2).get(), R.id.addToFav));

        FavActivity favourites = openFromMain(R.id.buttonalayegh, FavActivity.class);
        ListView listView = favourites.findViewById(R.id.listView);
        // Only article 2 was marked, so the favourites list has one row, and clicking it sends
        // shomare 2.
        assertEquals(1, listView.getAdapter().getCount());
        Intent open = clickRow(favourites, listView, 0);
        assertEquals(2, open.getIntExtra("shomare", 0));

        Tozihat opened = Robolectric.buildActivity(Tozihat.class, open).setup().get();
        opened.findViewById(R.id.addToFav).performClick();
        assertEquals(R.drawable.favouritesnot, shownRes(opened, R.id.addToFav));
        opened.finish();
        // The opened screen removed the favourite, and the test expects the list to be empty once
        // that screen's result reaches the favourites screen.
        shadowOf(favourites).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void shareSendsTheArticlesText() {
        Tozihat screen = article(5).get();
        screen.findViewById(R.id.sharee).performClick();
        // Share goes through a chooser. The send intent is the chooser's EXTRA_INTENT, and its
        // text must begin with the title, " : " and the description.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        ContentItem item = ARTICLES.getItem(4);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(item.getTitle() + " : " + item.getDescription()));
    }
}
