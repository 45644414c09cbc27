/*
 * Runs a host app's path through the help-desk SDK as one Robolectric test against a
 * HelpDeskServer, printing what each screen shows rather than asserting. It saves the user info
 * and verifies the user with NetCloud.initUserInfo, submits a ticket from FeedBackActivity, and
 * opens that ticket in FeedBackDetailsActivity by the id the server gave it. It then follows the
 * detail button to OrderAttributeActivity and lists the ticket's fields. Each step waits on the
 * main looper with HelpDeskRun.waitUntil until the network reply has been applied.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDeskRun.id;
import static com.valvavia.cyvelix.HelpDeskRun.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.api.CallBack;
import com.cyvelix.init.UserInfo;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.model.Comment;
import com.cyvelix.model.UserField;
import com.cyvelix.utils.SDKPreference;
import com.dravitec.stubs.helpdesk.HelpDeskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Example (not part of the test suite): a host app's part with the help-desk SDK, against the
 * stand-in. Run: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        HelpDeskServer server = new HelpDeskServer("coach-app");
        // start is given 0, and the address to use is then read back with getAddress rather than
        // written out by hand.
        server.start(0);
        HelpDeskServer.trustInThisJvm();
        Context context = RuntimeEnvironment.getApplication();

        // 1. the host sets the user info, pointing the SDK at the help desk, and verifies the user
        UserInfo userInfo = new UserInfo();
        userInfo.setHelpAddress(server.getAddress());
        userInfo.setAppId("coach-app");
        userInfo.setEmail("coach@example.com");
        userInfo.setName("张教练");
        userInfo.setSdkName("驾校教练意见反馈");
        SDKPreference.saveUserInfo(userInfo, context);
        // A one-element array lets the anonymous callback record its outcome, because a captured
        // local must be effectively final. The wait below ends once either callback has written
        // it.
        final String[] verified = new String[1];
        NetCloud.initUserInfo(context, new CallBack() {
            @Override
            public void onSuccess(String result) {
                verified[0] = "成功 " + result;
            }

            @Override
            public void onFailure(String result) {
                verified[0] = "失败 " + result;
            }
        }, "coach@example.com", "coach-app");
        waitUntil(() -> verified[0] != null);
        System.out.println("initUserInfo: " + verified[0]);

        // 2. the host opens the feedback screen; the user writes a ticket and submits it
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class, new Intent(context, FeedBackActivity.class)).setup().get();
        System.out.println("FeedBackActivity: " + text(feedBack, "kf5_feed_back_title"));
        ((EditText) feedBack.findViewById(id("kf5_feed_back_content_et"))).setText("学员预约后在订单里看不到");
        waitUntil(() -> feedBack.findViewById(id("kf5_feed_back_submit")).isEnabled());
        feedBack.findViewById(id("kf5_feed_back_submit")).performClick();
        // The feedback screen finishing marks the end of the submit, so the ticket exists on the
        // server from here on.
        waitUntil(feedBack::isFinishing);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

        // 3. the host opens the ticket's conversation with the new ticket's id
        String ticketId = server.getTickets().get(0).id;
        Intent intent = new Intent(context, FeedBackDetailsActivity.class).putExtra("id", ticketId);
        FeedBackDetailsActivity details = Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(id("kf5_activity_feed_back_details_listview"));
        // The count is taken from the wrapped adapter, so header or footer rows cannot end the
        // wait before a comment has loaded.
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        System.out.println("FeedBackDetailsActivity: " + text(details, "kf5_feed_back_detail_title") + " (工单 " + ticketId + ")");
        // Subtracting the footer count keeps the loop off the footer rows, which the outer adapter
        // places after the items, so each row cast to Comment is a comment.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Comment comment = (Comment) list.getAdapter().getItem(i);
            System.out.println("  " + comment.getAuthor_name() + ": " + comment.getContent());
        }

        // 4. "详情" opens the ticket's fields
        details.findViewById(id("kf5_message_detail")).performClick();
        // Robolectric records the intent started by the detail button without opening it, so the
        // fields screen is built from that intent.
        Intent next = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        OrderAttributeActivity fields = Robolectric.buildActivity(OrderAttributeActivity.class, next).setup().get();
        ListView fieldList = (ListView) fields.findViewById(id("kf5_activity_order_attr_list_view"));
        waitUntil(() -> fieldList.getAdapter().getCount() > 0);
        System.out.println("OrderAttributeActivity: " + text(fields, "kf5_activity_order_attr_title"));
        for (int i = 0; i < fieldList.getAdapter().getCount(); i++) {
            UserField field = (UserField) fieldList.getAdapter().getItem(i);
            System.out.println("  " + field.getName() + ": " + field.getValue());
        }
        server.stop();
    }

    /**
     * Reads the text of the TextView found by resource name in the given activity.
     */
    private static String text(android.app.Activity activity, String idName) {
        return ((TextView) activity.findViewById(id(idName))).getText().toString();
    }
}
