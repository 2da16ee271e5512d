/*
 * Keeps two lists that addFragment fills in step, so position n returns the nth added fragment and
 * its title, and getCount is the number of pages added.
 */
package com.dalrivio.repair;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of MainActivity's ViewPager and their tab titles, in the order they were added.
 */
final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The fragments and titles lists stay the same length because addFragment is the only writer.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    MainPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public final Fragment getItem(int position) {
        // A position outside the added range throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
