/*
 * Shows the user's collected wallpapers in a two-column grid and keeps the grid in step with local
 * broadcasts. onCreateView builds the list, loads the first page through the view model and
 * registers the receiver, and load-more then appends further pages. A removal broadcast drops the
 * matching entry at once. An addition only sets a flag, and the next onResume reloads the whole
 * list.
 */
package com.bratebex.wallpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.draveto.module.smartapp.base.BaseFragment;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.datemodel.WallPaperRes;

import app.adapter.WallpaperResAdapter;
import app.binding.WallpaperListBinding;
import app.decor.SpaceDecoration;
import app.wallpaper.viewmodel.WallpaperListViewModel;

import java.util.List;

public class CollectionFragment extends BaseFragment {

    public WallpaperListViewModel viewModel;
    public WallpaperListBinding binding;
    public WallpaperResAdapter adapter;
    // 有新增收藏时置位，回到页面时重新加载列表
    public boolean pendingReload;
    /**
     * Handles the two actions registered in onCreateView; the remove action carries the resource
     * key in the original_resource extra.
     */
    public final BroadcastReceiver collectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("TAG_REMOVE_COLLECTIONS".equals(intent.getAction())) {
                onCollectRemove(intent.getStringExtra("original_resource"));
            } else if ("TAG_COLLECTIONS_HASCHANGE".equals(intent.getAction())) {
                onAddCollect();
            }
        }
    };

    /**
     * The view model is created only on first use, so a reload from onResume reuses it; the
     * collected items then reach onPageLoaded, which replaces the whole list.
     */
    public void bindViewModel() {
        if(this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(WallpaperListViewModel.class);
        }
        this.viewModel.loadCollected(this::onPageLoaded);
    }

    public final void setupList() {
        this.binding.recyWp.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        this.adapter = new WallpaperResAdapter();
        this.binding.recyWp.setAdapter(this.adapter);
        this.adapter.setAnimationEnable(true);
        // 18 dp in pixels, used for both gaps of the grid decoration.
        int spacing = SizeUtils.dp2px(18.0F);
        this.binding.recyWp.addItemDecoration(new SpaceDecoration(spacing, spacing));
        this.adapter.setEmptyView(R.layout.layout_empty_collection);
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            WallPaperRes item = this.adapter.getItem(position);
            // Entries without a resource key are ignored, so the detail screen is only opened for
            // an entry that carries one.
            if (item != null && !TextUtils.isEmpty(item.getOriginal_resource())) {
                Intent intent = new Intent(getActivity(), WallPaperDetailActivity.class);
                intent.putExtra("WP_URL", item);
                startActivity(intent);
            }
        });
        this.binding.recyWp.setAdapter(this.adapter);
        // Reaching the end of the list calls fetchCollections, which appends the next page;
        // loading also starts when the first page does not fill the screen.
        BaseLoadMoreModule loadMoreModule = this.adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                CollectionFragment.this.fetchCollections();
            }
        });
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(true);
        loadMoreModule.setEnableLoadMore(true);
    }

    public final void fetchCollections() {
        // Appends the next page: state 1 keeps load-more open, state 2 marks the end so no further
        // requests fire, and state 3 marks a failure and adds nothing; other states are ignored.
        this.viewModel.pageResults((resources, state, page) -> {
            if(state == 1) {
                this.adapter.addData(resources);
                this.adapter.getLoadMoreModule().loadMoreComplete();
            } else if(state == 2) {
                this.adapter.addData(resources);
                this.adapter.getLoadMoreModule().loadMoreEnd();
            } else if(state == 3) {
                this.adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    public void onAddCollect() {
        this.pendingReload = true;
    }

    /**
     * Builds a probe object holding only the resource key and asks the adapter to remove the
     * matching entry; a null or empty key changes nothing.
     */
    public void onCollectRemove(String originalResource) {
        if(!TextUtils.isEmpty(originalResource)) {
            WallPaperRes res = new WallPaperRes();
            res.setOriginal_resource(originalResource);
            this.adapter.remove(res);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The list is set up before bindViewModel because the loaded page lands in the adapter;
        // the receiver registered here is unregistered in onDestroy.
        this.binding = WallpaperListBinding.inflate(this.getLayoutInflater());
        this.setupList();
        this.bindViewModel();
        IntentFilter filter = new IntentFilter("TAG_REMOVE_COLLECTIONS");
        filter.addAction("TAG_COLLECTIONS_HASCHANGE");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(collectReceiver, filter);
        return this.binding.getRoot();
    }

    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(collectReceiver);
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so any number of additions while away cause one
        // reload.
        if(this.pendingReload) {
            this.pendingReload = false;
            this.bindViewModel();
        }
    }

    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.getAdHelper().showBanner("ad_banner_bookmark", this.binding.adsContainer);
    }

    public final void onPageLoaded(List<WallPaperRes> resources, int state, int page) {
        // Replaces rather than appends, so a reload shows the fresh collection; the state then
        // sets the load-more footer the same way fetchCollections does.
        adapter.setList(resources);
        if(state == 1) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else if(state == 2) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else if(state == 3) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
