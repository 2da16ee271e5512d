/*
 * Builds the main screen: a ViewPager with a calibration tab and an info tab, linked to a
 * TabLayout, a hidden toolbar and a banner ad. Back presses use a two-step exit handled by a flag
 * and a delayed task.
 */
package com.dalrivio.repair;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.battery.repair.pro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    private String homeTitle = "";
    private String infoTitle = "";
    public AdView adView;
    private Toolbar toolbar;
    /**
     * Set by the first back press. While it is true, the next press exits.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        } else {

            backPressedOnce = true;
            Toast.makeText(this, R.string.twiceclicktxt, Toast.LENGTH_SHORT)
                    .show();
            // The Handler is bound to the main looper, so BackPressResetTask runs on the UI thread
            // 2000 ms later.
            new Handler().postDelayed(new BackPressResetTask(this), 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        Resources resources = getResources();
        homeTitle = resources.getString(R.string.home);
        infoTitle = resources.getString(R.string.info);
        // Tab order follows the order of addFragment calls: calibration first, then info.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mainPagerAdapter.addFragment(new CalibrationFragment(), homeTitle);
        mainPagerAdapter.addFragment(new InfoFragment(), infoTitle);
        viewPager.setAdapter(mainPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // This works only after setSupportActionBar. Before that, getSupportActionBar returns
        // null.
        getSupportActionBar().hide();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
