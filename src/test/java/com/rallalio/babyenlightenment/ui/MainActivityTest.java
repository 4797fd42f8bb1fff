/*
 * Tests HttpData against the content stub server, browsing and going back in MainActivity, the
 * first-start age dialog, and the play-time limit held in BaseFloatViewQmActivity's static fields.
 * The shared listener stores either the success object or the error string in answer. await polls
 * the looper until an answer arrives, then clears it for the next request. The time-limit tests
 * set hourMillis to 1 and clear the static handler and dialog, so that each launch starts the
 * limit afresh.
 */
package com.rallalio.babyenlightenment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.ListView;

import com.rallalio.babyenlightenment.ContentApi;
import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.dialog.SelectAgeDialog;
import com.rallalio.babyenlightenment.entity.DataTypeEnum;
import com.rallalio.babyenlightenment.entity.DetailsEntity;
import com.rallalio.babyenlightenment.http.HttpData;
import com.rallalio.babyenlightenment.utils.SPUtils2;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ContentApi {
    /**
     * Holds the latest answer: the success object, or the error string on failure.
     */
    private Object answer;
    private final BaseHttpListener listener = new BaseHttpListener() {
        @Override
        public void success(Object object) {
            answer = object;
        }

        @Override
        public void error(String error) {
            answer = error;
        }
    };

    /**
     * Clearing after reading means the next request cannot be satisfied by an earlier answer.
     */
    private Object await() throws InterruptedException {
        idleUntil(() -> answer != null);
        Object result = answer;
        answer = null;
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void httpDataFollowsThePostedIdAndPageAndToastsFailures() throws Exception {
        // Asks for category 1, page 2; the stub server's first album on that page has pid 16.
        HttpData.albumList(1, 2, listener);
        assertEquals(16, ((List<DetailsEntity>) await()).get(0).pid);
        // The cover passed in becomes each returned episode's photo.
        HttpData.videoList(11, 1, "cover", listener);
        DetailsEntity episode = ((List<DetailsEntity>) await()).get(1);
        assertEquals("两只老虎", episode.name);
        // Status 1 marks this episode as VIP-only, the same marking PlayServiceTest uses.
        assertEquals(1, episode.status);
        assertEquals(DataTypeEnum.Audio, episode.type);
        assertEquals("cover", episode.photo);

        // With the server stopped, classList fails: the listener gets an error string and exactly
        // one toast is shown. start brings the server back so the class-level stop still has a
        // process to end.
        stop();
        HttpData.classList(0, listener);
        assertEquals(String.class, await().getClass());
        assertEquals(1, ShadowToast.shownToastCount());
        start();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void browsesCategoriesAlbumsAndEpisodesAndBack() throws Exception {
        // Saving an age first keeps the age dialog from opening over the list.
        SPUtils2.saveAge(2);
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.lv_main);
        openFirstAlbum(list);
        assertEquals("两只老虎", list.getItemAtPosition(1));
        // Back walks up one level at a time: episodes, then 5 albums, then categories, then the
        // activity finishes.
        activity.onBackPressed();
        assertEquals(5, list.getCount());
        activity.onBackPressed();
        assertEquals("儿歌", list.getItemAtPosition(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksTheAgeOnce() {
        launch();
        SelectAgeDialog dialog = (SelectAgeDialog) ShadowDialog.getLatestDialog();
        // Pressing OK before choosing an age leaves the dialog open.
        dialog.findViewById(R.id.tv_select_age_ok).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_select_age_2).performClick();
        dialog.findViewById(R.id.tv_select_age_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, SPUtils2.getAge());
        launch();
        // The second launch adds no dialog, because an age is now saved.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static MainActivity startWithAge(int age) {
        SPUtils2.saveAge(age);
        // A 1 ms hour, and no handler or dialog left over from another test, so the limit fires
        // almost at once.
        BaseFloatViewQmActivity.hourMillis = 1;
        BaseFloatViewQmActivity.handler = null;
        BaseFloatViewQmActivity.dialog = null;
        MainActivity activity = launch();
        // Ten milliseconds of looper time is well past the 1 ms limit.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void playTimeLimitClosesEveryScreen() {
        MainActivity activity = startWithAge(1);
        assertTrue(BaseFloatViewQmActivity.dialog.isShowing());
        // At age 1 the limit dialog hides its negative button, and its positive button finishes
        // the screen.
        View cancel = BaseFloatViewQmActivity.dialog.findViewById(android.R.id.button2);
        assertEquals(View.GONE, cancel.getVisibility());
        BaseFloatViewQmActivity.dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(activity.isFinishing());

        startWithAge(3);
        // At age 3 the dialog is not showing after the same 10 ms.
        assertFalse(BaseFloatViewQmActivity.dialog.isShowing());
    }

    @Test
    public void playTimeLimitShowsOnTheScreenThatIsOpen() {
        SPUtils2.saveAge(1);
        BaseFloatViewQmActivity.hourMillis = 1;
        BaseFloatViewQmActivity.handler = null;
        BaseFloatViewQmActivity.dialog = null;
        // The first screen is destroyed before the limit fires; the dialog must appear on the
        // screen that is open at that moment.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity reopened = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(BaseFloatViewQmActivity.dialog.isShowing());
        // The dialog's base context is the reopened activity, not the destroyed one.
        assertSame(reopened, ((ContextWrapper) BaseFloatViewQmActivity.dialog.getContext()).getBaseContext());
    }
}
