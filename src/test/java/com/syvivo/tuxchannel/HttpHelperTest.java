/*
 * Checks HttpHelper's calls against the test service in two ways. First, each failure result must
 * be the exact literal instance that callers compare by identity. Second, each call's arguments
 * must reach the service URL-encoded under their parameter names.
 */
package com.syvivo.tuxchannel;

import com.syvivo.tuxchannel.CusomClasses.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Before
    public void setUp() throws Exception {
        // Starts each test with no configured answers and no recorded requests, which the later
        // count and last lookups rely on.
        TestService.reset();
    }

    /** The callers compare with "" and "error" by identity, so failures must be those very literals. */
    @Test
    public void failuresReturnTheLiteralsTheCallersCompareWith() {
        // Only categories gets an answer here, and it is empty; the other endpoints stay
        // unanswered in this test, so every call below takes its failure path.
        TestService.answer("categories", "");
        // assertSame rather than assertEquals: an equal but distinct empty String would pass
        // equals yet break callers that compare with ==.
        assertSame("", HttpHelper.validExpireDate("s"));
        assertSame("", HttpHelper.getRegistrationCode("s", "d", "1"));
        assertSame("", HttpHelper.getLinkedDevices("s"));
        assertSame("", HttpHelper.getCategories("s", "movie"));
        assertSame("", HttpHelper.gerSubtitleUrl("1", "es-mx", "0", "s", "movie"));
        assertSame("", HttpHelper.getRokuInformation("127.0.0.2"));
        assertSame("error", HttpHelper.getContent("s", "0", "1", "movie"));
        assertSame("error", HttpHelper.getSearchContent("s", "mis", "movie"));
        assertSame("error", HttpHelper.getSeasons("1"));
        assertSame("error", HttpHelper.getEpisodes("s", "1"));
        // The boolean calls report failure as false instead of a sentinel string.
        assertFalse(HttpHelper.linkDevice("s", "K7Q2XM", "d"));
        assertFalse(HttpHelper.validatePinCode("s", "4321"));
        assertFalse(HttpHelper.addToFavorites("s", "1", "movie"));
    }

    @Test
    public void callsSendTheirParametersUrlEncodedUnderTheirNames() {
        TestService.answer("search", "[]");
        TestService.answer("registrationCode", "K7Q2XM");
        // The values hold &, =, a space and ñ, which would corrupt the query if sent raw;
        // queryParameter decodes them, so equality shows they were encoded and came back intact.
        assertEquals("[]", HttpHelper.getSearchContent("a&b", "la mañana", "movie"));
        assertEquals("K7Q2XM", HttpHelper.getRegistrationCode("a&b", "Tux TV=1", "1"));
        HttpUrl search = TestService.last("search");
        assertEquals("/search", search.encodedPath());
        assertEquals("a&b", search.queryParameter("serialNumber"));
        assertEquals("la mañana", search.queryParameter("search"));
        assertEquals("movie", search.queryParameter("type"));
        HttpUrl code = TestService.last("registrationCode");
        assertEquals("/registrationCode", code.encodedPath());
        assertEquals("a&b", code.queryParameter("serialNumber"));
        assertEquals("Tux TV=1", code.queryParameter("deviceName"));
        assertEquals("1", code.queryParameter("force"));
    }
}
