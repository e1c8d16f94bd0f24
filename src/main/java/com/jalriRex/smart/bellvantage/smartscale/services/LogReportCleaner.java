/*
 * Deletes log folders under Documents/teawei that belong to other app versions, matching the
 * version suffix the log services append to their folder names. clean lists that directory and
 * passes the entries to removeOldFolder. That method keeps any entry whose name ends with the
 * current version name and empties and removes the rest.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class LogReportCleaner {

    public void clean(Context context) {

        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/teawei";

        File directory = new File(filePath);
        File[] files = directory.listFiles();

        removeOldFolder(files, context);


    }

    // Deletes log folders of other app versions; returns the folders that remain
    private ArrayList<File> removeOldFolder(File[] files, Context context) {

        ArrayList<File> keptFolders = new ArrayList<>();

        // listFiles gives null when the directory is missing or cannot be read, and then an empty
        // list is returned.
        if (files == null || files.length == 0) {
            return keptFolders;
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            for (File m : files) {
                if (!m.getName().endsWith(version)) {
                    Log.d("Files", "folder m :" + m.getName());
                    // listFiles is null for a plain file, so such entries are only logged, neither
                    // deleted nor added to the kept list.
                    if (m.listFiles() != null) {
                        Log.d("Files", "folder n :" + m.getPath());
                        Log.d("Files", "folder n :" + m.list().length);

                        boolean allDeleted = true;

                        // Get all the files in the directory
                        for (File file : m.listFiles()) {
                            Log.d("Files", "file m :" + file.getName());
                            try {
                                boolean deleted = file.delete();
                                Log.d("Files", "FileName:" + file.getName() + " Deleting : " + deleted);
                                if (!deleted) {
                                    allDeleted = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A folder is removed only if every entry inside it was deleted. For
                        // example, if one of three files cannot be deleted, or a child is a
                        // non-empty subfolder, the folder stays and is returned as kept.
                        if (!allDeleted) {
                            keptFolders.add(m);
                        } else {
                            boolean deleted = m.delete();
                            Log.d("Files", "folder:" + m.getName() + " Deleting : " + deleted);
                        }
                    } else {
                        Log.d("Files", "folder: empty null");
                    }
                } else {
                    keptFolders.add(m);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name is rethrown unchecked, so clean fails instead of deleting
            // with no version to compare.
            throw new RuntimeException(e);
        }
        return keptFolders;
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete fails on a
     * directory that still has entries.
     */
    private void delete(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                delete(c);
        }
        f.delete();
    }

}
