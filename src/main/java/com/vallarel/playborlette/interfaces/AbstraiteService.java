/*
 * An AppCompatActivity subclass that adds no fields or behaviour.
 */
package com.vallarel.playborlette.interfaces;

import android.support.v7.app.AppCompatActivity;

public class AbstraiteService extends AppCompatActivity {

}
