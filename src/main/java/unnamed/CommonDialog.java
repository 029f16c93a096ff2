/*
 * Builds a dialog in code instead of from a layout. The Builder collects a title, an optional
 * content view and up to two button labels with their listeners. create() stacks these vertically
 * and puts the buttons in one row. A button is added only when its label was set. Clicking it runs
 * its listener, if there is one, with the dialog and the matching BUTTON_ constant, then dismisses
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// The app's dialog: a title, a view and a row of buttons (ids android.R.id.button1 for the
// positive one, button2 for the negative one); a button calls its listener, then closes.
public class CommonDialog extends Dialog {

    /**
     * This is set only by Builder.create(), so setTitle works only on dialogs built by the
     * Builder.
     */
    public TextView titleView;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides the platform title, so the text goes to this custom view instead of the
        // window's title bar.
        titleView.setText(title);
    }

    public static class Builder {
        public Context context;
        public String title;
        public View view;
        public String positiveText, negativeText;
        public DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            dialog.titleView = new TextView(context);
            dialog.titleView.setText(title);
            root.addView(dialog.titleView);
            if (view != null) {
                root.addView(view);
            }
            LinearLayout buttons = new LinearLayout(context);
            // The negative button is added before the positive one, so it sits on the left. Each
            // button has zero width and weight 1, so two buttons share the row equally.
            addButton(dialog, buttons, android.R.id.button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, android.R.id.button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final CommonDialog dialog, LinearLayout row, int id, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A null label means the button was never set, so it is left out; with neither label
            // set the row stays empty.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener still closes the dialog, which is how the plain Close button
                    // works.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
