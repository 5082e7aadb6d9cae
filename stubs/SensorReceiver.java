/*
 * Stand-in for the Wi-Fi sensor receiver, a device that these machines lack; the device itself
 * is not rebuilt. It listens on 127.0.0.1 at the port TireHawkService connects to
 * (StringClass.PORT, 5000; StringClass.IPADDRESS is empty, which Java resolves to the loopback
 * address) and, on each connection, writes one frame per wheel given on its command line, then
 * closes the connection.
 *
 *   java stubs/SensorReceiver.java [-port N] WHEEL,PSI,CELSIUS,LOWBATTERY ...
 *   java stubs/SensorReceiver.java 0,50,90,0 1,32.5,25,0
 *
 * WHEEL is 0 or 1, PSI a whole or half psi from 0 to 60.5, CELSIUS from -40 to 130, LOWBATTERY
 * 0 or 1. A frame, as TireHawkService.data() and resolvemsg() read it: '$', wheel, battery flag,
 * update flag (1), the pressure's half-psi digit (0 or 5), the pressure in two hex digits, the
 * temperature + 40 in two hex digits, power (1), "99", '#'.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SensorReceiver {

    public static void main(String[] args) throws IOException {
        int port = 5000;
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-port")) {
                port = Integer.parseInt(args[++i]);
                continue;
            }
            String[] reading = args[i].split(",");
            if (reading.length != 4) {
                System.err.println("reading " + args[i] + " is not WHEEL,PSI,CELSIUS,LOWBATTERY");
                System.exit(2);
            }
            frames.append(frame(Integer.parseInt(reading[0]), Double.parseDouble(reading[1]),
                    Integer.parseInt(reading[2]), reading[3].equals("1")));
        }
        if (frames.length() == 0) {
            System.err.println("usage: java stubs/SensorReceiver.java [-port N] WHEEL,PSI,CELSIUS,LOWBATTERY ...");
            System.exit(2);
        }
        byte[] out = frames.toString().getBytes(StandardCharsets.US_ASCII);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("sensor receiver on 127.0.0.1:" + port + ", sending " + frames);
            while (true) {
                try (Socket socket = server.accept()) {
                    OutputStream stream = socket.getOutputStream();
                    stream.write(out);
                    stream.flush();
                } catch (IOException e) {
                    // the service hung up first, as its connection check does
                }
            }
        }
    }

    static String frame(int wheel, double psi, int celsius, boolean lowBattery) {
        if (wheel < 0 || wheel > 1 || psi < 0 || psi > 60.5 || psi * 2 != Math.floor(psi * 2)
                || celsius < -40 || celsius > 130) {
            throw new IllegalArgumentException("reading out of range: " + wheel + "," + psi + "," + celsius);
        }
        return "$" + wheel + (lowBattery ? "1" : "0") + "1" + (psi % 1 == 0 ? "0" : "5")
                + String.format("%02X", (int) psi) + String.format("%02X", celsius + 40) + "199#";
    }
}
