/*
 * Runs one download off the UI thread and picks the target folder from the file name taken from
 * the fragment's installUrl. An .apk goes to a downloadApp folder under external storage, named
 * after the app's package, and a .zip goes to AppManager.pluginDir. Any other name posts message
 * 13. fileName and downloadDir are written back into the fragment for the completion step.
 * Unmounted external storage posts 8, and any download exception posts 9.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;

public class DownloadThread extends Thread {

    public final PersonAppData appData;
    public final AppDetailFragment fragment;

    public DownloadThread(AppDetailFragment fragment, PersonAppData appData) {
        this.fragment = fragment;
        this.appData = appData;
    }

    @Override
    public void run() {

        fragment.fileName = WebViewUI.getFileName(fragment.installUrl, "");
        String fileNamePrefix = "";
        if (fragment.fileName.endsWith(".apk")) {
            fileNamePrefix = "/" + MyApplication.getInstance().getPackageName();
            fragment.downloadDir = new File(Environment
                    .getExternalStorageDirectory() + fileNamePrefix + "/downloadApp");
        }
        if (fragment.fileName.endsWith(".zip")) {
            fragment.downloadDir = new File(AppManager.pluginDir);
        }
        if (!fragment.fileName.endsWith(".apk") && !fragment.fileName.endsWith(".zip")) {
            fragment.handler.sendEmptyMessage(13);
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    // Progress returns to the fragment's handler through DownloadProgressListener
                    // as messages 10 and 11.
                    fragment.downloader.download(
                            fragment.installUrl,
                            fragment.downloadDir,
                            new DownloadProgressListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 9;
                    fragment.handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 8;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}
