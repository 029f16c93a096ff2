/*
 * Hosts one WebFragment in fragment_container and passes it a SkinButtonBean taken from the intent
 * extra "skinparserbuttonbean" when present.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralreno.oncon.R;

import unnamed.SkinButtonBean;
import unnamed.WebFragment;

public class WebFragmentActivity extends FragmentBaseActivity {
	public SkinButtonBean buttonBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_main);
		initFragment();
	}

	public final void initFragment() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("skinparserbuttonbean")) {
				buttonBean = (SkinButtonBean) extras
						.get("skinparserbuttonbean");
			}
		}
		FragmentManager mFragmentManager = getSupportFragmentManager();
		Fragment mFragment = mFragmentManager
				.findFragmentById(R.id.fragment_container);
		// After recreation the fragment manager restores the existing fragment, so one is added
		// only when the container is empty, avoiding duplicates.
		if (mFragment == null) {
			mFragment = new WebFragment();
			if (buttonBean != null) {
				extras.putSerializable("skinparserbuttonbean",
						buttonBean);
				// The whole intent extras bundle becomes the fragment's arguments, so the fragment
				// sees every intent extra, not only the bean.
				mFragment.setArguments(extras);
			}
			FragmentTransaction mTransaction = mFragmentManager
					.beginTransaction();
			mTransaction.add(R.id.fragment_container, mFragment);
			mTransaction.commit();
		}
	}

}
