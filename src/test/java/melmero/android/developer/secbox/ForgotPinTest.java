/*
 * Tests Login's forgot link against a local RecoveryServer. The JVM's HTTP proxy properties route
 * the app's request to that server. forgot() waits for the background task's toast, and the proxy
 * properties are cleared after each test so they do not carry into later tests. One test checks
 * the recorded recipient and message and that the PIN appears in no log message. The other points
 * the proxy at a port with nothing listening and expects the failure toast.
 */
package melmero.android.developer.secbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import recovery.RecoveryServer;

// The "forgot" link sends the saved email and PIN to the recovery server
@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest {

    private static void pointAppAt(int port) {
        // Only the http.* properties are set, so only plain HTTP requests that use the JVM's
        // default proxy settings are rerouted.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // presses "forgot" and waits for the AsyncTask's toast
    private static String forgot(Login login) throws InterruptedException {
        Ui.click(login, R.id.link_forgot);
        // Polls up to 400 times at 50 ms each, about 20 seconds, and idles the main looper each
        // time so the task's result can post its toast; returns null if no toast ever appears.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void forgotMailsTheSavedPinToTheSavedEmail() throws Exception {
        // Port 0 lets the server bind any free port, which port() then reports.
        RecoveryServer server = new RecoveryServer(0);
        try {
            pointAppAt(server.port());
            Login login = Ui.register("me+box@example.com", "4321");
            assertEquals("Check your spam folder in your mail for your PIN", forgot(login));
            assertEquals(1, server.mails.size());
            assertEquals("me+box@example.com", server.mails.get(0).to);
            assertEquals("Your SecBox PIN is 4321", server.mails.get(0).text);
            // The PIN may be sent in the mail but must not be written to any log message.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("4321"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void forgotWithNoServerAnsweringFails() throws Exception {
        int closedPort;
        // Binding and then closing a socket yields a port that was free and now has no listener,
        // so the app's request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAppAt(closedPort);
        Login login = Ui.register("me@example.com", "4321");
        assertEquals("Operation failed check internet connectivity and try again later!!!", forgot(login));
    }
}
