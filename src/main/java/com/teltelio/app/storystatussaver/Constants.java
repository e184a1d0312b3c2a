package com.teltelio.app.storystatussaver;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * Resolved once when the class loads, so every later use sees the same storage root.
     */
    private static final File externalStorageDirectory = Environment.getExternalStorageDirectory();
    /**
     * Ends in a slash so callers can append a file name directly.
     */
    public static final String PATH_NAME = externalStorageDirectory.getAbsolutePath() + "/Story Status Saver/";
    /**
     * The manifest's FileProvider, which gives the share intents content URIs for these files.
     */
    public static final String FILE_PROVIDER = "com.teltelio.app.storystatussaver.fileprovider";
}
