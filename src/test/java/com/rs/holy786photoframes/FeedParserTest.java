/*
 * Runs the feed parsers against a local HTTP server that serves whatever XML the test puts in
 * server.feed. Before each test a new server starts with an 8 by 8 PNG icon,
 * MainActivity.Apps_Feed_url points at its /apps.xml, and appsList1 is cleared. A test then calls
 * parseXmlData on that URL and reads the static list the parser filled. The server is stopped
 * after each test.
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.rs.ads.App;
import com.rs.ads.XmlDataParser1;
import com.rs.ads.XmlDataParser2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {
    /**
     * A fresh server per test listens on its own free port, so every URL is built from it through
     * url().
     */
    private Fixtures.FeedServer server;

    @Before
    public void serve() throws Exception {
        server = new Fixtures.FeedServer(Fixtures.png(Fixtures.photo(8, 8)));
        MainActivity.Apps_Feed_url = server.url("/apps.xml");
        // Cleared so that a list left over from an earlier test cannot pass these checks.
        MainActivity.appsList1 = null;
    }

    @After
    public void stop() {
        server.server.stop(0);
    }

    @Test
    public void tagNamesMatchInAnyCase() throws Exception {
        // Upper- and mixed-case tags; the image URL points at the served PNG, so the app must come
        // back with a decoded icon.
        server.feed = "<APPS><App><IMAGE>" + server.url("/icon.png") + "</IMAGE><Name>Notes</Name>"
                + "<URL>market://details?id=notes</URL></App></APPS>";
        new XmlDataParser1().parseXmlData(MainActivity.Apps_Feed_url);
        App app = MainActivity.appsList1.get(0);
        assertEquals("Notes", app.getAppName());
        assertEquals("market://details?id=notes", app.getAppUrl());
        assertNotNull(app.getImage());
    }

    @Test
    public void parsingStopsAtTheEndOfTheAppsElement() throws Exception {
        // The second app sits after the closing apps tag, so it must not be read.
        server.feed = "<feed><apps><app><name>In</name></app></apps><app><name>After</name></app></feed>";
        new XmlDataParser1().parseXmlData(MainActivity.Apps_Feed_url);
        assertEquals(1, MainActivity.appsList1.size());
        assertEquals("In", MainActivity.appsList1.get(0).getAppName());
    }

    @Test
    public void anIconThatCannotBeFetchedLeavesTheAppWithoutImage() throws Exception {
        // Both icon URLs point at a path the server has no context for, so the icon fetch fails
        // while both entries are still expected.
        server.feed = server.apps(2, "/missing.png");
        new XmlDataParser1().parseXmlData(MainActivity.Apps_Feed_url);
        assertEquals(2, MainActivity.appsList1.size());
        assertEquals("App 2", MainActivity.appsList1.get(1).getAppName());
        assertNull(MainActivity.appsList1.get(1).getImage());
    }

    @Test
    public void aFeedThatCannotBeReachedLeavesTheListAsItWas() throws Exception {
        List<App> earlier = new ArrayList<>();
        MainActivity.appsList2 = earlier;
        // With the server stopped the fetch fails, and assertSame checks the parser left the very
        // list set above rather than replacing it.
        server.server.stop(0);
        new XmlDataParser2().parseXmlData(MainActivity.Apps_Feed_url);
        assertSame(earlier, MainActivity.appsList2);
    }
}
