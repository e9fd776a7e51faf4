/*
 * Plain unit tests of MiscUtils: hash must be repeatable and must differ for texts one character
 * apart, and parseCookie must read a session Set-Cookie header into a BasicClientCookie.
 */
package app.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;

public class MiscHashTest {

    @Test
    public void sameStringSameDigestOtherStringOtherDigest() {
        assertEquals(MiscUtils.hash("p@v_4{\"coins\":200}"), MiscUtils.hash("p@v_4{\"coins\":200}"));
        // The two texts differ only in the last digit of the coin count.
        assertNotEquals(MiscUtils.hash("p@v_4{\"coins\":200}"), MiscUtils.hash("p@v_4{\"coins\":201}"));
        // The MD5 digest of "a", whose leading zero the hex text keeps
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MiscUtils.hash("a"));
    }

    @Test
    public void sessionCookieWithHttpOnlyAndMaxAgeIsRead() {
        long before = System.currentTimeMillis();
        // The trailing Path, HttpOnly and SameSite attributes must not stop the value and Max-Age
        // from being read; before is taken first, so the expiry bound holds.
        BasicClientCookie cookie = MiscUtils.parseCookie("unn_session=abc; Max-Age=3600; Path=/; HttpOnly; SameSite=Lax");
        assertEquals("abc", cookie.getValue());
        // Max-Age counts seconds: an hour from now
        assertTrue(cookie.getExpiryDate().getTime() >= before + 3600 * 1000L);
    }
}
