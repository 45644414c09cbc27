/*
 * Tests the NetCloud calls a host makes outside the screens, against a HelpDeskServer that
 * HelpDeskRun.start launches with the saved user info before each test and that is stopped after
 * it. One shared CallBack appends "ok " or "failed " plus the reply to results. Each test waits
 * for the list to grow by one per call and checks the entries in call order.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDeskRun.APP_ID;
import static com.valvavia.cyvelix.HelpDeskRun.EMAIL;
import static com.valvavia.cyvelix.HelpDeskRun.context;
import static com.valvavia.cyvelix.HelpDeskRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.utils.HttpUpload;
import com.dravitec.stubs.helpdesk.HelpDeskServer;
import com.zaldarix.model.FilePath;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The setup calls a host makes: user init, push tokens, file download. */
@RunWith(RobolectricTestRunner.class)
public class NetCloudTest {

    private HelpDeskServer server;
    private final List<String> results = new ArrayList<>();

    private final CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(String result) {
            results.add("ok " + result);
        }

        @Override
        public void onFailure(String result) {
            results.add("failed " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HelpDeskRun.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initUserInfoVerifiesTheUserAndReportsAWrongApp() {
        // The saved user succeeds and becomes an end user on the server. Next, an unknown app id
        // fails with the app-missing message and registers nobody. Last, with the server stopped,
        // the same valid call fails as well.
        NetCloud.initUserInfo(context(), callBack, EMAIL, APP_ID);
        waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("ok "));
        assertTrue(server.isEndUser(EMAIL));

        NetCloud.initUserInfo(context(), callBack, "other@example.com", "no-such-app");
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("failed ") && results.get(1).contains("应用不存在"));
        assertFalse(server.isEndUser("other@example.com"));

        server.stop();
        NetCloud.initUserInfo(context(), callBack, EMAIL, APP_ID);
        waitUntil(() -> results.size() == 3);
        assertTrue(results.get(2), results.get(2).startsWith("failed "));
    }

    @Test
    public void pushTokenIsSavedAndDeleted() {
        // savePushToken takes no callback, so the wait polls the server until the token has an
        // owner, which must be the saved email.
        NetCloud.savePushToken(context(), "device-1");
        waitUntil(() -> server.getPushTokenOwner("device-1") != null);
        assertEquals(EMAIL, server.getPushTokenOwner("device-1"));

        // Deleting reports through the callback, and afterwards the token has no owner.
        NetCloud.deletePushToken(context(), "device-1", callBack);
        waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("ok "));
        assertNull(server.getPushTokenOwner("device-1"));
    }

    @Test
    public void fileIsDownloadedIntoTheImagesFolder() throws Exception {
        File image = HelpDeskRun.image("photo.png", Color.BLACK);
        Map<String, String> fields = new HashMap<>();
        fields.put("appid", APP_ID);
        fields.put("email", EMAIL);
        // The image is first uploaded with HttpUpload to the attachment address, with appid and
        // email as form fields; the download url is read from datas[0].content_url in the reply.
        String reply = HttpUpload.post(NewSDKInterface.uploadAttachment(context()), Collections.singletonMap("photo.png", image), fields);
        String url = new org.json.JSONObject(reply).getJSONArray("datas").getJSONObject(0).getString("content_url");

        // The listener gets the saved file name. The file lands under FilePath.IMAGES_PATH with
        // that name and must match the uploaded bytes exactly.
        NetCloud.sendGetFileRequest(context(), url, "saved.png", new DataLoadListener() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });
        waitUntil(() -> results.size() == 1);
        assertEquals("saved.png", results.get(0));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(FilePath.IMAGES_PATH + "saved.png").toPath()));
    }
}
