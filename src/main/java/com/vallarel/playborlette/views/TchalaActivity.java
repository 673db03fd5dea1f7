/*
 * Lists every stored Tchala record in a ListView with a header row and lets the user filter the
 * rows from a search field in the app bar. onCreate loads all records with Tchala.listAll and
 * copies them into tchalaArrayList. It hands that list, together with the screen width and height
 * in pixels, to a TchalaAdapter. The search listener passes each change of the query text to the
 * adapter's filter method. The menu also offers sharing a text and opening MoreActivity.
 */
package com.vallarel.playborlette.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.TchalaAdapter;
import com.vallarel.playborlette.models.Tchala;

import java.util.ArrayList;
import java.util.List;

public class TchalaActivity extends AppCompatActivity {
    ListView simpleList;
    Tchala tchala;
    private final String DB_NAME = "tchala.db";
    /**
     * Assigned in onCreate; the search listener calls filter on it for every change of query text.
     */
    public TchalaAdapter tchalaAdapter;
    ArrayList<Tchala> tchalaArrayList;
    List<Tchala> tchalasList;
    ArrayAdapter arrayAdapter;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchala);

        // Filled with the default display's size in pixels, which the adapter receives below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        //Fill the list with all stored Tchala entries
        tchalaArrayList = new ArrayList<Tchala>();

        tchala = new Tchala();
        // Every stored Tchala row is returned and then copied one by one into the list that backs
        // the adapter.
        tchalasList = Tchala.listAll(Tchala.class);
        for (int i = 0; i < tchalasList.size(); i++) {
            tchala = tchalasList.get(i);
            tchalaArrayList.add(tchala);
        }


        simpleList = findViewById(R.id.simpleListView);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, simpleList, false);
        // Adds the header only when the ListView has none yet, so the list never shows it twice.
        if(simpleList.getHeaderViewsCount()==0) {
            simpleList.addHeaderView(header);
        }

        tchalaAdapter = new TchalaAdapter(this, tchalaArrayList);
        tchalaAdapter.setWidthInfo(width);
        tchalaAdapter.setHeightInfo(height);
        simpleList.setAdapter(tchalaAdapter);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // TextUtils.isEmpty is true for both null and "", and in either case the adapter
                // filter is reset with "" and the ListView text filter is cleared.
                if (TextUtils.isEmpty(newText)) {
                    tchalaAdapter.filter("");
                    simpleList.clearTextFilter();
                } else {
                    tchalaAdapter.filter(newText);
                }
                // Returning true marks every text change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submitting the query to the SearchView's default
                // behaviour.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.main_nav_share:
                setShareIntent(new Intent(Intent.ACTION_SEND));

                break;

            case R.id.more_info:
                startActivity(new Intent(this, MoreActivity.class));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void setShareIntent(Intent sendIntent) {

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suject_info));

        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_body));

        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share)));
    }
}
