/*
 * Runs the training's document screens under Robolectric. Before each test, a forced full sync
 * fills persistence with training 10 and the files it downloads, and that training becomes the
 * current one. Each test then opens the home screen, switches it to the documents list through the
 * menu, finds a row by the name it shows and clicks it. It then checks the screen that starts: the
 * document screen, the video screen or a browser intent. The audio tests skip the list and start
 * the document screen directly, after giving the player shadow a length for the song's URL.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SyncResult;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.gui.activity.DocumentActivity;
import com.ixberia.iom_learning_lib.gui.activity.MainActivity;
import com.ixberia.iom_learning_lib.gui.activity.VideoActivity;
import com.ixberia.iom_learning_lib.gui.entities.Document;
import com.ixberia.iom_learning_lib.gui.entities.enums.DocumentType;
import com.ixberia.iom_learning_lib.http.sync.SyncAdapter;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The training's documents, opened from the home's menu after a full sync stored their files.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends LearnTestSupport {

    /** Downloads the training's files as the sync does once the user is logged in. */
    @Before
    public void downloadFiles() {
        PreferenceHelper.setForceSync(true);
        // The sync runs in this call, so when it returns the training and its downloaded files are
        // already stored for the next line to read.
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(null, new Bundle(), RuntimeEnvironment.getApplication().getString(R.string.content_authority), null, new SyncResult());
        // Re-reads training 10 after the sync so that resource() sees the file paths the sync
        // stored, not an earlier copy.
        training = PersistenceService.getInstance().getTraining(10L);
        TrainingService.getInstance().setCurrentTraining(training);
    }

    /**
     * Matches labels exactly and returns the first match among the training's additional
     * resources. An unknown label fails the test with that label as the message instead of
     * returning null.
     */
    private URLResource resource(String label) {
        for (URLResource resource : training.getTraining().getAdditionalResources()) {
            if (resource.getLabel().equals(label)) {
                return resource;
            }
        }
        throw new AssertionError(label);
    }

    /** Opens the documents from the home's menu. */
    private MainActivity documents() {
        // Each call opens the home screen again through the support class, so a test that calls
        // documents() or click() twice works on two home activities.
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_documents);
        // The menu click only queues the fragment switch. Running pending transactions here puts
        // the list in the layout before findViewById looks for it.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Clicks the document of the given name in the list. */
    private MainActivity click(String name) {
        MainActivity main = documents();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Walks every adapter position and reads each row's name, and clicks the first row whose
        // name equals the argument. No row with that name fails the test with the name.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            if (text(row(main, position), R.id.documentNameTextView).equals(name)) {
                row(main, position).performClick();
                return main;
            }
        }
        throw new AssertionError(name);
    }

    /** Whether the image a view shows (the last layer of a cross-fade) is wider than high; null without one. */
    private static Boolean wide(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof LayerDrawable) {
            // A cross-fade shows a LayerDrawable whose last layer is the image being faded in.
            // Taking that layer means the check sees the new image, not the placeholder under it.
            drawable = ((LayerDrawable) drawable).getDrawable(((LayerDrawable) drawable).getNumberOfLayers() - 1);
        }
        // For example, a 200x100 image gives true and a 100x200 image gives false; a square gives
        // false too. Null tells waitFor callers that no image is set yet, and
        // Boolean.TRUE.equals(null) is false, so they keep polling.
        return drawable == null ? null : drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight();
    }

    @Test
    public void theHomeListsTheNoteAndTheResourcesOfKnownKinds() {
        MainActivity main = documents();
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            names.add(text(row(main, position), R.id.documentNameTextView));
        }
        // The checklist is plain text, a kind no screen opens.
        assertEquals(List.of("Note", "WHO hand hygiene", "Hygiene guide", "Poster", "Washing steps", "Hygiene song", "Rubbing clip"), names);
        // Row 2 is the guide, the PDF, so it must carry the PDF icon; getCreatedFromResId tells
        // which resource the drawable was inflated from.
        assertEquals(R.drawable.ic_file_pdf_box_white_24dp, shadowOf(((ImageView) row(main, 2).findViewById(R.id.documentImageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anImageShowsInTheZoomView() throws Exception {
        DocumentActivity document = openStarted(click("Poster"), DocumentActivity.class);
        assertEquals("Poster", document.getTitle().toString());
        ZoomageView image = document.findViewById(R.id.imageView);
        // The image loads asynchronously, so the test polls until the shown image is landscape
        // instead of asserting right after the screen starts.
        waitFor(() -> Boolean.TRUE.equals(wide(image)));
    }

    @Test
    public void aGalleryListsItsImagesAndOpensOne() throws Exception {
        DocumentActivity document = openStarted(click("Washing steps"), DocumentActivity.class);
        RecyclerView thumbnails = document.findViewById(R.id.recyclerView);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // Step 1 is wider than high, step 2 higher than wide.
        ImageView image = ((ViewGroup) document.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.content);
        waitFor(() -> Boolean.TRUE.equals(wide(image)));
        // Clicking the second thumbnail swaps the large image. The test sees the swap as the
        // orientation flipping from wide to high.
        row(document, 1).performClick();
        waitFor(() -> Boolean.FALSE.equals(wide(image)));
    }

    @Test
    public void audioAndVideoPlayInVideoActivity() {
        for (String name : List.of("Hygiene song", "Rubbing clip")) {
            // The list opens both the audio row and the video row in VideoActivity. The player
            // must point at the local file the sync stored, as a file URI, and be set to play once
            // ready.
            VideoActivity video = openStarted(click(name), VideoActivity.class);
            PlayerView playerView = video.findViewById(R.id.playerView);
            assertEquals(Uri.fromFile(new File(resource(name).getFilePath())), playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri);
            assertTrue(playerView.getPlayer().getPlayWhenReady());
        }
    }

    @Test
    public void theNoteShows() {
        DocumentActivity document = openStarted(click("Note"), DocumentActivity.class);
        assertEquals("Take off rings and watches before your shift.", text(document.findViewById(R.id.content), R.id.noteTextView));
    }

    @Test
    public void aWebLinkOpensTheBrowser() {
        // A web link starts none of the app's screens. The next started intent is a VIEW intent on
        // the resource's address, left to whatever app handles it.
        Intent intent = shadowOf(click("WHO hand hygiene")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.who.int/campaigns/world-hand-hygiene-day"), intent.getData());
    }

    @Test
    public void aPdfReachesTheViewerWhoseFailureClosesTheScreen() throws Exception {
        String path = resource("Hygiene guide").getFilePath();
        // Proving that the sync wrote the PDF first means the failure below comes from the
        // renderer, not from a missing file.
        assertTrue(new File(path).isFile());
        DocumentActivity document = openStarted(click("Hygiene guide"), DocumentActivity.class);
        // The screen finishes itself once the viewer reports the error, so the test waits for it.
        // The user sees the same toast as for a missing file.
        waitFor(document::isFinishing);
        assertEquals("The file could not be found.", toast());
        // The viewer opened the file and failed in its native renderer, which the JVM host lacks.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("PDFFragment").get(0);
        assertEquals("Could not load " + path, log.msg);
        // The throwable is the assertion message, so a different failure shows its type in the
        // report.
        assertTrue(String.valueOf(log.throwable), log.throwable instanceof UnsatisfiedLinkError);
    }

    @Test
    public void aMissingFileShowsTheError() throws Exception {
        // As a failed download leaves it.
        URLResource poster = resource("Poster");
        // Saving a null path makes the document screen find no file. Unlike the PDF case it
        // finishes while starting, so the assertion needs no wait.
        poster.setFilePath(null);
        PersistenceService.getInstance().updateResources(List.of(poster));
        DocumentActivity document = openStarted(click("Poster"), DocumentActivity.class);
        assertTrue(document.isFinishing());
        assertEquals("The file could not be found.", toast());
    }

    /** Opens the song as an audio document; its fragment plays the URL the sync stored, which Robolectric's player knows as a minute long. */
    private DocumentActivity openSong() {
        URLResource song = resource("Hygiene song");
        // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay. Without this entry the
        // player shadow has no media for the URL and cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = open(MainActivity.class, null);
        // Starts the screen with an AUDIO document directly, because the list opens audio rows in
        // VideoActivity instead.
        DocumentActivity.startActivity(main, new Document(DocumentType.AUDIO, song.getLabel(), song));
        return openStarted(main, DocumentActivity.class);
    }

    @Test
    public void anAudioDocumentPlaysPausesAndSeeks() {
        DocumentActivity document = openSong();
        SeekBar seekBar = document.findViewById(R.id.audioSeekBar);
        ImageView button = document.findViewById(R.id.audioButton);
        // The bar counts seconds: 60000 ms / 1000 gives a maximum of 60.
        assertEquals(60, seekBar.getMax());

        button.performClick();
        // Idling the main looper for 2 s lets the shadow player advance 2 s, and the screen moves
        // the bar from the player's position, so progress reads 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_pause_black_48dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(2, seekBar.getProgress());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The user drags the bar to 0:30.
        listener.onStartTrackingTouch(seekBar);
        // Only a change with fromUser true, sent between start and stop of tracking, counts as the
        // user's seek.
        listener.onProgressChanged(seekBar, 30, true);
        listener.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The seek to 30 plus one more second of play gives 31.
        assertEquals(31, seekBar.getProgress());

        button.performClick();
        // After the pause, 2 s of idling leave the position, so the bar stays at 31 and the button
        // shows play again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_play_arrow_black_48dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(31, seekBar.getProgress());
    }

    @Test
    public void anAudioDocumentsBarFollowsThePlayAfterTheUserHeldIt() {
        DocumentActivity document = openSong();
        SeekBar seekBar = document.findViewById(R.id.audioSeekBar);
        document.findViewById(R.id.audioButton).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The user holds the bar for a second, drags it to 0:30 and lets go.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // The bar is held while a second passes. The player keeps moving during the hold, but the
        // bar must not lose the user's drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        listener.onProgressChanged(seekBar, 30, true);
        listener.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The seek to 30 plus 2 s of play gives 32, so the bar follows the player again after
        // release and the held second is not added on top.
        assertEquals(32, seekBar.getProgress());
    }

    @Test
    public void theNoteStaysWhenTheScreenIsRestoredWithoutBeingShown() {
        // Takes the note screen's intent from the started intents instead of launching it, so that
        // the screen can be built three times from the same intent.
        Intent intent = shadowOf(click("Note")).getNextStartedActivity();
        Bundle saved = new Bundle();
        // First life: shown in full, then stopped, and its state saved into saved.
        Robolectric.buildActivity(DocumentActivity.class, intent).setup().pause().stop().saveInstanceState(saved).destroy();
        // Android restores the screen behind another one and saves it again before it shows.
        Bundle savedAgain = new Bundle();
        // Second life: only created from saved and saved again, never started. The note has to
        // survive a save made from this state too.
        Robolectric.buildActivity(DocumentActivity.class, intent).create(saved).saveInstanceState(savedAgain).destroy();
        // Third life: set up in full from the second save, where the note must still show.
        DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, intent).setup(savedAgain).get();
        assertEquals("Take off rings and watches before your shift.", text(document.findViewById(R.id.content), R.id.noteTextView));
    }
}
