/*
 * Builds an app's detail screen from its launching intent. The title comes from the PersonAppData
 * extra. On a first creation, two fragments are added to their containers, each with the intent's
 * extras. The one menu item finds the details fragment by its container and shows that fragment's
 * progress dialog.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.PersonAppData;

import unnamed.AppDetailFragment;
import unnamed.CommentListFragment;

/**
 * Shows the app of the "data" extra (a PersonAppData): its details and its comments, each fragment
 * getting the extras as its arguments. The menu opens the details' activation dialog.
 */
public class AppDetailActivity extends FragmentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        // Requires the "data" extra to be a PersonAppData; its app_name becomes the title.
        setTitle(((PersonAppData) getIntent().getSerializableExtra("data")).app_name);
        // Skipped on recreation, where the fragment manager restores both fragments; adding them
        // again would stack a second pair in the containers.
        if (savedInstanceState == null) {
            AppDetailFragment details = new AppDetailFragment();
            details.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.app_detail_details, details).commit();
            CommentListFragment comments = new CommentListFragment();
            comments.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.app_detail_comments, comments).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.app_open_dialog_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as the home button, gets the default handling.
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        ((AppDetailFragment) getSupportFragmentManager().findFragmentById(R.id.app_detail_details)).progressDialog.show();
        return true;
    }
}
