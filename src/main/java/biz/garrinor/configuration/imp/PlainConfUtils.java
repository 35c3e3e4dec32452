package biz.garrinor.configuration.imp;

import java.io.File;

/**
 * Helpers over plain configuration files.
 */
public final class PlainConfUtils {

    private PlainConfUtils() {

    }

    /**
     * Joins a folder and a file name into one path
     * @param folder the folder
     * @param file the file name
     * @return the path of the file inside the folder
     */
    public static String concatFile(String folder, String file) {
        // A null folder gives the file name alone, and the separator is the platform's own.
        return new File(folder, file).getPath();
    }
}
