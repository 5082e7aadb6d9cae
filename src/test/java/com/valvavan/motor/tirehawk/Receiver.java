package com.valvavan.motor.tirehawk;

import com.valvavan.motor.other.StringClass;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The sensor receiver, played by a test on a loopback port that StringClass.PORT is pointed at:
 * each connection is counted, gets the current frames after holdMillis, then is closed.
 */
class Receiver implements AutoCloseable {

	private final ServerSocket server;
	private final Thread thread;
	volatile String frames = "";
	volatile long holdMillis;
	volatile int connections;

	Receiver() throws IOException {
		// A free loopback port; StringClass.PORT is pointed at it so the service connects here.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		StringClass.PORT = server.getLocalPort();
		thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					connections++;
					// Sleeps before writing, so each reader waits holdMillis for its bytes.
					Thread.sleep(holdMillis);
					OutputStream out = socket.getOutputStream();
					out.write(frames.getBytes("US-ASCII"));
					out.flush();
				} catch (IOException | InterruptedException e) {
					// closed by the test, or the service hung up first
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** A loopback port that nothing listens on, where a dropped receiver or server would be. */
	static int closedPort() throws IOException {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Returned after the socket has closed, so connecting there is refused.
			return closed.getLocalPort();
		}
	}

	/** One frame as the receiver sends it: pressure in psi (halves allowed), temperature in °C. */
	static String frame(int wheel, boolean lowBattery, double pressure, int temperature) {
		// frame(0, false, 50, 90) is "$00103282199#": 50 is 0x32 and 90 + 40 is 0x82; 32.5 psi
		// sends 5, then 0x20.
		return "$" + wheel + (lowBattery ? "1" : "0") + "1" + (pressure % 1 == 0 ? "0" : "5")
				+ String.format("%02X", (int) pressure) + String.format("%02X", temperature + 40)
				+ "199#";
	}

	/** Returns once the accepting thread has left, so the port refuses from then on. */
	@Override
	public void close() throws Exception {
		server.close();
		thread.join();
	}
}
