package unnamed;

import android.view.View;

// The base of extension messages: a summary for lists, binding into the message view, and the click.
public abstract class BaseExtMsg implements View.OnClickListener {

    public abstract String getSummary();

    public abstract void bindView(View view);
}
