package com.ralreno.oncon.activity;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the screens that host fragments. */
public class FragmentBaseActivity extends AppCompatActivity {

    public void toastToMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
