package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.CompanyData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the companies of an account from the back end (account/companies) and hands the callback
 * the result, with an ArrayList of CompanyData as its data on success.
 */
public class CompanyListLoader {

    public interface Callback {
        void onResult(ResultData result);
    }

    public final Context context;
    public final Callback callback;

    public CompanyListLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** On the calling thread when wait, else on a worker thread; the callback runs on that thread. */
    public void load(boolean wait, final String account) {
        if (!wait) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(true, account);
                }
            }).start();
            return;
        }
        ResultData result = HttpHelper.post(context, "account/companies", "account", account);
        if ("0".equals(result.getStatus())) {
            JSONArray list = (JSONArray) result.getData();
            ArrayList<CompanyData> companies = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                CompanyData company = new CompanyData();
                company.enterCode = item.optString("enterCode");
                company.auth = item.optString("auth");
                companies.add(company);
            }
            result = new ResultData(result.getStatus(), companies);
        }
        callback.onResult(result);
    }
}
