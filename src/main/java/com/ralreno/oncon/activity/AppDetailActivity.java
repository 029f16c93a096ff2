package com.ralreno.oncon.activity;

import android.os.Bundle;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.PersonAppData;

import unnamed.CommentListFragment;

/**
 * Shows the app of the "data" extra (a PersonAppData): its comments, each fragment getting the
 * extras as its arguments.
 */
public class AppDetailActivity extends FragmentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        setTitle(((PersonAppData) getIntent().getSerializableExtra("data")).app_name);
        if (savedInstanceState == null) {
            CommentListFragment comments = new CommentListFragment();
            comments.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.app_detail_comments, comments).commit();
        }
    }
}
