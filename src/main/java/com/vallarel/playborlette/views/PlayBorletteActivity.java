package com.vallarel.playborlette.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.vallarel.playborlette.R;
import com.vallarel.playborlette.views.play.PlayBorlette;
import com.vallarel.playborlette.views.play.PlayLotto3;
import com.vallarel.playborlette.views.play.PlayLotto4;
import com.vallarel.playborlette.views.play.PlayLotto5;
import com.vallarel.playborlette.views.play.PlayMariage;

/**
 * This activity must implement these listeners for the PlayMariage and PlayLotto4 pages. The
 * callbacks below do nothing.
 */
public class PlayBorletteActivity extends AppCompatActivity
        implements PlayMariage.OnFragmentInteractionListener,
        PlayLotto4.OnFragmentLotto4InteractionListener{

    /** AdMob */
    private AdView mAdView;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_borlette);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Activate back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container_activity_play_borlette);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // These two listeners link the pager and the tabs in both directions. Swiping updates the
        // selected tab, and tapping a tab moves the pager.
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        mViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

        // Without this listener, tapping a tab would not change the page.
        TabLayout.ViewPagerOnTabSelectedListener viewPagerOnTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
        tabLayout.addOnTabSelectedListener(viewPagerOnTabSelectedListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Both handled items still return the result of super.onOptionsItemSelected. Unhandled
        // items, including the up button, are passed to super as well.
        switch (item.getItemId()) {
            case R.id.more_info:
                intent = new Intent(this,MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.main_nav_share:
                setShareIntent(new Intent(android.content.Intent.ACTION_SEND));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setShareIntent(Intent shareIntent) {
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suject_info));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_body));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0:
                    return PlayBorlette.getInstance("tati", "tati");
                case 1:
                    return PlayMariage.getInstance("firstBoule", "secondBoule");
                case 2:
                    return PlayLotto4.getInstance("tati", "tati");
                case 3:
                    return new PlayLotto3();
                case 4:
                    return new PlayLotto5();
                // This is never reached while getCount returns 5.
                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            // Show 5 total pages.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "PLAY BORLETTE";
                case 1:
                    return "PLAY MARIAGE";
                case 2:
                    return "PLAY LOTTO4";
                case 3:
                    return "PLAY LOTTO3";
                case 4:
                    return "PLAY LOTTO5";
                default:
                    return super.getPageTitle(position);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentLotto4Interaction(Uri uri) {

    }
}
