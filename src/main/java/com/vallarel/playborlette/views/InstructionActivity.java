/*
 * Shows the activity_instruction layout, uses its toolbar as the action bar and enables the up
 * arrow. It holds no state and does nothing beyond onCreate.
 */
package com.vallarel.playborlette.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.vallarel.playborlette.R;

public class InstructionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Order matters: getSupportActionBar() returns this toolbar only after setSupportActionBar
        // has installed it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
