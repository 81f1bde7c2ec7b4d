/*
 * Checks BiliUtil.getUrl through its asynchronous listener: an unknown link ends in an error, a
 * known link resolves to a stream address, and that address is then answered from the key alone.
 */
package com.oblatia.spanish.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.spanish.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BiliUtilTest {

    /**
     * A link the look-up answers with an error whose message contains "-404".
     */
    private static final String UNKNOWN = "http://www.bilibili.com/video/BV1xx411c7XX";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** The answer to one look-up: {url, error message}. */
    private static String[] resolve(String key, String link) throws InterruptedException {
        String[] answer = new String[2];
        // The listener may be called off the test thread, so a latch waits for the first callback.
        // Slot 0 holds the url, slot 1 the message.
        CountDownLatch done = new CountDownLatch(1);
        BiliUtil.getUrl(key, link, new BiliUtil.BiliListener() {
            @Override
            public void success(String url) {
                answer[0] = url;
                done.countDown();
            }

            @Override
            public void error(String message) {
                answer[1] = message;
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void resolvesKnownLinksKeepsThemByKeyAndRefusesOthers() throws Exception {
        String[] unknown = resolve("test_unknown", UNKNOWN);
        assertNull(unknown[0]);
        assertTrue(unknown[1], unknown[1].contains("-404"));

        String stream = resolve("test_known", "http://www.bilibili.com/video/BV1Ob4y1S7Nm")[0];
        assertTrue(stream, stream.startsWith("http://") && stream.contains("BV1Ob4y1S7Nm"));
        // a kept key answers its address without another look-up
        assertEquals(stream, resolve("test_known", UNKNOWN)[0]);
    }
}
