/*
 * Fills a ListView's comment rows from a list of CommentData that it shares with its caller,
 * reusing row views. Each row shows a name or the anonymous label, the stars, the date and the
 * text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.CommentData;

import java.util.ArrayList;

/**
 * The rows of a comment list: who (or "Anonymous"), the grade in stars, the date and the text.
 */
public class CommentAdapter extends BaseAdapter {

    public FragmentActivity activity;
    public ArrayList<CommentData> comments;

    public CommentAdapter(FragmentActivity activity, ArrayList<CommentData> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled one, and all four fields are set
        // below, so a reused row keeps nothing of its earlier comment.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.comment_list_item, parent, false);
        }
        // The name line shows the anonymous label when isanonymous is "1", else the mobile number.
        // The grade must parse as a float: "4.5" gives four and a half stars, and text that is not
        // a number throws NumberFormatException.
        CommentData comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(
                "1".equals(comment.isanonymous) ? activity.getString(R.string.comment_anonymous) : comment.mobile);
        ((RatingBar) convertView.findViewById(R.id.comment_grade)).setRating(Float.parseFloat(comment.grade));
        ((TextView) convertView.findViewById(R.id.comment_date)).setText(comment.create_date);
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
        return convertView;
    }
}
