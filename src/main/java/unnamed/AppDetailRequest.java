package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PersonAppData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Asks the back end for an app's details, as the account sees them (its install status). */
public class AppDetailRequest {

    public final Context context;

    public AppDetailRequest(Context context) {
        this.context = context;
    }

    /** Fills the app (found by its app_id) from the answer; on success the data is that app. */
    public ResultData getAppDetail(String enterCode, PersonAppData app) {
        ResultData result = HttpHelper.post(context, "app/detail", "account", AccountData.getInstance().getAccount(),
                "enter_code", enterCode, "app_id", app.app_id);
        if (!"0".equals(result.status)) {
            return result;
        }
        JSONObject detail = (JSONObject) result.data;
        try {
            for (Field field : PersonAppData.class.getFields()) {
                if (field.getType() == String.class && !detail.isNull(field.getName())) {
                    field.set(app, detail.getString(field.getName()));
                }
            }
        } catch (Exception e) {
            return new ResultData(HttpHelper.FAILURE, e.toString());
        }
        JSONArray images = detail.optJSONArray("screenImgs");
        if (images != null) {
            app.screenImgs = new ArrayList<String[]>();
            for (int i = 0; i < images.length(); i++) {
                JSONArray pair = images.optJSONArray(i);
                app.screenImgs.add(new String[]{pair.optString(0), pair.optString(1)});
            }
        }
        return new ResultData(result.status, app);
    }
}
