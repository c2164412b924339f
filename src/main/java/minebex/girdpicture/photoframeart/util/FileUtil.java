package minebex.girdpicture.photoframeart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.model.ImageModern;

/**
 * The app's output folder, Pictures/PhotoFrameArt, where the editors save and the album reads.
 */
public class FileUtil {
    private static final String FOLDER = "PhotoFrameArt";

    public static File getOutputFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + FOLDER);
        folder.mkdirs();
        return folder;
    }

    /**
     * The saved pictures, newest first.
     */
    public static List<ImageModern> getListImage() {
        List<ImageModern> list = new ArrayList<>();
        File[] files = getOutputFolder().listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (file.isFile()) {
                list.add(new ImageModern(file.getAbsolutePath().hashCode(), file.getAbsolutePath(), file.getName(), file.lastModified()));
            }
        }
        return list;
    }

    /**
     * Writes the bitmap as a PNG into the output folder, tells the media index and returns the
     * file's path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        long time = System.currentTimeMillis();
        File file;
        while ((file = new File(getOutputFolder(), "IMG_" + time + ".png")).exists()) {
            time++;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        updateMedia(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Asks the media index to read the path again, so it shows a new file and forgets a deleted
     * one.
     */
    public static void updateMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
