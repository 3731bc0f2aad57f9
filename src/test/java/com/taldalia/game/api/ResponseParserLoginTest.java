/*
 * Checks that ResponseParser.parseLoginData turns a JSON login reply into a LoginData whose code,
 * message and nested data fields match the reply. One case is a full successful reply. The other
 * is a failure code, where the assertions require that only code, message and help_link survive
 * and the other data fields stay at their defaults.
 */
package com.taldalia.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldalia.game.bean.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParserLoginTest {

    @Test
    public void successfulLoginFillsWhatTheScreensRead() {
        String reply = "{\"code\":0,\"message\":\"ok\",\"data\":{"
                + "\"token\":\"tk-1\",\"ts\":\"1700000000\",\"account_id\":\"10086\",\"name\":\"player1\","
                + "\"phone_number\":\"13800138000\",\"user_type\":\"account\",\"is_real\":true,\"age\":17,"
                + "\"is_reg_login\":true,\"password_rsa\":\"cipher\",\"show_name\":\"P1\"}}";

        // The cast shows that parseLoginData is declared to return a wider type than LoginData;
        // code 0 in this reply marks success.
        LoginData login = (LoginData) ResponseParser.parseLoginData(reply);

        assertEquals(0, login.getCode());
        assertEquals("ok", login.getMessage());
        LoginData.DataBean data = login.getData();
        assertEquals("tk-1", data.getToken());
        assertEquals("1700000000", data.getTs());
        assertEquals("10086", data.getAccount_id());
        assertEquals("player1", data.getName());
        assertEquals("13800138000", data.getPhone_number());
        assertEquals("account", data.getUser_type());
        assertTrue(data.isIs_real());
        assertEquals(17, data.getAge());
        assertTrue(data.isIs_reg_login());
        assertEquals("cipher", data.getPassword_rsa());
        assertEquals("P1", data.getShow_name());
    }

    @Test
    public void failedLoginKeepsCodeMessageAndHelpLinkOnly() {
        String reply = "{\"code\":2604,\"message\":\"verify\",\"data\":{\"help_link\":\"h\",\"token\":\"x\"}}";

        LoginData login = (LoginData) ResponseParser.parseLoginData(reply);

        assertEquals(2604, login.getCode());
        assertEquals("verify", login.getMessage());
        assertEquals("h", login.getData().getHelp_link());
        // The reply does carry a token, so null here means the parser drops data fields other than
        // help_link when code is 2604; is_real, being absent, stays false.
        assertNull(login.getData().getToken());
        assertFalse(login.getData().isIs_real());
    }
}
