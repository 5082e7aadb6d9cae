/*
 * Stand-in for the vendor's web server, which can't be had here. An HTTP server on 127.0.0.1
 * that answers the path of StringClass.URLSETTING with the field flags given on its command line,
 * prints each form posted to the path of StringClass.URLUSERDATA, and answers any other address
 * (the internet check at StringClass.URLTEST) plainly with 200 "ok". The app's addresses stay as
 * written: point the app at this server with the JVM's proxy settings,
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 *   java stubs/WebServer.java [-port N] FLAGS
 *   java stubs/WebServer.java -port 8080 1010
 *
 * FLAGS: one 1 or 0 per registration field (RegisterId, UserPhoneNumber, UserPhoneModel,
 * UserEmail); a 0 makes the app send that field empty.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WebServer {

    public static void main(String[] args) throws IOException {
        int port = 8080;
        String flags = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-port")) {
                port = Integer.parseInt(args[++i]);
            } else {
                flags = args[i];
            }
        }
        if (flags == null || !flags.matches("[01]+")) {
            System.err.println("usage: java stubs/WebServer.java [-port N] FLAGS (e.g. 1010)");
            System.exit(2);
        }
        final String settings = flags;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = "ok";
            if (path.endsWith("/getSetting.php")) {
                body = settings;
            } else if (path.endsWith("/insertUserData_mc.php")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("registration posted:");
                for (String field : form.split("&")) {
                    System.out.println("  " + URLDecoder.decode(field, StandardCharsets.UTF_8));
                }
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + body);
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        System.out.println("web server on 127.0.0.1:" + port + ", field flags " + settings);
    }
}
