/*
 * Checks how the service uploads the registration row once the sensor receiver goes away. Each
 * test starts a loopback web server: the settings path answers "1010", each form posted to the
 * user-data path is recorded and answered with postStatus, and any other path gets 200 "ok". The
 * JVM's HTTP proxy properties send the app's requests to that server. One unsent row goes into
 * MCRegisterIdTable before each test. dropReceiver then runs the service against a Receiver,
 * closes the receiver and moves the clock past the two-minute wait.
 */
package com.valvavan.motor.tirehawk;

import static com.valvavan.motor.tirehawk.TireHawkServiceTest.idle;
import static com.valvavan.motor.tirehawk.TireHawkServiceTest.settings;
import static com.valvavan.motor.tirehawk.TireHawkServiceTest.start;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;
import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.sql.TireHawkCreateDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SendData as the service runs it: two minutes after the receiver drops, through the JVM's proxy
 * settings to a web server that the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationUploadTest {

	private HttpServer web;
	/**
	 * Volatile because the server's handler thread reads it while the test thread sets it between
	 * runs.
	 */
	private volatile int postStatus = 200;
	/**
	 * Synchronized because handler threads add to it while the test thread reads its size and
	 * text.
	 */
	private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void webServer() throws Exception {
		// Port 0 lets the system pick a free port. Backlog 0 takes the default.
		web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		web.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "ok";
			int status = 200;
			if (path.equals("/500net/getSetting.php"))
				body = "1010";
			else if (path.equals("/500net/insertUserData_mc.php")) {
				// The raw form body is kept as sent, still URL-encoded, so the assertion can check
				// the encoding too.
				posted.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				status = postStatus;
			}
			// The length can be given up front because these ASCII bodies have as many bytes as
			// characters.
			exchange.sendResponseHeaders(status, body.length());
			OutputStream out = exchange.getResponseBody();
			out.write(body.getBytes("UTF-8"));
			out.close();
		});
		web.start();
		// Only http.* properties are set, so only plain HTTP requests are routed through this
		// server.
		proxy(web.getAddress().getPort());
		ContentValues row = new ContentValues();
		row.put("RegisterId", "reg-7");
		row.put("UserPhoneNumber", "0912345678");
		row.put("UserPhoneModel", "Phone X");
		row.put("UserEmail", "rider@mail.example");
		row.put("VersionName", "1.0");
		// "0" marks the row as unsent. The tests expect "1" only after a 200 answer to the post.
		row.put("isSend", "0");
		new TireHawkCreateDB(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert("MCRegisterIdTable", null, row);
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stop() {
		web.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Receiver overwrites the static PORT, so it is reset here or later tests would connect to
		// a dead port.
		StringClass.PORT = 5000;
	}

	/** Starts the service with the receiver up, drops the receiver, waits out the two minutes. */
	private ServiceController<TireHawkService> dropReceiver() throws Exception {
		ServiceController<TireHawkService> service;
		try (Receiver receiver = new Receiver()) {
			receiver.frames = Receiver.frame(0, false, 32, 25);
			service = start(settings(45, 26, 70));
			// One second with the receiver up lets the service connect and poll before the try
			// block closes the receiver.
			idle(1000);
		}
		// The extra second lets the service see the drop before the two-minute wait is counted.
		idle(1000);
		idle(120000);
		return service;
	}

	private String isSend() {
		Cursor c = TireHawkServiceTest.query("SELECT isSend FROM MCRegisterIdTable");
		c.moveToFirst();
		String isSend = c.getString(0);
		c.close();
		return isSend;
	}

	@Test
	public void sendsTheFlaggedFieldsOnceAfterTheReceiverDrops() throws Exception {
		ServiceController<TireHawkService> service = dropReceiver();
		// Phone number and email arrive empty, matching the 0s in the second and fourth places of
		// "1010". The space in "Phone X" is sent as "+".
		assertEquals("[RegisterId=reg-7&UserPhoneNumber=&UserPhoneModel=Phone+X&UserEmail=&VersionName=1.0]",
				posted.toString());
		assertEquals("1", isSend());

		service.destroy();
		// A second service run finds the row already marked "1" and posts nothing more.
		dropReceiver();
		assertEquals(1, posted.size());
	}

	@Test
	public void aRefusedPostStaysUnsentAndIsSentOnTheNextRun() throws Exception {
		// A 500 answer must leave isSend at "0" so the next run tries again.
		postStatus = 500;
		ServiceController<TireHawkService> service = dropReceiver();
		assertEquals(1, posted.size());
		assertEquals("0", isSend());

		service.destroy();
		postStatus = 200;
		dropReceiver();
		assertEquals(2, posted.size());
		assertEquals("1", isSend());
	}

	@Test
	public void sendsNothingWithoutAnInternetAnswer() throws Exception {
		// A port with nothing listening refuses every proxied request, so the internet check gets
		// no answer and the post never happens.
		proxy(Receiver.closedPort());
		dropReceiver();
		assertEquals(0, posted.size());
		assertEquals("0", isSend());
	}
}
