/*
 * The launcher screen lays out its container and fills it with the organisation fragment only
 * while it is empty. Permission results are passed to PermissionHelper only when they carry its
 * request code.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralreno.oncon.R;

import unnamed.OrganizationFragment;
import unnamed.PermissionHelper;

/** The launcher screen: shows the organisation tab. */
public class FragmentMainActivity extends FragmentBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_main);
        // after recreation the fragment manager restores the tab
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OrganizationFragment()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code get only the framework handling called above.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            PermissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
