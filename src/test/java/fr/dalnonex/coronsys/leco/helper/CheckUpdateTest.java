package fr.dalnonex.coronsys.leco.helper;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import fr.dalnonex.coronsys.leco.LeCoRun;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

/**
 * --update against a tiny local server serving a version number, then with that server gone.
 */
public class CheckUpdateTest {

	@Test
	public void update() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version", exchange -> {
			byte[] body = "0.0.3.0\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
		LeCoRun run;
		try {
			run = LeCoRun.run(new File("."), Arrays.asList("LECO_UPDATE_URL=" + url), "--update");
		} finally {
			// Stopped in finally so the port is released even if the run throws; the stop also
			// sets up the second, unanswered run.
			server.stop(0);
		}
		assertEquals(0, run.status);
		assertEquals("LeCo: a newer version (0.0.3.0) is available; this is 0.0.2.5.\n", run.out);

		run = LeCoRun.run(new File("."), Arrays.asList("LECO_UPDATE_URL=" + url), "--update");
		assertEquals(0, run.status);
		assertEquals("LeCo: the update server at " + url + " did not answer.\n", run.out);
	}
}
