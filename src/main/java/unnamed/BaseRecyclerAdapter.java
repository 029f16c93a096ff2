package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose clickable views, tagged with their row's position, pass their
 * clicks and long clicks to one listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void bindClick(View view, int position) {
        view.setTag(position);
        view.setOnClickListener(v -> onItemClickListener.onItemClick(v));
        view.setOnLongClickListener(v -> {
            onItemClickListener.onItemLongClick(v);
            return true;
        });
    }
}
