package unnamed;

import android.content.Context;

import com.ralreno.oncon.app.im.data.CustomerData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Contact requests to the back end.
 */
public class NetworkApi {

    public Context context;

    public NetworkApi(Context context) {
        this.context = context;
    }

    /**
     * The customers of the account with this mobile number; on success the data is an ArrayList
     * of CustomerData. The filters (null for none) go to the back end as they are.
     */
    public CommentResponse queryCustomers(String accountId, String mobile, String keyword, String type, String page,
                                          String pageSize) {
        ResultData result = HttpHelper.post(context, "account/customers", "account", mobile, "account_id", accountId,
                "keyword", keyword, "type", type, "page", page, "pageSize", pageSize);
        if (!"0".equals(result.status)) {
            return new CommentResponse(result.status, result.data);
        }
        JSONArray list = (JSONArray) result.data;
        ArrayList<CustomerData> customers = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CustomerData customer = new CustomerData();
            customer.name = item.optString("name");
            customer.mobile = item.optString("mobile");
            customers.add(customer);
        }
        return new CommentResponse(result.status, customers);
    }
}
