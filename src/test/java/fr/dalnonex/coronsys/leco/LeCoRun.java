package fr.dalnonex.coronsys.leco;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Starts LeCo in its own JVM, as a user does, and keeps its status and output.
 */
public class LeCoRun {

	public final int status;
	public final String out;
	public final String err;

	private LeCoRun(int status, String out, String err) {
		this.status = status;
		this.out = out;
		this.err = err;
	}

	/** Runs LeCo with the arguments; env: variables to set, as name=value, or name= to unset. */
	public static LeCoRun run(File dir, List<String> env, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), LeCo.class.getName()));
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
		Map<String, String> environment = pb.environment();
		for (String e : env) {
			String[] kv = e.split("=", 2);
			if (kv[1].isEmpty()) environment.remove(kv[0]);
			else environment.put(kv[0], kv[1]);
		}
		Process p = pb.start();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread errReader = new Thread(() -> copy(p.getErrorStream(), err));
		errReader.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(p.getInputStream(), out);
		errReader.join();
		return new LeCoRun(p.waitFor(), out.toString("UTF-8"), err.toString("UTF-8"));
	}

	/** Runs LeCo in the working directory of the build. */
	public static LeCoRun run(String... args) throws IOException, InterruptedException {
		return run(new File("."), new ArrayList<String>(), args);
	}

	/** The path of a test context. */
	public static String context(String name) {
		return new File("src/test/resources/" + name).getAbsolutePath();
	}

	/** The concept lines of the text listing: those not starting with '#'. */
	public List<String> concepts() {
		List<String> lines = new ArrayList<String>();
		for (String line : out.split("\n")) {
			if (!line.startsWith("#") && !line.isEmpty()) lines.add(line);
		}
		return lines;
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
