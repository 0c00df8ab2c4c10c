/*
 * Drives the lesson screens with Robolectric: a lesson is opened by tapping a row of
 * LessonActivity's list or by starting LessonBottomNavigation directly, then each
 * bottom-navigation tab is selected and its list, empty panel, dialog or started activity is
 * checked. Every tab switch goes through select, which idles the main looper so the tab's views
 * exist before they are read. Text shown only after loading is read after the inherited waitFor,
 * and playback is checked through Robolectric's MediaPlayer and VideoView shadows.
 */
package com.lanridor.garrmmarapp.fragment;

import static com.lanridor.garrmmarapp.BrowseTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanridor.garrmmarapp.AppTest;
import com.lanridor.garrmmarapp.R;
import com.lanridor.garrmmarapp.Utils.WebUtils;
import com.lanridor.garrmmarapp.activity.LessonActivity;
import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.activity.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class LessonTest extends AppTest {

    /** A lesson of the first category of the first standard, opened from its list. */
    private static LessonBottomNavigation lesson(int row) {
        // The extras pick category 1 of standard 1; row is a position in that category's lesson
        // list, and row 0 is the lesson whose media the tests below expect.
        Intent intent = new Intent(app(), LessonActivity.class)
                .putExtra("cat_Name", "Science").putExtra("cat_id", "1").putExtra("std_id", "1");
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        // getChildAt indexes only the rows laid out on screen, so row must be visible; the click
        // is expected to start LessonBottomNavigation.
        list(lessons, R.id.rviewlesson).getChildAt(row).performClick();
        return next(lessons, LessonBottomNavigation.class);
    }

    private static void select(LessonBottomNavigation lesson, int item) {
        ((BottomNavigationView) lesson.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Runs what the selection posted to the main thread, so the chosen tab's fragment and
        // views exist before any lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView tab(LessonBottomNavigation lesson, int item, int listId) {
        select(lesson, item);
        return list(lesson, listId);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void lessonOpensOnItsDescription() {
        LessonBottomNavigation lesson = lesson(0);
        assertEquals("Parts of a plant", lesson.getSupportActionBar().getTitle());
        TextView description = lesson.findViewById(R.id.txtDescription);
        // The description is filled in after the screen opens, so reading it at once could see
        // empty text.
        waitFor(() -> description.getText().length() > 0);
        assertEquals("Plants have roots, a stem, leaves and flowers.", description.getText().toString());
    }

    @Test
    public void audioTabListsFilesAndPlaysTheTappedOne() {
        LessonBottomNavigation lesson = lesson(0);
        RecyclerView audio = tab(lesson, R.id.nav_audio, R.id.rviewAudio);
        assertEquals(2, audio.getChildCount());
        assertEquals("song.wav", text(audio, 1, R.id.txt_AudioUrl));
        // ShadowMediaPlayer rejects a data source that has no media info registered, so this must
        // come before the tap; MediaInfo(1000, 0) is a 1000 ms clip that prepares with no delay,
        // and the source uses the same ImagePath plus file name the fragment is expected to play.
        DataSource song = DataSource.toDataSource(WebUtils.ImagePath + "song.wav");
        ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(1000, 0));

        audio.getChildAt(1).performClick();
        // Lets the posted prepare and start run, so isPlaying can be true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(song, shadowOf(AudioFragment.mediaPlayer).getDataSource());
        assertTrue(AudioFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void videoTabListsVideosAndOpensThePlayer() {
        LessonBottomNavigation lesson = lesson(0);
        RecyclerView videos = tab(lesson, R.id.nav_video, R.id.rviewVideo);
        assertEquals(2, videos.getChildCount());
        videos.getChildAt(1).performClick();
        VideoViewActivity player = next(lesson, VideoViewActivity.class);
        assertEquals(WebUtils.ImagePath + "plants.mp4", player.getIntent().getStringExtra("video_url"));
    }

    @Test
    public void imagesTabShowsBothAndOpensTheFullImage() {
        LessonBottomNavigation lesson = lesson(0);
        RecyclerView images = tab(lesson, R.id.nav_images, R.id.rviewlessonImage);
        assertEquals(2, images.getChildCount());
        images.getChildAt(0).findViewById(R.id.imglessonImage).performClick();
        // getLatestDialog gives the dialog shown most recently, which is expected to be the
        // full-image one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.fullimage));
        dialog.findViewById(R.id.ivCancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void documentsTabListsBothAndOpensAViewer() {
        LessonBottomNavigation lesson = lesson(0);
        RecyclerView documents = tab(lesson, R.id.nav_doc, R.id.rviewDesc);
        assertEquals(2, documents.getChildCount());
        assertEquals("worksheet.pdf", text(documents, 0, R.id.txt_pdf));
        assertEquals("notes.txt", text(documents, 1, R.id.txt_pdf));

        documents.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the second call below
        // sees the second click's intent, not this one again.
        Intent pdf = shadowOf(lesson).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(WebUtils.ImagePath + "worksheet.pdf", pdf.getDataString());
        // Each file's MIME type is expected to follow its extension: .pdf gives application/pdf
        // and .txt gives text/plain.
        assertEquals("application/pdf", pdf.getType());
        documents.getChildAt(1).performClick();
        Intent text = shadowOf(lesson).getNextStartedActivity();
        assertEquals(WebUtils.ImagePath + "notes.txt", text.getDataString());
        assertEquals("text/plain", text.getType());
    }

    private static Intent plants() {
        // Starts the tab screen directly with lesson 1's id and name, skipping the category and
        // lesson lists.
        return new Intent(app(), LessonBottomNavigation.class).putExtra("less_id", "1").putExtra("less_name", "Parts of a plant");
    }

    @Test
    public void lessonWithoutMediaShowsEachTabsEmptyPanel() {
        showsEachTabsEmptyPanel(lesson(1));
    }

    @Test
    public void emptyMediaListsShowEachTabsEmptyPanel() throws Exception {
        // Every answer is replaced by this body, a description plus four empty media arrays, so
        // each tab gets a list with no entries at all.
        answerAll("{\"responsecode\":\"200\",\"reg_data\":{\"0\":{\"description\":\"Rain\"},"
                + "\"document\":[],\"image\":[],\"video\":[],\"audio\":[]}}");
        showsEachTabsEmptyPanel(Robolectric.buildActivity(LessonBottomNavigation.class, plants()).setup().get());
    }

    private static void showsEachTabsEmptyPanel(LessonBottomNavigation lesson) {
        // Each row holds a navigation item, the empty panel its tab must show and the list it must
        // hide.
        int[][] tabs = {{R.id.nav_images, R.id.noImageLayout, R.id.rviewlessonImage},
                {R.id.nav_audio, R.id.noAudioLayout, R.id.rviewAudio},
                {R.id.nav_video, R.id.noVideoLayout, R.id.rviewVideo},
                {R.id.nav_doc, R.id.noDescriptionLayout, R.id.rviewDesc}};
        for (int[] tab : tabs) {
            select(lesson, tab[0]);
            // The panel appears only once the tab's data has arrived, hence waitFor; tab is the
            // loop variable and effectively final, so the lambda can capture it.
            waitFor(() -> lesson.findViewById(tab[1]).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, lesson.findViewById(tab[2]).getVisibility());
        }
    }

    @Test
    public void tabsComeBackWhenTheScreenIsRecreated() {
        ActivityController<LessonBottomNavigation> controller = Robolectric.buildActivity(LessonBottomNavigation.class, plants()).setup();
        // Each tab is shown once before the activity is recreated, so recreation runs with all
        // four tabs already visited.
        for (int item : new int[]{R.id.nav_images, R.id.nav_video, R.id.nav_doc, R.id.nav_audio})
            select(controller.get(), item);
        controller.recreate();
        TextView description = controller.get().findViewById(R.id.txtDescription);
        waitFor(() -> description.getText().length() > 0);
        assertEquals("Plants have roots, a stem, leaves and flowers.", description.getText().toString());
    }

    @Test
    public void videoGoesOnFromWhereItStoodAfterPauseOrTurning() {
        Intent intent = new Intent(app(), VideoViewActivity.class).putExtra("video_url", WebUtils.ImagePath + "intro.mp4");
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = controller.get().findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        video.seekTo(4000);
        // Pausing the activity must stop the video, and resuming must start it again at the 4000
        // ms position set by seekTo.
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        assertTrue(video.isPlaying());
        assertEquals(4000, video.getCurrentPosition());

        // Recreation builds a new VideoView, so the playing state and the 4000 ms position must be
        // carried over by the activity itself.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView turned = controller.get().findViewById(R.id.videoView);
        assertTrue(turned.isPlaying());
        assertEquals(4000, turned.getCurrentPosition());
    }
}
