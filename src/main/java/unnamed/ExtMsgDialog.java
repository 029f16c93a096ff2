/*
 * Wraps a CommonDialog around a MsgHtmlTextView. bindMessage draws a message into that view and
 * keeps it, and the Open button passes the view to that message's onClick. Both buttons close the
 * dialog.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.MsgHtmlTextView;

// The pop-up of an extension message: the message's view, "Open" to follow it, and "Close".
public class ExtMsgDialog {

    public CommonDialog dialog;
    public MsgHtmlTextView view;
    public ExtMsgRedirect message;

    public static ExtMsgDialog create(Activity activity) {
        final ExtMsgDialog extMsgDialog = new ExtMsgDialog();
        extMsgDialog.view = new MsgHtmlTextView(activity);
        // The Open listener reads message only when clicked, so bindMessage must run before the
        // dialog is shown.
        extMsgDialog.dialog = new CommonDialog.Builder(activity)
                .setView(extMsgDialog.view)
                .setPositiveButton(activity.getString(R.string.ext_msg_open),
                        (dialog, which) -> extMsgDialog.message.onClick(extMsgDialog.view))
                .setNegativeButton(activity.getString(R.string.ext_msg_close), null)
                .create();
        return extMsgDialog;
    }

    public void bindMessage(ExtMsgRedirect message) {
        this.message = message;
        message.bindView(view);
    }

    public void show() {
        dialog.show();
    }
}
