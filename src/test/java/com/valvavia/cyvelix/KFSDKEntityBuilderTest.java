/*
 * Checks KFSDKEntityBuilder's safe readers on a reply where next_page is null, other keys are
 * absent, and the only comment is an empty object. Ints fall back to -100, missing strings and the
 * request's status fall back to null, and lists come back empty.
 */
package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvelix.model.Comment;
import com.cyvelix.model.service.KFSDKEntityBuilder;

import org.json.JSONObject;
import org.junit.Test;

/** Replies with keys missing or null: the screens read them without checks. */
public class KFSDKEntityBuilderTest {

    @Test
    public void missingOrNullKeysGiveDefaults() throws Exception {
        JSONObject reply = new JSONObject("{\"next_page\":null,\"count\":3,\"comments\":[{}]}");
        // -100 is the paging stop value: the last page's next_page is null
        assertEquals(-100, KFSDKEntityBuilder.safeInt(reply, "next_page"));
        assertEquals(-100, KFSDKEntityBuilder.safeInt(reply, "previous_page"));
        assertEquals(3, KFSDKEntityBuilder.safeInt(reply, "count"));
        assertNull(KFSDKEntityBuilder.safeGet(reply, "message"));
        // safeObject on a missing key still gives something buildRequest accepts, so the request
        // is built and only its status is null.
        assertNull(KFSDKEntityBuilder.buildRequest(KFSDKEntityBuilder.safeObject(reply, "request")).getStatus());
        assertTrue(KFSDKEntityBuilder.buildUserFields(KFSDKEntityBuilder.safeArray(reply, "ticket_field")).isEmpty());

        Comment comment = KFSDKEntityBuilder.buildComment(reply.getJSONArray("comments").getJSONObject(0));
        assertNull(comment.getContent());
        assertTrue(comment.getList().isEmpty());
    }
}
