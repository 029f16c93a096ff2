/*
 * Posts comment calls to the back end through HttpHelper and turns the JSON replies into app
 * objects. Each method returns a CommentResponse with the reply's status. The data is converted
 * only when that status is "0"; otherwise the reply's data is passed on as it came.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.CommentData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Comment requests to the back end: an app's rating summary, a page of its comments, a new comment.
 */
public class CommentRequest {

    public Context context;

    public CommentRequest(Context context) {
        this.context = context;
    }

    /** On success the data is a RatingSummary. */
    public CommentResponse queryRatingSummary(String account, String appId) {
        ResultData result = HttpHelper.post(context, "comment/summary", "account", account, "app_id", appId);
        // Any status but "0" keeps the reply's own data, so callers must check the status before
        // casting the data to a RatingSummary.
        if (!"0".equals(result.status)) {
            return new CommentResponse(result.status, result.data);
        }
        JSONObject data = (JSONObject) result.data;
        RatingSummary summary = new RatingSummary();
        // The opt getters give "" or 0 for a missing key instead of throwing, so a summary with
        // missing fields still builds.
        summary.averageGrade = data.optString("averageGrade");
        summary.totalCount = data.optInt("totalCount");
        summary.fiveStarCount = data.optInt("fiveStarCount");
        summary.fourStarCount = data.optInt("fourStarCount");
        summary.threeStarCount = data.optInt("threeStarCount");
        summary.twoStarCount = data.optInt("twoStarCount");
        summary.oneStarCount = data.optInt("oneStarCount");
        return new CommentResponse(result.status, summary);
    }

    /** Page numbers start at 1; on success the data is an ArrayList of CommentData, newest first. */
    public CommentResponse queryComments(String account, String appId, String appVersion, int page, int pageSize) {
        ResultData result = HttpHelper.post(context, "comment/list", "account", account, "app_id", appId,
                "app_version", appVersion, "page", page, "pageSize", pageSize);
        if (!"0".equals(result.status)) {
            return new CommentResponse(result.status, result.data);
        }
        // A missing "list" leaves list null, and the loop condition then treats it as an empty
        // page.
        JSONArray list = ((JSONObject) result.data).optJSONArray("list");
        ArrayList<CommentData> comments = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CommentData comment = new CommentData();
            comment.content = item.optString("content");
            comment.grade = item.optString("grade");
            comment.isanonymous = item.optString("isanonymous");
            comment.mobile = item.optString("mobile");
            comment.create_date = item.optString("create_date");
            comments.add(comment);
        }
        return new CommentResponse(result.status, comments);
    }

    /** The grade is 1 to 5; the back end refuses others. */
    public CommentResponse submitComment(String account, String appId, String appVersion, String content, int grade,
                                         int isAnonymous) {
        // isanonymous goes out as text, so 1 becomes "1", the value that CommentAdapter shows as
        // anonymous. The reply is returned without any conversion.
        ResultData result = HttpHelper.post(context, "comment/add", "account", account, "app_id", appId,
                "app_version", appVersion, "content", content, "grade", grade, "isanonymous", String.valueOf(isAnonymous));
        return new CommentResponse(result.status, result.data);
    }
}
