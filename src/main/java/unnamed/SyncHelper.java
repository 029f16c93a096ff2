package unnamed;

import android.content.Intent;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Syncs the account's organisations from the back end (account/orgs) into the user's database.
 */
public class SyncHelper {

    /** On a worker thread. */
    public static void sync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncOrgs();
            }
        }).start();
    }

    /**
     * Replaces the stored organisations with the back end's; false when it gave none. When a screen
     * asked for a refresh (NotificationHelper.refreshFlag), clears the flag and broadcasts
     * ONCON_NOTI_DIALOG, so that the organisation tab rebuilds.
     */
    public static boolean syncOrgs() {
        AccountData account = AccountData.getInstance();
        ResultData result = HttpHelper.post(MyApplication.getInstance(), "account/orgs", "account",
                account.getAccount());
        if (!"0".equals(result.getStatus())) {
            return false;
        }
        JSONArray list = (JSONArray) result.getData();
        ArrayList<Orgnization> orgs = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Orgnization org = new Orgnization();
            org.id = item.optInt("id");
            org.enter_code = item.optString("enter_code");
            org.real_name = item.optString("real_name");
            org.org_state = item.optString("org_state");
            org.additional = item.optString("additional");
            orgs.add(org);
        }
        new OrgHelper(account.getUsername()).replaceAll(orgs);
        if (NotificationHelper.refreshFlag) {
            NotificationHelper.refreshFlag = false;
            LocalBroadcastUtil.sendBroadcast(new Intent("ONCON_NOTI_DIALOG"));
        }
        return true;
    }
}
