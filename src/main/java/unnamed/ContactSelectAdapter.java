/*
 * Shows a list of mixed items in a RecyclerView, choosing each row's layout by the item's class
 * and using that layout id as the view type. OrgShortData items become menu rows with an icon and
 * a label, and Orgnization items become organisation rows. Every other item is read as a person
 * (CustomerData, FriendData, else LinkManFriend), and its check mark comes from the host
 * activity's selection. Clicks reach the listener through bindClick, with the position as the
 * view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;

import java.util.List;

/**
 * Rows of the contact picker: customers, phone contacts and friends with their selected state
 * (llx_layout), menu rows (itemalyout) and organisations (choose_zz).
 */
public class ContactSelectAdapter extends BaseRecyclerAdapter {

    public final FragmentActivity activity;
    /**
     * This is a raw list of mixed item types; setData replaces it and redraws every row.
     */
    public List data;

    public ContactSelectAdapter(FragmentActivity activity, List data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The row's layout. */
    @Override
    public int getItemViewType(int position) {
        // Returning a layout resource as the type lets onCreateViewHolder inflate viewType
        // directly, so the two methods must stay in step.
        Object item = data.get(position);
        if (item instanceof OrgShortData) {
            return R.layout.item_contact_menu;
        }
        return item instanceof Orgnization ? R.layout.item_contact_org : R.layout.item_contact_select;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(viewType, parent, false);
        // An empty anonymous holder is enough, because binding reads the views straight from
        // itemView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position);
        // The row is tagged and wired before the type checks, so menu and organisation rows are
        // clickable too.
        bindClick(holder.itemView, position);
        if (item instanceof OrgShortData) {
            TextView row = (TextView) holder.itemView;
            row.setText(((OrgShortData) item).txtResId);
            row.setCompoundDrawablesWithIntrinsicBounds(((OrgShortData) item).imgResId, 0, 0, 0);
            return;
        }
        if (item instanceof Orgnization) {
            ((TextView) holder.itemView).setText(((Orgnization) item).real_name);
            return;
        }
        String name;
        String mobile;
        if (item instanceof CustomerData) {
            name = ((CustomerData) item).name;
            mobile = ((CustomerData) item).mobile;
        } else if (item instanceof FriendData) {
            name = ((FriendData) item).contactName;
            mobile = ((FriendData) item).mobile;
        } else {
            // Any item that is none of the types above is cast to LinkManFriend, so any other type
            // in the list throws ClassCastException here.
            name = ((LinkManFriend) item).remark;
            mobile = ((LinkManFriend) item).mobile;
        }
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(name + "  " + mobile);
        // The activity must be a ContactMsgCenterActivity2. Selection is keyed by mobile number,
        // so two entries with the same number are checked together.
        row.setChecked(((ContactMsgCenterActivity2) activity).isSelected(mobile));
    }
}
