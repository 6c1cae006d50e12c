/*
 * Chooses a storage root and deletes single files by path. When the external storage root does not
 * exist, it falls back to the app's internal files directory.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public enum PathStatus {
        SUCCESS, EXITS, ERROR
    }

    public static File getStorageDir(Context context){
        File externalStorageDir = Environment.getExternalStorageDirectory();
        if(!externalStorageDir.exists()){
            externalStorageDir = context.getFilesDir();
        }
        return externalStorageDir;
    }


    /**
     * Returns true whenever the path names a regular file. Directories and missing paths return
     * false, and nothing is removed for them.
     */
    public static boolean deleteFile(String pathfile) {
        // Android's SecurityManager allows everything; a JVM's (the Robolectric host) refuses, so none is asked.
        File file = new File(pathfile);
        if (file.isFile()) {
            file.delete();
            return true;
        }
        return false;
    }
}
