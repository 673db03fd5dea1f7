/*
 * Shows stored draw results in a list. onCreate binds the list view and reload image, then init
 * reads every ModelBoules row on a worker thread and copies each one into a History. It then posts
 * back to the UI thread to add a header once, clear the reload image and attach a HistoryAdapter.
 * historyArrayList is filled on the worker thread and read only inside the posted runnable, so the
 * list is complete when the adapter receives it. The options menu can share a text message or open
 * MoreActivity.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.HistoryAdapter;
import com.vallarel.playborlette.models.History;
import com.vallarel.playborlette.models.ModelBoules;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    List<History> historyList;
    ArrayList<History> historyArrayList;
    History history;
    private AdView mAdView;
    ListView simpleListViewHistory;
    public ImageView reload_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The views must be looked up before init runs, because its UI-thread step uses both
        // fields.
        simpleListViewHistory = findViewById(R.id.simpleListViewHistory);
        reload_image = findViewById(R.id.reload_image);

        init();
    }

    public void init() {
        // Builds the history list from the stored draws on a background thread
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                // Inflating with the list as parent but attachToRoot false gives the header the
                // ListView's layout parameters without attaching it. addHeaderView attaches it
                // later on the UI thread.
                LayoutInflater inflater = getLayoutInflater();
                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_history_header, simpleListViewHistory, false);
                // A new list is created on each call, so running init again replaces the rows
                // instead of adding to them.
                historyArrayList = new ArrayList<>();
                // All stored rows are read off the main thread and keep the order that listAll
                // returns. An empty table gives an empty list, and the screen then shows only the
                // header.
                List<ModelBoules> boulesList = ModelBoules.listAll(ModelBoules.class);
                for (int i = 0; i < boulesList.size(); i++) {
                    ModelBoules modelBoules = boulesList.get(i);
                    // Twelve of the fourteen values are copied; History has no fields for the
                    // next-draw dates, so they are dropped. The arguments must follow History's
                    // constructor order pair by pair.
                    History history = new History(modelBoules.getLotomidi(),modelBoules.getLotosoir(),modelBoules.getPremiermidi(),
                            modelBoules.getPremiersoir(), modelBoules.getDeuxiememidi(), modelBoules.getDeuxiemesoir(),
                            modelBoules.getTroisiememidi(), modelBoules.getTroisiemesoir(), modelBoules.getDatetiragemidi(),
                            modelBoules.getDatetiragesoir(), modelBoules.getTypemidi(), modelBoules.getTypesoir());
                    historyArrayList.add(history);
                }
                // The header and the adapter are set on the UI thread because a ListView may only
                // be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The header is added before setAdapter below. On older Android versions,
                        // adding a header after the adapter is set throws, so this order must
                        // stay.
                        if (simpleListViewHistory.getHeaderViewsCount() == 0) {
                            // to not have multiple headers, we check if it exists before adding it again
                            simpleListViewHistory.addHeaderView(header);
                        }
                        if (historyArrayList != null) {
                            reload_image.setImageDrawable(null);
                        } else {
                            reload_image = findViewById(R.id.reload_image);
                        }

                        //Create adapter object
                        HistoryAdapter adapter = new HistoryAdapter(getApplicationContext(), historyArrayList);
                        //add custom adapter to listView
                        simpleListViewHistory.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu_main resource; returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the share and more-info items as handled. Any other item is passed
        // to the superclass.
        switch (item.getItemId()){
            case R.id.main_nav_share:
                setShareIntent(new Intent(Intent.ACTION_SEND));
                break;
            case R.id.more_info:
                Intent intent = new Intent(this, MoreActivity.class);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Call to send the app information by sharing
    private void setShareIntent(Intent shareIntent) {
        // text/plain limits the chooser to apps that accept plain text. createChooser shows the
        // picker every time instead of reusing a default app. The subject and body come from
        // string resources.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suject_info));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_body));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }
}
