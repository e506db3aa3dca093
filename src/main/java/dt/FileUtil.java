/*
 * Appends UTF-8 text to files in app-private storage.
 */
package dt;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Appends text to dir/file under the app's files folder, creating both as needed.
     */
    public static void appendToFile(Context context, String dir, String file, String text) throws IOException {
        File folder = new File(context.getFilesDir(), dir);
        // If the folder cannot be made, the FileOutputStream constructor throws an IOException.
        folder.mkdirs();
        // The true argument opens the file in append mode; try-with-resources closes the stream
        // even when the write fails.
        try (OutputStream out = new FileOutputStream(new File(folder, file), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
