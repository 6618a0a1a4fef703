package fr.dalnonex.coronsys.coron.helper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Opens output files.
 */
public class FileHandler {

	/** Makes the folder if missing and opens the file; null after a warning when it cannot. */
	public static BufferedWriter prepareDirFile(File dir, File file) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Error.warning(306, dir, file);
			return null;
		}
		try {
			return new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			Error.warning(306, dir, file);
			return null;
		}
	}
}
