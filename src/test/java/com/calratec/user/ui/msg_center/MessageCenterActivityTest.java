/*
 * Opens the message centre from the Mine tab and checks paging and read marking. The @Before
 * follows the message button to the screen it started and keeps that screen and its list in
 * fields. adapter and unreadDot then read from those fields, so every test works on the list
 * opened in @Before.
 */
package com.calratec.user.ui.msg_center;

import static com.calratec.user.UserCentreTestSupport.await;
import static com.calratec.user.UserCentreTestSupport.find;
import static com.calratec.user.UserCentreTestSupport.follow;
import static com.calratec.user.UserCentreTestSupport.login;
import static com.calratec.user.UserCentreTestSupport.mineTab;
import static com.calratec.user.UserCentreTestSupport.routeFromThisApp;
import static com.calratec.user.UserCentreTestSupport.startedClass;
import static com.calratec.user.UserCentreTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.foundation.bean.MessageItem;
import com.calratec.user.R;
import com.calratec.user.UserCentreTestSupport;
import com.calratec.user.adapter.MessageCenterAdapter;
import com.calratec.user.ui.loan.CurrentTermLoanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The seed user's message centre, opened from the Mine tab's message button (a tall screen shows a whole page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MessageCenterActivityTest {

    private MessageCenterActivity messages;
    private RecyclerView list;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void openFromTheMineTab() {
        routeFromThisApp();
        login();
        mineTab().findViewById(R.id.iv_message).performClick();
        // follow picks up the screen that the button started, built from its intent.
        messages = follow(MessageCenterActivity.class);
        list = messages.findViewById(R.id.rvMsgList);
    }

    @After
    public void closeScreens() {
        UserCentreTestSupport.closeScreens();
    }

    private MessageCenterAdapter adapter() {
        return (MessageCenterAdapter) list.getAdapter();
    }

    /** The dot of the row showing text. */
    private int unreadDot(String text) {
        // Climbs from the text view to its row, the list's direct child, and reads that row's dot.
        // The text must already be shown, since find returns nothing otherwise.
        View view = find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.tvUnread).getVisibility();
    }

    @Test
    public void listsTenMessagesAndLoadsTheRestAtTheEnd() {
        // Waits for at least the first ten messages, with m01 at the top.
        await(() -> adapter().getData().size() >= 10);
        assertEquals("m01", adapter().getData().get(0).getId());
        // Scrolling to the last row loads the next page: 10 plus the 2 remaining messages gives
        // 12, with m11 and m12 at indexes 10 and 11.
        list.scrollToPosition(adapter().getItemCount() - 1);
        await(() -> adapter().getData().size() == 12);
        assertEquals("m11", adapter().getData().get(10).getId());
        assertEquals("m12", adapter().getData().get(11).getId());
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadAndOpensItsPage() {
        String m01 = "您的第13期月供将于2023-04-15到期";
        await(() -> find(list, m01) != null);
        MessageItem first = adapter().getData().get(0);
        // State 2 marks an unread message here and shows a visible dot; after the tap it becomes 1
        // and the dot is gone.
        assertEquals("2", first.getState());
        assertEquals(View.VISIBLE, unreadDot(m01));

        tap(list, m01);
        assertEquals(CurrentTermLoanActivity.class.getName(), startedClass());
        // first is the adapter's own item object, so this passes only if the state changes on that
        // same object and the row is redrawn.
        await(() -> "1".equals(first.getState()) && unreadDot(m01) == View.GONE);
    }
}
