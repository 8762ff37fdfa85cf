/*
 * Drives the search screen as the app routes to it, with the city set to Beijing before each test.
 * Each test opens a fresh screen through search(fromType). It then idles the main looper until a
 * background reply fills the hot-word tags or the suggestion list, taps an entry, and checks for
 * result code 98. The history outlives a screen within one test, so a second search(...) sees what
 * the first stored.
 */
package com.calratec.car.ui;

import static com.calratec.car.CarTestSupport.click;
import static com.calratec.foundation.FoundationTestSupport.await;
import static com.calratec.foundation.FoundationTestSupport.nextScreen;
import static com.calratec.foundation.FoundationTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.car.CarTestSupport;
import com.calratec.car.R;
import com.calratec.foundation.FoundationTestSupport;
import com.calratec.foundation.router.RouterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page: hot words, suggestions while typing, the history, and the keyword handed back. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void inBeijing() {
        CarTestSupport.inBeijing();
    }

    /**
     * fromType goes to route2SearchActivity unchanged. The tests expect six hot words for type 1
     * and five for type 2. The router call binds to a BaseActivity, so a started foundation screen
     * serves as host.
     */
    private static Activity search(int fromType) {
        Activity host = FoundationTestSupport.activity();
        // Emptying the queue of started intents first means nextScreen returns the search screen
        // and not an intent left by starting the host.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RouterUtils.route2SearchActivity(fromType, host);
        return start(nextScreen());
    }

    @Test
    public void aHotWordIsHandedBackAndKeptInTheHistory() {
        Activity search = search(1);
        TagContainerLayout hot = search.findViewById(R.id.tag_hot_search);
        // The tags fill only when the reply arrives, so clicking '丰田' before this wait would find
        // no such tag.
        await(() -> hot.getTags().size() == 6);
        click(search, "丰田");
        assertEquals(98, shadowOf(search).getResultCode());
        assertEquals("丰田", shadowOf(search).getResultIntent().getStringExtra("keyword"));
        // A second type-1 screen reads the history back; its tags fill after start, hence the
        // wait.
        TagContainerLayout history = search(1).findViewById(R.id.tag_history);
        await(() -> history.getTags().contains("丰田"));
    }

    @Test
    public void switchingToATypeWithHistoryShowsIt() {
        Activity used = search(2);
        TagContainerLayout hot = used.findViewById(R.id.tag_hot_search);
        await(() -> hot.getTags().size() == 5);
        click(used, "速腾");
        // The type-2 tap stored '速腾'. This type-3 screen is cleared with iv_clear and then
        // switched with tv_menu_sh_car, after which ll_history must turn visible.
        Activity search = search(3);
        search.findViewById(R.id.iv_clear).performClick();
        search.findViewById(R.id.tv_menu_sh_car).performClick();
        await(() -> search.findViewById(R.id.ll_history).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void typingSuggestsCarsAndASuggestionIsHandedBack() {
        Activity search = search(1);
        ((EditText) search.findViewById(R.id.et_searchcontent)).setText("大众");
        RecyclerView suggestions = search.findViewById(R.id.rv_search);
        // Moves the main looper's clock 600 ms ahead so work the text change posted with a delay
        // becomes due; await alone runs only what is already due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        await(() -> suggestions.getAdapter().getItemCount() == 7);
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would return null.
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 1080, 1920);
        suggestions.getChildAt(0).performClick();
        assertEquals(98, shadowOf(search).getResultCode());
    }
}
