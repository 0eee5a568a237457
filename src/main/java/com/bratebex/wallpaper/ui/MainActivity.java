/*
 * Hosts the app's three tabs in a ViewPager2 with swiping turned off, so pages change only through
 * the tab bar. setupViewPager fills parallel title and icon arrays and builds a pager adapter that
 * creates the wallpaper list, collection and settings fragments by position. It then links the
 * pager to the TabLayout with a custom icon-over-text view per tab. Back presses first try an exit
 * interstitial.
 */
package com.bratebex.wallpaper.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.tabs.TabLayoutMediator;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleBaseActivity;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleSettingsFragment;
import com.bratebex.wallpaper.R;

import ads.core.AdResultCallback;
import app.binding.ItemBinding;
import app.binding.TabsBinding;

public class MainActivity extends DefaultStyleBaseActivity {

    public TabsBinding binding;
    public String[] tabTitles;
    public int[] tabIcons;
    public CollectionFragment collectionFragment;

    public void onBackPressed() {
        // When tryShowAd returns true, the back action waits for the ad's result callback; when it
        // returns false, the back action runs at once.
        if(!this.getAdHelper().tryShowAd("ad_interstitial_exit_app", new AdResultCallback() {
            public void onResult(boolean success) {
                MainActivity.super.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = TabsBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // 设置状态栏颜色与样式
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        // Adds a top margin equal to the status bar height so the tabs start below the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(this.binding.getRoot());
        this.setupViewPager();
        this.getAdHelper().showInterstitial("ad_interstitial_exit_app");
    }

    public final void setupViewPager() {
        // Titles and icons are parallel arrays indexed by tab position; getItemCount uses the
        // titles' length, so both arrays must stay the same size.
        this.tabTitles = new String[]{this.getString(R.string.tab_wallpaper), this.getString(R.string.tab_collection), this.getString(R.string.tab_settings)};
        this.tabIcons = new int[]{R.drawable.tab_icon_wallpaper, R.drawable.tab_icon_collection, R.drawable.tab_icon_settings};
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {

            @NonNull
            public Fragment createFragment(int position) {
                if(position == 0) {
                    return new WPListFragment();
                } else if(position == 1) {
                    // Stores the collection page instance each time the adapter creates one.
                    MainActivity.this.collectionFragment = new CollectionFragment();
                    return MainActivity.this.collectionFragment;
                } else {
                    return position == 2 ? new DefaultStyleSettingsFragment() : null;
                }
            }

            public int getItemCount() {
                return MainActivity.this.tabTitles.length;
            }
        };
        // Swiping is disabled, so the tab bar is the only way to switch pages.
        this.binding.vp.setUserInputEnabled(false);
        this.binding.vp.setAdapter(pagerAdapter);
        (new TabLayoutMediator(this.binding.tablayout, this.binding.vp, (tab, position) -> {
            tab.setCustomView(this.createTabView(position));
        })).attach();
    }

    public final View createTabView(int position) {
        ItemBinding itemBinding = ItemBinding.inflate(this.getLayoutInflater());
        itemBinding.textView.setText(this.tabTitles[position]);
        Drawable icon = this.getDrawable(this.tabIcons[position]);
        // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
        // first; the drawable then sits above the title.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        itemBinding.textView.setCompoundDrawables(null, icon, null, null);
        return itemBinding.getRoot();
    }


}
