/*
 * Appends a timestamped text entry to a per-day log file in the directory given by
 * TopExceptionHandler.filePathOld, creating the directory when missing. Each entry is a date-time
 * line, the text with an added newline, and a dashed separator followed by a blank line.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.File;
import java.io.FileWriter;

public class TextFileSaver {
    public static void createOrUpdateFile(String fileName, String text) {
        try {
            File outputFile = new File(TopExceptionHandler.filePathOld);
            if (!outputFile.exists()) {
                // mkdirs creates any missing parent directories too; its boolean result is not
                // checked, so a failure shows up only when the writer opens the file.
                outputFile.mkdirs();
            }
            try {
                text = text + "\n";
                // File name is today's date string, an underscore, the given name and ".txt", so
                // each name gets a new file each day and calls on the same day share one file.
                outputFile = new File(outputFile, String.format("%s_%s." + "txt", DateManager.getTodayDateString(), fileName));
                System.out.println("============== "+outputFile.toString());

                // Save your stream, don't forget to flush() it before closing it.
                FileWriter out = new FileWriter(outputFile, true);
                try {
                    String currentDateTime = DateManager.getTodayDateString() + " - " + DateManager.getTodayTimeString();
                    out.append(currentDateTime + "\n");
                    out.append(text);
                    out.append("---------------------------------------" + "\n" +"\n");
                    out.flush();
                } finally {
                    // Closing in finally releases the file even when an append throws.
                    out.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            System.out.println("e: "+e);
        }

    }


}
