/*
 * Maps a mixed item list onto six RecyclerView row kinds, chosen from the position and the item's
 * class. onCreateViewHolder builds a TextView row whose id names its role, or a vertical block of
 * three such rows for an organisation list. onBindViewHolder fills in the text and tags each
 * clickable row through bindClick. The items list is the caller's own, so changes to it show only
 * after the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation tab's list, one row kind per item kind: the search entry at 0, the organisation
 * block for the organisation list, the create-enterprise row, headers, shortcut rows and chat rows.
 * Each clickable view is tagged with its position and reports to the OnItemClickListener.
 */
public class ItemAdapter extends BaseRecyclerAdapter {

    /**
     * These numbers index the ids array in onCreateViewHolder, so their order must match it.
     */
    public static final int SEARCH = 0, ORGS = 1, CREATE = 2, HEADER = 3, SHORTCUT = 4, CHAT = 5;

    public final Activity activity;
    public final ArrayList<Object> items;

    public ItemAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Position 0 is always the search row, whatever item sits there.
        if (position == 0) {
            return SEARCH;
        } else if (item instanceof List) {
            return ORGS;
        } else if (item instanceof OrgShortData) {
            return SHORTCUT;
        } else if (item instanceof ChatSession) {
            return CHAT;
        }
        // Any other item is taken as a string: the create-enterprise label gives CREATE, and every
        // other string gives a header row.
        return activity.getString(R.string.community_create_enterprise).equals(item) ? CREATE : HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ORGS) {
            LinearLayout block = new LinearLayout(activity);
            block.setOrientation(LinearLayout.VERTICAL);
            block.addView(row(block, R.id.zzjg));
            block.addView(row(block, R.id.other_qy));
            block.addView(row(block, R.id.qy_man));
            view = block;
        } else {
            // Indexed by view type. View.NO_ID for HEADER makes row() give it the header
            // background and makes setRow skip the click binding.
            int[] ids = {R.id.search_bar, 0, R.id.creat_qy, View.NO_ID, R.id.itemalyout, R.id.llx_layout};
            // Slot 1 (ORGS) is never read here, since that type is built in the branch above.
            view = row(parent, ids[viewType]);
        }
        // Item views need RecyclerView's own LayoutParams: full width, with the height set by the
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private TextView row(ViewGroup parent, int id) {
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_org_row, parent, false);
        row.setId(id);
        if (id == View.NO_ID) {
            row.setBackgroundResource(R.color.header_bg);
        }
        return row;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object item = items.get(position);
        // The type is recomputed from the position, so binding matches the holder created for it.
        int type = getItemViewType(position);
        if (type == ORGS) {
            List<?> orgs = (List<?>) item;
            // Only the first organisation's name and state are shown, so the list must not be
            // empty. An org_state of "1" picks the certified label.
            Orgnization first = (Orgnization) orgs.get(0);
            setRow(view, R.id.zzjg, position, activity.getString(R.string.org_row, first.real_name,
                    activity.getString("1".equals(first.org_state) ? R.string.org_certified : R.string.org_uncertified)));
            setRow(view, R.id.other_qy, position, activity.getString(R.string.other_company));
            setRow(view, R.id.qy_man, position, activity.getString(R.string.now_manage_team));
            // The other-company row shows only when there is more than one organisation.
            view.findViewById(R.id.other_qy).setVisibility(orgs.size() > 1 ? View.VISIBLE : View.GONE);
        } else if (type == SHORTCUT) {
            OrgShortData shortcut = (OrgShortData) item;
            setRow(view, R.id.itemalyout, position, activity.getString(shortcut.txtResId));
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(shortcut.imgResId, 0, 0, 0);
        } else if (type == CHAT) {
            ChatSession session = (ChatSession) item;
            int unread = session.unreadCount.get();
            // For example, 3 unread gives "id (3)", while 0 adds nothing to the chat id.
            setRow(view, R.id.llx_layout, position, session.getChatId() + (unread > 0 ? " (" + unread + ")" : ""));
        } else if (type == SEARCH) {
            setRow(view, R.id.search_bar, position, activity.getString(R.string.search_hint));
        } else {
            // CREATE and HEADER rows are the item view itself, so its own id is passed. A header's
            // NO_ID skips click binding.
            setRow(view, view.getId(), position, (String) item);
        }
    }

    private void setRow(View parent, int id, int position, String text) {
        // A single-row view matches by its own id, while in the ORGS block the row is found among
        // its children.
        TextView row = parent.getId() == id ? (TextView) parent : (TextView) parent.findViewById(id);
        if (id != View.NO_ID) {
            bindClick(row, position);
        }
        row.setText(text);
    }
}
