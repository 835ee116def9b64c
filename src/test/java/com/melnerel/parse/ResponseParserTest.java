/*
 * Checks that ResponseParser.parseUsers turns the items of a JSON response into ShareParams in
 * order, with full name and birthday split into numbers, and that a reply without a response body
 * yields null.
 */
package com.melnerel.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnerel.social.share.ShareParams;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void friendsBirthdaysFromVkResponse() {
        List<ShareParams> users = new ResponseParser().parseUsers("{\"response\":{\"items\":["
                + "{\"id\":\"7\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"bdate\":\"31.7.1986\"},"
                + "{\"id\":\"8\",\"first_name\":\"Bob\",\"bdate\":\"2.12\"}]}}");
        assertEquals(2, users.size());
        assertEquals("Ann Lee", users.get(0).getFullName().trim());
        // A bdate of 31.7.1986 lands as day 31 in getVersionMajor, month 7 in getVersionMinor and
        // year 1986 in getVersionPatch.
        assertEquals(31, users.get(0).getVersionMajor());
        assertEquals(7, users.get(0).getVersionMinor());
        assertEquals(1986, users.get(0).getVersionPatch());
        assertEquals(12, users.get(1).getVersionMinor());
        // A bdate of 2.12 has no year, so the year field is -1.
        assertEquals(-1, users.get(1).getVersionPatch());
    }

    @Test
    public void responseWithoutBodyGivesNull() {
        assertNull(new ResponseParser().parseUsers("{\"error\":1}"));
    }
}
