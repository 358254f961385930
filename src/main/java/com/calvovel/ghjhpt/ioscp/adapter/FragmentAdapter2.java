/*
 * ViewPager2 adapter that hands out prebuilt BaseFragment instances from a list. Its constructors
 * take a host fragment or activity, with optional tab titles. setupWithViewPager links a TabLayout
 * through TabLayoutMediator, whose callback sets each tab's text only when the titles list is the
 * same size as the fragments list.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import com.calvovel.ghjhpt.ioscp.base.BaseFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list rather than constructing a new fragment.
        return fragments.get(position);
    }

    /**
     * Tablayout配合ViewPager2使用，自定Tab 样式
     */
    private void setTabTitle(@NonNull TabLayout.Tab tab, int position) {
        // On a size mismatch, tabs are left without text; e.g. 3 fragments and 2 titles gives
        // three blank tabs.
        if (titles != null && titles.size() == fragments.size()) {
            tab.setText(titles.get(position));
        }
    }


    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager) {
        // Passing true asks the mediator to rebuild tabs when adapter data changes. attach needs
        // viewPager to already have its adapter set.
        new TabLayoutMediator(tabLayout, viewPager, true, (tab, position) -> {
            setTabTitle(tab, position);
        }).attach();
    }
}
