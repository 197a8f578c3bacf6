/*
 * Stand-in for the recovery server behind Login's "forgot" link (it can't be had here).
 * It serves GET /secbox_files/forgot_password.php?email=E&&pin=P: the real server mails the user
 * the PIN; this one "sends" the mail by recording it (printed, and kept in mails) and replies with
 * a short confirmation. With an empty email or PIN it sends nothing and replies with an empty body.
 * The app reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Start by hand: java stubs/recovery/RecoveryServer.java PORT
 */
package recovery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecoveryServer {

    public static class Mail {
        public final String to, text;

        Mail(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    public final List<Mail> mails = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public RecoveryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/secbox_files/forgot_password.php", this::forgotPassword);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void forgotPassword(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // the app separates its two fields with "&&": empty pairs are skipped
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String email = query.getOrDefault("email", ""), pin = query.getOrDefault("pin", "");
        if (email.isEmpty() || pin.isEmpty()) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        Mail mail = new Mail(email, "Your SecBox PIN is " + pin);
        mails.add(mail);
        System.out.println("mail to " + mail.to + ": " + mail.text);
        byte[] reply = ("PIN sent to " + email).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        RecoveryServer server = new RecoveryServer(Integer.parseInt(args[0]));
        System.out.println("recovery stand-in listening on 127.0.0.1:" + server.port());
    }
}
