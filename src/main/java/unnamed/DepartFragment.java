/*
 * Shows, in a plain white text view, the title, organisation code and department id that it was
 * created with; the name is stored but never shown.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The department list of an organisation, only opened here: shows the organisation it was handed.
 */
public class DepartFragment extends Fragment {

    /**
     * The values travel in the arguments bundle, so they survive the system recreating the
     * fragment; create it through this method, because onCreateView reads them.
     */
    public static DepartFragment newInstance(String enterCode, String enterName, String departId, String title) {
        DepartFragment fragment = new DepartFragment();
        Bundle args = new Bundle();
        args.putString("enterCode", enterCode);
        args.putString("enterName", enterName);
        args.putString("departId", departId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        TextView view = new TextView(getContext());
        view.setText(args.getString("title") + "\n" + args.getString("enterCode") + " / " + args.getString("departId"));
        view.setBackgroundColor(Color.WHITE);
        // Being clickable, the view takes the touches itself instead of letting them pass to views
        // beneath it.
        view.setClickable(true);
        return view;
    }
}
