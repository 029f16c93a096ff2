/*
 * Copies an HTTP response body into a file and tells an optional DownloadCallback the content
 * length and each chunk written. The running flag is volatile, so another thread can clear it with
 * setRunning(false). The copy loop checks it before each read and stops, leaving a partial file.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files over HTTP, reporting the total size and the progress; setRunning(false) stops a running download.
 */
public class Downloader {

    public final Context context;
    /**
     * Nothing here sets this back to true, so once it is cleared, later downloads stop at once
     * until setRunning(true) is called.
     */
    public volatile boolean running = true;

    public Downloader(Context context) {
        this.context = context;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Downloads the address into the folder, under the address's file name. */
    public void download(String url, File dir, DownloadCallback callback) throws IOException {
        save(url, new File(dir, WebViewUI.getFileName(url, "")), callback);
    }

    /** Downloads the address into the file; the callback may be null. */
    public void save(String url, File file, DownloadCallback callback) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code but 200, redirects included, becomes an IOException, and the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            if (callback != null) {
                // getContentLength gives -1 when the server sends no length; progress then starts
                // at 0 bytes written in total (type 1).
                callback.onTotalSize(connection.getContentLength());
                callback.onProgress(0, 1);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop ends at the end of the stream, where read gives -1, or once running is
                // cleared; the stream and the file close either way.
                for (int n; running && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    if (callback != null) {
                        callback.onProgress(n, 0);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
