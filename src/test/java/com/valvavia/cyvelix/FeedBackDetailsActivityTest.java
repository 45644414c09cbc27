/*
 * Tests FeedBackDetailsActivity, the conversation screen for one ticket, against a HelpDeskServer
 * that HelpDeskRun.start launches; setUp also creates one ticket with a first comment. open
 * launches the screen with the ticket id as the "id" extra, and adapter reaches the comment list
 * through its header wrapper. The tests cover replies with and without images, blank text,
 * resending failed replies, a closed ticket, the detail screen, and paging, each waiting on the
 * main looper until a count or status is reached.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDeskRun.EMAIL;
import static com.valvavia.cyvelix.HelpDeskRun.NAME;
import static com.valvavia.cyvelix.HelpDeskRun.id;
import static com.valvavia.cyvelix.HelpDeskRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyvelix.adapter.FeedBackDetailAdapter;
import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.config.FeedBackDetailsActivityUIConfig;
import com.cyvelix.model.MessageStatu;
import com.dravitec.stubs.helpdesk.HelpDeskServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsActivityTest {

    private HelpDeskServer server;
    private HelpDeskServer.Ticket ticket;

    @Before
    public void setUp() throws Exception {
        server = HelpDeskRun.start();
        ticket = server.createTicket(EMAIL, "驾校教练意见反馈", NAME, "预约后看不到学员", Collections.<String>emptyList());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedBackDetailsActivity open() {
        Intent intent = new Intent(HelpDeskRun.context(), FeedBackDetailsActivity.class).putExtra("id", ticket.id);
        return Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
    }

    private static ListView list(FeedBackDetailsActivity activity) {
        return (ListView) activity.findViewById(id("kf5_activity_feed_back_details_listview"));
    }

    private static FeedBackDetailAdapter adapter(FeedBackDetailsActivity activity) {
        // The ListView holds a HeaderViewListAdapter, and the comments sit in the wrapped
        // FeedBackDetailAdapter, so counts taken here leave out header and footer rows.
        return (FeedBackDetailAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static void send(FeedBackDetailsActivity activity, String text) {
        ((EditText) activity.findViewById(id("kf5_activity_feed_back_content"))).setText(text);
        activity.findViewById(id("kf5_activity_feed_back_submit")).performClick();
    }

    @Test
    public void listsCommentsAndSendsReplyWithImage() throws Exception {
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 1);
        assertEquals("预约后看不到学员", adapter(activity).getItem(0).getContent());

        // The choice button opens the image area, pick attaches reply.png through its select
        // button, and the back button is tapped before the text is sent.
        activity.findViewById(id("kf5_activity_feed_back_choice_img")).performClick();
        FeedBackActivityTest.pick(activity, id("kf5_activity_feed_back_select_img"), HelpDeskRun.image("reply.png", Color.GREEN));
        activity.findViewById(id("kf5_activity_feed_back_back_img")).performClick();
        send(activity, "已经重新登录，还是不行");
        // a second tap while the image uploads sends nothing more
        activity.findViewById(id("kf5_activity_feed_back_submit")).performClick();

        waitUntil(() -> adapter(activity).getCount() == 2 && adapter(activity).getItem(1).getMessageStatu() == MessageStatu.SUCCESS);
        assertEquals("已经重新登录，还是不行", adapter(activity).getItem(1).getContent());
        // On the server the reply is the ticket's second comment, written under the saved user
        // name, and its one token names reply.png.
        HelpDeskServer.Comment reply = ticket.comments.get(1);
        assertEquals("已经重新登录，还是不行", reply.content);
        assertEquals(NAME, reply.author);
        assertEquals("reply.png", server.getAttachment(reply.tokens.get(0)).name);

        // two replies sent before the first answer each get their own status
        send(activity, "第一条");
        send(activity, "第二条");
        // Both replies must reach SUCCESS at their own rows 2 and 3, and the server must hold four
        // comments, so the answer to one reply does not settle the other.
        waitUntil(() -> adapter(activity).getCount() == 4 && adapter(activity).getItem(2).getMessageStatu() == MessageStatu.SUCCESS
                && adapter(activity).getItem(3).getMessageStatu() == MessageStatu.SUCCESS);
        assertEquals(4, ticket.comments.size());
    }

    @Test
    public void emptyReplyIsRefused() {
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 1);
        // Whitespace only counts as empty: a toast asks for content, and the server still has its
        // one comment.
        send(activity, "   ");
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ticket.comments.size());
    }

    @Test
    public void failedReplyIsResentOnLongPress() throws Exception {
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 1);
        // With the ticket closed, the reply is expected to fail, so the new row at index 1 ends
        // FAILED.
        server.setStatus(ticket.id, HelpDeskServer.STATUS_CLOSED);
        send(activity, "请尽快处理");
        waitUntil(() -> adapter(activity).getItem(1).getMessageStatu() == MessageStatu.FAILED);

        server.setStatus(ticket.id, HelpDeskServer.STATUS_NEW);
        ListView list = list(activity);
        // The long press is fired straight through the list's listener on position 1, the failed
        // row, and the confirmation is then answered with 确定.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        HelpDeskRun.tapInLatestDialog("确定");
        waitUntil(() -> adapter(activity).getItem(1).getMessageStatu() == MessageStatu.SUCCESS);
        assertEquals("请尽快处理", ticket.comments.get(1).content);

        // offline: a reply and its resend fail and can be resent; an image upload says so
        server.stop();
        send(activity, "还在吗");
        waitUntil(() -> adapter(activity).getItem(2).getMessageStatu() == MessageStatu.FAILED);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        HelpDeskRun.tapInLatestDialog("确定");
        // A resend made while offline leaves the row FAILED again, so it can still be resent
        // later.
        waitUntil(() -> adapter(activity).getItem(2).getMessageStatu() == MessageStatu.FAILED);
        activity.findViewById(id("kf5_activity_feed_back_choice_img")).performClick();
        FeedBackActivityTest.pick(activity, id("kf5_activity_feed_back_select_img"), HelpDeskRun.image("offline.png", Color.RED));
        activity.findViewById(id("kf5_activity_feed_back_back_img")).performClick();
        send(activity, "附图");
        // With an image attached offline, the upload ends with the network toast and no row is
        // added, so the list stays at three.
        waitUntil(() -> "网络未连接，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, adapter(activity).getCount());
    }

    @Test
    public void closedTicketHidesTheSendBar() {
        server.setStatus(ticket.id, HelpDeskServer.STATUS_CLOSED);
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(id("kf5_send_layout")).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(id("kf5_activity_feed_back_replace_tv")).getVisibility());
    }

    @Test
    public void detailButtonFollowsTheAttributeSetting() {
        FeedBackDetailsActivityUIConfig config = new FeedBackDetailsActivityUIConfig();
        config.setTvAttrVisible(false);
        // The UI config is set statically, so the finally block restores null even if an assertion
        // fails.
        CYVELIXActivityUIConfig.setFeedBackDetailsActivityUIConfig(config);
        try {
            FeedBackDetailsActivity activity = open();
            // With the attribute view turned off, the detail button is INVISIBLE while the title
            // stays VISIBLE.
            assertEquals(View.INVISIBLE, activity.findViewById(id("kf5_message_detail")).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(id("kf5_feed_back_detail_title")).getVisibility());
        } finally {
            CYVELIXActivityUIConfig.setFeedBackDetailsActivityUIConfig(null);
        }
    }

    @Test
    public void detailOpensTheTicketFields() {
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 1);
        activity.findViewById(id("kf5_message_detail")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent instead of launching it, so the fields screen is
        // built by hand from that intent.
        assertEquals(OrderAttributeActivity.class.getName(), next.getComponent().getClassName());

        OrderAttributeActivity fields = Robolectric.buildActivity(OrderAttributeActivity.class, next).setup().get();
        ListView listView = (ListView) fields.findViewById(id("kf5_activity_order_attr_list_view"));
        waitUntil(() -> listView.getAdapter().getCount() > 0);
        // The fields list starts with the ticket number, whose value is the ticket id, and index 2
        // holds the status, STATUS_NEW.
        assertEquals("工单编号", ((com.cyvelix.model.UserField) listView.getAdapter().getItem(0)).getName());
        assertEquals(ticket.id, ((com.cyvelix.model.UserField) listView.getAdapter().getItem(0)).getValue());
        assertEquals(HelpDeskServer.STATUS_NEW, ((com.cyvelix.model.UserField) listView.getAdapter().getItem(2)).getValue());
    }

    /** Paging: scrolling to the bottom loads the next page until the server's next_page runs out. */
    @Test
    public void scrollingLoadsTheNextPageAndStopsAtTheLast() {
        // The 149 added comments plus the one from setUp make 150. The first load shows 100, one
        // scroll to the bottom loads the other 50, and a second scroll finds no next page.
        for (int i = 0; i < 149; i++) {
            server.addComment(ticket, NAME, "补充" + i, Collections.<String>emptyList());
        }
        FeedBackDetailsActivity activity = open();
        waitUntil(() -> adapter(activity).getCount() == 100);

        scrollToBottom(activity);
        waitUntil(() -> adapter(activity).getCount() == 150);
        scrollToBottom(activity);
        // waitUntil gets a plain deadline, so the looper runs for 1.5 seconds and gives any
        // further page request time to land before the count is checked to stay at 150.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(150, adapter(activity).getCount());
    }

    private static void scrollToBottom(FeedBackDetailsActivity activity) {
        ListView list = list(activity);
        // The scroll listener is read from AbsListView's private field mOnScrollListener, since
        // the list has no public getter for it.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int size = adapter(activity).getCount();
        // The visible and total counts are both size + 1, one row past the adapter's items, so the
        // bottom appears in view; for 100 items this passes 0, 101, 101, followed by the idle
        // state change.
        listener.onScroll(list, 0, size + 1, size + 1);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
