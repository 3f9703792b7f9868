/*
 * Background task that fetches a photo or the frame of a video from a URL, then scales the image
 * to 240px wide. It saves a JPEG copy under the thumbnail folder with the given file name, and on
 * the UI thread puts the image into the view. It is run with execute(url, fileName). The file
 * name's extension alone decides photo versus video.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.com.library.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds the thumbnail of a camera file from its URL (a frame for videos, a scaled-down copy for
 * photos), stores it as FileUtils.THUMBNAIL_PATH/fileName and shows it in the image view.
 * execute(url, fileName).
 */
public class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

    private static final int SIZE = 240;
    private final ImageView imageView;

    public ThumbnailTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        // Upper-casing only serves the extension test; the saved file keeps the name as given.
        String name = params[1].toUpperCase(Locale.ROOT);
        Bitmap bitmap = null;
        try {
            if (name.endsWith(".JPG") || name.endsWith(".JPEG") || name.endsWith(".PNG")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes every eighth pixel in each direction to save memory, e.g. a 4000x3000
                // photo arrives as 500x375 before scaling.
                options.inSampleSize = 8;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url, new HashMap<>());
                    // Any name without a photo extension is treated as a video, and the retriever
                    // picks the frame.
                    bitmap = retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
            }
            if (bitmap != null) {
                // Width becomes SIZE and height keeps the aspect ratio in integer math, e.g.
                // 500x375 gives 240x180 and 1920x1080 gives 240x135; Math.max guards a zero width.
                bitmap = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true);
                new File(FileUtils.THUMBNAIL_PATH).mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(FileUtils.THUMBNAIL_PATH, params[1]))) {
                    // The copy is always written as JPEG at quality 85, even when the name ends in
                    // .PNG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; a bitmap decoded before a failed write is still returned
            // and shown.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
