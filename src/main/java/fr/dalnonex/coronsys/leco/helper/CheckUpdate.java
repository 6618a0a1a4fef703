/*
 * Reads one line from the address in LECO_UPDATE_URL, checks that it is a dotted number, and
 * prints whether that served version is newer than, equal to or older than VERSION. Each outcome
 * ends in one line on standard output and a plain return, including a missing address, a failed
 * connection or a reply that is not a version, so the caller goes on either way. compare walks
 * both numbers part by part as longs and pads the shorter one with zeros.
 */
package fr.dalnonex.coronsys.leco.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Compares this version with the newest one, read from the address in the environment variable
 * LECO_UPDATE_URL.
 */
public class CheckUpdate {

	/**
	 * Compared with the served number by compare; CheckUpdateTest and LeCoTest expect this exact
	 * text in the printed lines.
	 */
	public static final String VERSION = "0.0.2.5";

	/** Runs to its end before returning. */
	public void start() {
		String address = System.getenv("LECO_UPDATE_URL");
		// A blank value counts as unset, so no connection is tried.
		if (address == null || address.trim().length() == 0) {
			System.out.println("LeCo: no update address is set (LECO_UPDATE_URL), the update check is skipped.");
			return;
		}
		String newest;
		try {
			URLConnection connection = new URL(address.trim()).openConnection();
			// Both waits are limited to 5000 ms, so a silent or unreachable server ends the check
			// instead of blocking the program.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			// Only the first line of the reply counts; it is null when the body is empty.
			newest = in.readLine();
			in.close();
		} catch (IOException e) {
			System.out.println("LeCo: the update server at " + address + " did not answer.");
			return;
		}
		if (newest == null || !newest.trim().matches("\\d+(\\.\\d+)*")) {
			System.out.println("LeCo: the update server at " + address + " gave no version number.");
			return;
		}
		newest = newest.trim();
		int cmp = compare(newest, VERSION);
		if (cmp > 0) System.out.println("LeCo: a newer version (" + newest + ") is available; this is " + VERSION + ".");
		else if (cmp == 0) System.out.println("LeCo: this version (" + VERSION + ") is the newest.");
		else System.out.println("LeCo: this version (" + VERSION + ") is newer than the served one (" + newest + ").");
	}

	/** Compares two dotted version numbers part by part. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}
}
