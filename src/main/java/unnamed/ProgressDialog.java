/*
 * Builds its layout in code: a padded vertical LinearLayout holding a title and a button. The
 * button stays hidden until setPositiveButton gives it text and a click handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title and a positive button. */
public class ProgressDialog extends Dialog {

    public final TextView titleView;
    public final Button positiveButton;

    public ProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp, converted to pixels for this screen's density.
        int padding = DisplayUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        positiveButton = new Button(context);
        // Hidden so that a dialog with only a title shows no empty button.
        positiveButton.setVisibility(View.GONE);
        layout.addView(titleView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setDialogTitle(int resId) {
        titleView.setText(resId);
    }

    /** The listener runs on a click; with dismiss the dialog closes too. */
    public void setPositiveButton(int textResId, final View.OnClickListener listener, final boolean dismiss) {
        positiveButton.setText(textResId);
        positiveButton.setVisibility(View.VISIBLE);
        // Each call replaces the handler set by an earlier call.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                listener.onClick(v);
                if (dismiss) {
                    ProgressDialog.this.dismiss();
                }
            }
        });
    }
}
