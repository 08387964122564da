package com.melsarel.solvedge.budapp.main.downloadzipfile;

import android.content.Context;

import java.io.File;

/**
 * The app's private data folders: everything downloaded, extracted or written for upload lives
 * under the app's files folder.
 */
public class FileUtils {

    /**
     * The app's files folder (context.getFilesDir()).
     */
    public static File getDataDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The folder of the given name under the files folder, made when missing. The name may hold
     * sub folders ("ExtractLoc/resultdata/").
     */
    public static File getDataDir(Context context, String folderName) {
        File dir = new File(getDataDir(context), folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
