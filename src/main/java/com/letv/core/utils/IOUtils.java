/*
 * Closes any Closeable without making the caller handle IOException, and does nothing for null.
 */
package com.letv.core.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // The failure is only printed, so the caller never learns the close failed.
                e.printStackTrace();
            }
        }
    }
}
