package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen fragments: a toast, a wait dialog, and the click listener of their views.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public android.app.ProgressDialog waitDialog;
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
