package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.AccountData;

/** Asks the back end to activate an app for an enterprise. */
public class AppActionRequest {

    public final Context context;

    public AppActionRequest(Context context) {
        this.context = context;
    }

    public ResultData activateApp(String enterCode, String appId) {
        return HttpHelper.post(context, "app/activate", "account", AccountData.getInstance().getAccount(),
                "enter_code", enterCode, "app_id", appId);
    }
}
