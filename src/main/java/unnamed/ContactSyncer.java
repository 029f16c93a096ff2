package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.db.LinkManHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Syncs the account's friends from the back end into the user's database.
 */
public class ContactSyncer {

    public final Context context;

    public ContactSyncer(Context context) {
        this.context = context;
    }

    /**
     * On a worker thread when inBackground, else on the calling thread. The back end always
     * answers the whole list, so a full sync and an update both replace the stored friends.
     */
    public void sync(boolean inBackground, final boolean full) {
        if (inBackground) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sync(false, full);
                }
            }).start();
            return;
        }
        AccountData account = AccountData.getInstance();
        ResultData result = HttpHelper.post(context, "account/friends", "account", account.getAccount());
        if (!"0".equals(result.getStatus())) {
            return;
        }
        JSONArray list = (JSONArray) result.getData();
        ArrayList<LinkManFriend> friends = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            LinkManFriend friend = new LinkManFriend();
            friend.mobile = item.optString("mobile");
            friend.remark = item.optString("remark");
            friends.add(friend);
        }
        new LinkManHelper(account.getUsername()).replaceAll(friends);
    }
}
