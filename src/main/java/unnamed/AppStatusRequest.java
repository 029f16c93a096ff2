package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralreno.oncon.R;

/**
 * Reports an app's status change (type "0" bought, "1" installed) or a download to the back end on a
 * worker thread, and hands the answer to the callback on the main thread.
 */
public class AppStatusRequest {

    public interface ResultCallback {
        void finish(ResultData resultData);
    }

    public final Context context;
    public final ResultCallback callback;
    public boolean showProgress;

    public AppStatusRequest(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Whether a wait dialog shows while the request runs (only over an activity). */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** On success the data is the account's install status of the app. */
    public void updateStatus(String enterCode, String empId, String mobile, String appId, String appType, String type) {
        send("app/status", enterCode, empId, mobile, appId, appType, type);
    }

    /** Counts a download; on success the data is the app's new download count. */
    public void reportDownload(String enterCode, String empId, String mobile, String appId, String appType, String type) {
        send("app/download", enterCode, empId, mobile, appId, appType, type);
    }

    public void send(final String path, String enterCode, String empId, String mobile, String appId, String appType,
                     String type) {
        final Object[] params = {"enter_code", enterCode, "emp_id", empId, "account", mobile, "app_id", appId,
                "app_type", appType, "type", type};
        final android.app.ProgressDialog wait = showProgress && context instanceof Activity
                ? android.app.ProgressDialog.show(context, null, context.getString(R.string.wait), true) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final ResultData result = HttpHelper.post(context, path, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wait != null) {
                            wait.dismiss();
                        }
                        callback.finish(result);
                    }
                });
            }
        }.start();
    }
}
