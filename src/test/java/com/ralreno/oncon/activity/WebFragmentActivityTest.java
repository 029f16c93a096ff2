/*
 * Checks that WebFragmentActivity, started with a SkinButtonBean extra, shows a fragment whose
 * WebView loads the bean's url, and that recreating the activity still leaves exactly one
 * fragment.
 */
package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralreno.oncon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.SkinButtonBean;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentActivityTest {

    @Test
    public void addsTheWebFragmentOnceAndLoadsTheBeansPage() {
        SkinButtonBean bean = new SkinButtonBean();
        bean.url = "http://localhost/skin.html";
        ActivityController<WebFragmentActivity> controller = Robolectric.buildActivity(
                WebFragmentActivity.class, new Intent().putExtra("skinparserbuttonbean", bean)).setup();
        // recreate rebuilds the activity from saved state, where fragments are restored by the
        // manager; a second fragment would appear if one were added again on every create.
        controller.recreate();
        WebFragmentActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment's whole view is the WebView, so it is cast directly.
        assertEquals(bean.url, Shadows.shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }
}
