package com.ralreno.oncon.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralreno.core.util.Log;

import java.io.File;

import unnamed.Downloader;

/** Pictures kept in files: shown from the file, downloaded to it first when missing. */
public class FaceHelper {

    /**
     * Shows the default picture, then the one at the path, downloading it there from the address
     * on a worker thread when the file is missing. The default stays when the download fails.
     */
    public static void loadPicByGlide(final Context context, final String url, final String path, int defaultResId,
                                      final ImageView view) {
        view.setImageResource(defaultResId);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    if (!file.exists()) {
                        File part = new File(path + ".part");
                        new Downloader(context).save(url, part, null);
                        part.renameTo(file);
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
            }
        }.start();
    }
}
