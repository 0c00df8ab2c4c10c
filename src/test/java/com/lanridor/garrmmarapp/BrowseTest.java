/*
 * Robolectric tests that walk the browse path from the home screen to standards, categories and
 * lessons, served by the local web API that AppTest starts. Each test stores a log-in for user "1"
 * and builds HomeActivity. It then waits with list until a list has laid out every row, clicks a
 * row, and follows the started intent with next, which checks the activity class before building
 * it.
 */
package com.lanridor.garrmmarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.CategoryActivity;
import com.lanridor.garrmmarapp.activity.HomeActivity;
import com.lanridor.garrmmarapp.activity.LessonActivity;
import com.lanridor.garrmmarapp.activity.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class BrowseTest extends AppTest {

    /**
     * Waits, within waitFor's 15-second limit, until the adapter is set and the laid-out child
     * count equals its item count, so callers can index rows right away. QuizTest reuses it.
     */
    public static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stores the user id and the login flag, as a log-in would, before HomeActivity runs its
     * startup.
     */
    private static HomeActivity home() {
        storeLogin("1");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeShowsStandardsAndSlidesThatOpenTheirVideo() {
        HomeActivity home = home();
        RecyclerView standards = list(home, R.id.rviewStandard);
        assertEquals(3, standards.getChildCount());
        assertEquals("5th", text(standards.getChildAt(0), R.id.txtStdName));
        ViewPager pager = home.findViewById(R.id.pager);
        // The pager gets its adapter after the answer arrives and gets children only once it lays
        // them out, so both are awaited.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        VideoViewActivity player = next(home, VideoViewActivity.class);
        String url = WebUtils.ImagePath + "intro.mp4";
        assertEquals(url, player.getIntent().getStringExtra("video_url"));
        // Runs posted main-thread work before reading the URI the player's VideoView was given.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void standardOpensItsCategories() {
        HomeActivity home = home();
        // The click goes to lytstd inside the row, not to the row view itself.
        list(home, R.id.rviewStandard).getChildAt(0).findViewById(R.id.lytstd).performClick();
        CategoryActivity categories = next(home, CategoryActivity.class);
        assertEquals("5th", categories.getSupportActionBar().getTitle());
        RecyclerView list = list(categories, R.id.rviewcategory);
        assertEquals(2, list.getChildCount());
        assertEquals("Marathi", text(list.getChildAt(1), R.id.txtCategory));
    }

    /**
     * Index 0 or 1 picks a row of the category list; each call replays the whole path from home.
     */
    private static LessonActivity lessons(int category) {
        HomeActivity home = home();
        list(home, R.id.rviewStandard).getChildAt(0).findViewById(R.id.lytstd).performClick();
        CategoryActivity categories = next(home, CategoryActivity.class);
        list(categories, R.id.rviewcategory).getChildAt(category).performClick();
        return next(categories, LessonActivity.class);
    }

    @Test
    public void categoryOpensItsLessonsAndRefreshes() throws Exception {
        LessonActivity lessons = lessons(0);
        RecyclerView list = list(lessons, R.id.rviewlesson);
        assertEquals(2, list.getChildCount());
        assertEquals("Parts of a plant", text(list.getChildAt(0), R.id.txtLessonName));

        // Kept to prove that the refresh built a new adapter rather than reusing this one.
        RecyclerView.Adapter before = list.getAdapter();
        SwipeRefreshLayout swipe = lessons.findViewById(R.id.swipeViewHome);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a swipe would, and a renamed field fails with
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == 2);
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void categoryWithoutLessonsShowsEmptyPanel() {
        LessonActivity lessons = lessons(1);
        // The second category has no lessons, so the test waits for the empty panel before
        // checking that the list is hidden.
        waitFor(() -> lessons.findViewById(R.id.noCategoryLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lessons.findViewById(R.id.rviewlesson).getVisibility());
    }

    @Test
    public void noNetworkShowsNoInternetPanel() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen decides at once, so the checks need no waiting; the
        // activity is built without extras.
        shadowOf(manager).setActiveNetworkInfo(null);
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.noInternetCategoryLayout).getVisibility());
        assertEquals(View.GONE, lessons.findViewById(R.id.rviewlesson).getVisibility());
    }
}
