/*
 * Forwards a DownloadThread's callbacks to its fragment's handler: the total size goes as message
 * 10, and each progress report goes as message 11 with its type in arg1 and its size in arg2.
 */
package unnamed;

import android.os.Message;

public class DownloadProgressListener implements DownloadCallback {

    public final DownloadThread thread;

    public DownloadProgressListener(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onTotalSize(int size) {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = size;
        thread.fragment.handler.sendMessage(msg);
    }

    @Override
    public void onProgress(int size, int type) {
        Message msg = new Message();
        msg.what = 11;
        msg.arg1 = type;
        msg.arg2 = size;
        msg.obj = thread.appData;
        thread.fragment.handler.sendMessage(msg);

    }
}
