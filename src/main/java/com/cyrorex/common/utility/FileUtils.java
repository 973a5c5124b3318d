/*
 * Reads a whole asset file as UTF-8 text into a string, 1024 characters at a time. Errors are
 * printed, never thrown.
 */
package com.cyrorex.common.utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class FileUtils {

    private FileUtils(){}

    public static String getContentFromFile(Context context, String configFile) {
        if (configFile == null || configFile.isEmpty()) {
            return "";
        }
        InputStream is = null;
        Writer writer = null;
        try {
            is = context.getAssets().open(configFile);
            writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                // If a read fails partway, writer already holds the text read so far, and that
                // partial text is returned.
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Only the stream is closed, and a failure while closing is printed, not thrown.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        }
        if (writer == null) {
            return "";
        } else {
            return writer.toString();
        }

    }
}
