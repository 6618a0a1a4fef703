package fr.dalnonex.coronsys.coron.helper;

import java.io.File;

/**
 * Warnings that do not end the program.
 */
public class Error {

	/** Prints the warning of the code on standard error. */
	public static void warning(int code, File dir, File file) {
		switch (code) {
		case 306:
			System.err.println("Warning: the file '" + file.getName() + "' could not be written in the folder '"
					+ dir.getPath() + "'.");
			break;
		default:
			System.err.println("Warning: code " + code + " (" + file.getPath() + ").");
		}
	}
}
