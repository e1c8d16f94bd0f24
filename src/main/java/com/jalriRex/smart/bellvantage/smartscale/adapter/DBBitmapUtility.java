package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a Bitmap into bytes for a BLOB column.
 */
public class DBBitmapUtility {

    /**
     * The bitmap as lossless PNG bytes.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }
}
