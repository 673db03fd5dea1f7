/*
 * Shows inbox SMS messages from four fixed sender addresses in a list the user can pull to
 * refresh, and offers menu actions to share a text, open the messaging app or open MoreActivity.
 * onCreate binds a RecyclerView to an adapter over messageList and then calls prepareMessageData.
 * prepareMessageData calls getMessage, which queries the SMS inbox content provider and returns
 * three parallel lists of address, body and formatted date. It then turns each index of those
 * lists into a LotteryMessage in messageList and notifies the adapter. Without READ_SMS,
 * getMessage asks for the permission and returns no lists, so nothing is added.
 */
package com.vallarel.playborlette.views;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.LotteryMessageAdapter;
import com.vallarel.playborlette.models.LotteryMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SMSReaderActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LotteryMessageAdapter mAdapter;
    private AdView mAdView;
    /**
     * The list the current adapter displays; prepareMessageData appends to it, and refreshData
     * replaces it with a new one.
     */
    private List<LotteryMessage> messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsreader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list must exist before the adapter is built so that the adapter wraps the same
        // object prepareMessageData fills.
        messageList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view_sms);
        mAdapter = new LotteryMessageAdapter(messageList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Must run after mAdapter is assigned, because prepareMessageData ends by calling
        // notifyDataSetChanged on it.
        prepareMessageData();

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously on the UI thread between these two calls, so the
                // indicator is cleared as soon as loading returns.
                pullToRefresh.setRefreshing(true);
                refreshData();
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads the messages and binds them to a new adapter.
     */
    private void refreshData() {
        // A fresh list is filled first; prepareMessageData still notifies the previous adapter,
        // and the new adapter built below shows the filled list once it is set.
        messageList = new ArrayList<>();
        prepareMessageData();

        recyclerView = findViewById(R.id.recycler_view_sms);
        mAdapter = new LotteryMessageAdapter(messageList);
        recyclerView.setAdapter(mAdapter);
    }


    private void prepareMessageData() {
        // Raw array: index 0 holds addresses, 1 bodies and 2 dates, and entries at the same index
        // describe the same message.
        ArrayList[] myData = getMessage();

        ArrayList<String> addresses = myData[0];
        ArrayList<String> bodies = myData[1];
        ArrayList<String> dates = myData[2];

        // addresses is null only when getMessage returned early for a missing permission; the
        // adapter is then still notified, with no new rows.
        if (addresses != null) {

            for (int i = 0; i < addresses.size(); i++) {

                String address = addresses.get(i);
                // bodies and dates have the same length as addresses, because getMessage adds one
                // entry to each list per cursor row.
                String body = bodies.get(i);
                String date = dates.get(i);

                LotteryMessage sms = new LotteryMessage(address, body, date);

                messageList.add(sms);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    //Get Message
    public ArrayList[] getMessage() {

        ArrayList<String> addresses = new ArrayList<String>();
        ArrayList<String> bodies = new ArrayList<String>();
        ArrayList<String> dates = new ArrayList<String>();
        // All three slots stay null unless execution reaches the assignments at the end of this
        // method.
        ArrayList[] result = new ArrayList[3];

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {Manifest.permission.READ_SMS};

            // Runtime permission requests exist only from API 23; on older versions this branch
            // makes no request and just returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code 1000 identifies this request in the permission result callback.
                requestPermissions(permission, 1000);
            }
            // Without the permission the result holds no lists
            return result;
        }

        try {
            Uri smsInboxUri = Uri.parse("content://sms/inbox");
            String[] reqCols = new String[]{"_id", "address", "person", "body", "date", "type"};
            ContentResolver cr = getContentResolver();
            // Keeps only rows whose address exactly equals one of the four sender names; any other
            // address is left out.
            String where = "address='BOLET-LISA' or address='LOTTO3' or address='LOTTO4' or address='LOTTO5'";
            // Sorted newest first, so index 0 of each returned list is the most recent message.
            Cursor cursor = cr.query(smsInboxUri, reqCols, where, null, "date desc");

            if (cursor.moveToFirst()) { // must check the result to prevent exception
                int addressIndex = cursor.getColumnIndex("address");


                // bodyIndex holds the index of the "body" column, so msgBody is the message
                // text.
                int personIndex = cursor.getColumnIndex("person");
                int bodyIndex = cursor.getColumnIndex("body");

                // The date column holds milliseconds since the epoch, which is why it is read with
                // getLong and passed straight to Date.
                int receivedSMSDateTime = cursor.getColumnIndex("date");
                int typeIndex = cursor.getColumnIndex("type");

                do {

                    String msgAddress = cursor.getString(addressIndex);
                    cursor.getInt(personIndex);
                    String msgBody = cursor.getString(bodyIndex);
                    long msgDate = cursor.getLong(receivedSMSDateTime);
                    cursor.getInt(typeIndex);

                    addresses.add(msgAddress);

                    bodies.add(msgBody);


                    Date receivedSMSDate = new Date(msgDate);
                    new SimpleDateFormat("yyyy-MM-dd HH:mm");


                    //Display original date.
                    DateFormat dateFormat = DateFormat.getDateTimeInstance(
                            DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
                    // Uses the device's default locale with a long date style and a short time
                    // style; the empty-string concatenation turns the result into a String.
                    dates.add("" + dateFormat.format(receivedSMSDate));

                } while (cursor.moveToNext());
            }

            // Closes the cursor when the rows have been read, including when no row matched.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLiteException ex) {
            // On a query failure the message is only logged, and whatever rows were collected
            // before it are still returned below.
            Log.d("SQLiteException", ex.getMessage());
        }

        // When the permission check passes, all three lists are always set here, even when they
        // are empty.
        result[0] = addresses;
        result[1] = bodies;
        result[2] = dates;

        return result;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirmation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true at the end; any other ID, such as the home-as-up button, is
        // passed to the superclass.
        switch (item.getItemId()) {
            case R.id.main_nav_share:
                setShareIntent(new Intent(Intent.ACTION_SEND));
                break;

            case R.id.message_list:
                // Open the default messaging app
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // This MIME type directs the intent to the device's messaging app rather than to a
                // specific screen.
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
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

        // The chooser lets the user pick the target app on every share instead of using a stored
        // default.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share)));
    }

}
