/*
 * Inflates the activity_perm_job_details layout when created and does nothing else: no data
 * binding, listeners or network calls.
 */
package com.ixdalin.doh.activities;

import android.os.Bundle;

import com.ixdalin.doh.R;

import androidx.appcompat.app.AppCompatActivity;

public class JobDetailsPermActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perm_job_details);
    }
}
