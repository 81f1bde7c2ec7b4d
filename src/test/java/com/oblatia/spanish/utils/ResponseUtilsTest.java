/*
 * Checks the VIP rule held in ResponseUtils: a type of "1", a login token, and an end date not yet
 * passed. It also checks updateLogin, which refreshes that state from the server asynchronously,
 * so each of its outcomes is awaited with waitFor.
 */
package com.oblatia.spanish.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.spanish.SignIn;
import com.oblatia.spanish.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The VIP rule (type "1" and an end date not yet passed), and its refresh from the server. */
@RunWith(RobolectricTestRunner.class)
public class ResponseUtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * The 24L makes the product a long: 30 days come to 2,592,000,000 ms, which overflows an int.
     * The result is formatted in the host's default zone.
     */
    private static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + days * 24L * 3600 * 1000));
    }

    @Test
    public void vipNeedsTypeOneAndAnEndDateNotYetPassed() {
        // A token is set so that the user counts as logged in, which the VIP check needs, as
        // loginOut shows at the end.
        ResponseUtils.setUserToken("t");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-12-31 23:59:59");
        assertTrue(ResponseUtils.isVipUser());
        assertEquals("2099-12-31", ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        ResponseUtils.setExpiresDate(inDays(-1));
        assertFalse("expired", ResponseUtils.isVipUser());
        // Today's date with no time part still counts as VIP.
        ResponseUtils.setExpiresDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertTrue("a bare date lasts through that day", ResponseUtils.isVipUser());

        // An empty end date means not a VIP, and it formats to an empty string.
        ResponseUtils.setExpiresDate("");
        assertFalse("no end date", ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        ResponseUtils.setUserType("0");
        ResponseUtils.setExpiresDate(inDays(30));
        assertFalse("not a member", ResponseUtils.isVipUser());

        ResponseUtils.setUserType("1");
        assertTrue(ResponseUtils.isVipUser());
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse("logged out", ResponseUtils.isVipUser());
    }

    @Test
    public void updateLoginTakesTheServersStateAndEndsARefusedLogin() throws Exception {
        String token = SignIn.asUser("vip-reader");
        // Sets the type and end date the server holds for this token; the local state changes only
        // after updateLogin.
        TestSupport.setUser(token, "1", inDays(10));
        ResponseUtils.updateLogin();
        TestSupport.waitFor("VIP from the server", ResponseUtils::isVipUser);
        // substring(0, 10) keeps the yyyy-MM-dd part of the formatted end date.
        assertEquals(inDays(10).substring(0, 10), ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        TestSupport.setUser(token, "1", inDays(-1));
        ResponseUtils.updateLogin();
        // An ended membership turns VIP off but keeps the login.
        TestSupport.waitFor("membership ended", () -> !ResponseUtils.isVipUser());
        assertTrue(ResponseUtils.isLogin());

        // A token the server does not know ends the login.
        ResponseUtils.setUserToken("unknown-token");
        ResponseUtils.updateLogin();
        TestSupport.waitFor("login ended", () -> !ResponseUtils.isLogin());
    }
}
