/*
 * Screen with a toolbar that shows an up arrow and two buttons: one starts FaqActivity and the
 * other starts InstructionActivity. It keeps no state of its own.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallarel.playborlette.R;

/**
 * Leads to the FAQ and the instructions.
 */
public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.button_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, FaqActivity.class));
            }
        });
        findViewById(R.id.button_instruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, InstructionActivity.class));
            }
        });
    }
}
