/*
 * Builds a bare WebView as the fragment's whole view. When arguments are present, it loads the url
 * of the SkinButtonBean stored under "skinparserbuttonbean"; with no arguments the WebView stays
 * empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** Shows the page of the SkinButtonBean in its arguments ("skinparserbuttonbean") in a WebView. */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        if (getArguments() != null) {
            SkinButtonBean bean = (SkinButtonBean) getArguments().getSerializable("skinparserbuttonbean");
            webView.loadUrl(bean.url);
        }
        return webView;
    }
}
