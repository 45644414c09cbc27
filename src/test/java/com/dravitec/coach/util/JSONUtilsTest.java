package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void textThatIsNotAJsonObjectGivesNull() {
        assertNull(JSONUtils.getJSONObject("<html>502 Bad Gateway</html>"));
        assertNull(JSONUtils.getJSONObject("[1,2]"));
        assertNull(JSONUtils.getJSONObject(null));
    }

    @Test
    public void missingOrNullValuesReadAsEmptyTextAndZero() {
        JSONObject obj = JSONUtils.getJSONObject("{\"code\":0,\"name\":null,\"count\":\"12\"}");
        // the code may come as a number: it is compared with "0" as text
        assertEquals("0", JSONUtils.getValue(obj, "code"));
        assertEquals("", JSONUtils.getValue(obj, "name"));
        assertEquals("", JSONUtils.getValue(obj, "missing"));
        assertEquals("", JSONUtils.getValue(null, "code"));
        assertEquals(12, JSONUtils.getIntValue(obj, "count"));
        assertEquals(0, JSONUtils.getIntValue(obj, "missing"));
        // a reply whose data is not an array (the total hours) still passes the list converters
        assertEquals(0, JSONUtils.getJSONArray(obj, "data").length());
    }
}
