package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.CustomWebTitleView;

/**
 * Base of the app's screen fragments: a toast, a wait dialog, the click listener of their views, their
 * title and the notification broadcasts they listen to.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public android.app.ProgressDialog waitDialog;
    public CustomWebTitleView mTitleView;

    /** Gives the title the app's title colour (its skin). */
    public void setTitleSkinEnable() {
        if (mTitleView != null) {
            mTitleView.setBackgroundResource(R.color.title_bg);
        }
    }

    /** A notification broadcast that this fragment listens to arrived (see OnNotiReceiver). */
    public void finishNoti(String cmd) {
    }

    /** Whether a search narrows the list shown. */
    public boolean searching;

    public void toastToMessage(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(int messageResId, boolean cancelable) {
        hideProgressDialog();
        waitDialog = android.app.ProgressDialog.show(getActivity(), null, getString(messageResId), true,
                cancelable);
    }

    public void hideProgressDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
