/*
 * Runs the home wallpaper screen: a row of dimensions, an optional row of tags for the chosen
 * dimension, and a two-column wallpaper grid with paging and stream ads mixed in. observeData
 * loads the dimensions and the recommended list. Every full load arrives in onPageLoaded, which
 * replaces the grid, clears the set of pages that already requested ads and requests ads for page
 * 1. When scrolling comes to rest, ads are requested for the page around the first visible item,
 * each page at most once. load-more appends plain pages through loadWallpapers.
 */
package com.bratebex.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.draveto.module.smartapp.base.BaseFragment;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.datemodel.WallpaperDimension;
import com.bratebex.wallpaper.datemodel.WallpaperTag;

import ads.core.AdListCallback;
import ads.core.ShowCallback;
import ads.core.ViewAd;
import app.adapter.DimensionAdapter;
import app.adapter.TagAdapter;
import app.adapter.WallpaperResAdapter;
import app.binding.ListBinding;
import app.decor.SpaceDecoration;
import app.wallpaper.viewmodel.WallpaperListViewModel;

import java.util.ArrayList;
import java.util.List;

public class WPListFragment extends BaseFragment {

    public WallpaperListViewModel viewModel;
    public ListBinding binding;
    // 维度列表 adapter
    public DimensionAdapter dimensionAdapter;
    // 维度对应的标签列表 adapter
    public TagAdapter tagAdapter;
    // 壁纸列表 adapter
    public WallpaperResAdapter wallpaperAdapter;
    /**
     * True between onResume and onPause; showHomeInterstitial does nothing while it is false.
     */
    public boolean resumed;
    /**
     * Id of the chosen dimension, where 0 means the recommended list; a tag with id 0 reloads this
     * dimension's resources.
     */
    public long selectedDimensionId;

    // 已经请求过广告的页码，用来标记是否需要再次请求该页码
    public ArrayList<Integer> loadedPages = new ArrayList<>();

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        this.binding = ListBinding.inflate(this.getLayoutInflater());
        this.viewModel = new ViewModelProvider(this).get(WallpaperListViewModel.class);
        // The view model is set before setupViews because the listeners installed there call into
        // it.
        this.setupViews();
        return this.binding.getRoot();
    }

    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    public void onResume() {
        super.onResume();
        this.resumed = true;
        this.showHomeInterstitial();
    }

    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.getAdHelper().showBanner("ad_banner_homepage", this.binding.adsContainer);
        // When the homepage interstitial reports its result, showHomeInterstitial tries again,
        // which only proceeds while the fragment is resumed.
        this.getAdHelper().showInterstitialAd("ad_interstitial_homepage", new ShowCallback() {
            public void onResult(boolean success) {
                WPListFragment.this.showHomeInterstitial();
            }
        });
        // observeData runs here because getViewLifecycleOwner is only valid once the view exists.
        this.observeData();
    }

    public final void setupViews() {
        this.dimensionAdapter = new DimensionAdapter();
        this.tagAdapter = new TagAdapter();
        this.wallpaperAdapter = new WallpaperResAdapter();
        // Tapping the dimension that is already selected does nothing. Id 0 shows the recommended
        // list and hides the tag row. Any other id shows the tag row, loads its tags and loads
        // that dimension's wallpapers. Both paths end in onPageLoaded.
        this.dimensionAdapter.setOnItemClickListener((adapter, view, position) -> {
            WallpaperDimension.Dimension item = this.dimensionAdapter.getItem(position);
            if (item != null && !this.dimensionAdapter.isSelected(item)) {
                this.dimensionAdapter.selectPosition(position);
                this.selectedDimensionId = item.getId();
                if (this.selectedDimensionId == 0L) {
                    if (!this.binding.swipeRefresh.isRefreshing()) {
                        this.binding.swipeRefresh.setRefreshing(true);
                    }

                    this.viewModel.loadRecommended(this::onPageLoaded);
                    this.binding.recyTag.setVisibility(View.GONE);
                } else {
                    this.binding.recyTag.setVisibility(View.VISIBLE);
                    this.viewModel.loadTags(this.selectedDimensionId);
                    if (!this.binding.swipeRefresh.isRefreshing()) {
                        this.binding.swipeRefresh.setRefreshing(true);
                    }

                    this.viewModel.loadResourcesByDimension(this.selectedDimensionId, this::onPageLoaded);
                }

            }
        });
        this.tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            WallpaperTag item = this.tagAdapter.getItem(position);
            if (item != null && !this.tagAdapter.isSelected(item)) {
                this.tagAdapter.selectPosition(position);
                if (!this.binding.swipeRefresh.isRefreshing()) {
                    this.binding.swipeRefresh.setRefreshing(true);
                }

                // Tag id 0 stands for the whole dimension, so it reloads by dimension; other ids
                // load by tag.
                if (item.getId() == 0L) {
                    this.viewModel.loadResourcesByDimension(this.selectedDimensionId, this::onPageLoaded);
                } else {
                    this.viewModel.loadResourcesByTag(item.getId(), this::onPageLoaded);
                }

            }
        });
        this.wallpaperAdapter.setOnItemClickListener((adapter, view, position) -> {
            WallPaperRes item = this.wallpaperAdapter.getItem(position);
            if (item != null && !TextUtils.isEmpty(item.getOriginal_resource())) {
                // Storage permission is requested before the detail screen opens;
                // StoragePermissionCallback opens the screen on grant.
                PermissionUtils permission = PermissionUtils.permission(PermissionConstants.STORAGE);
                permission.callback(new StoragePermissionCallback(this, item));
                permission.request();
            }
        });
        this.binding.recyDimension.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.binding.recyTag.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.binding.recyDimension.setAdapter(this.dimensionAdapter);
        this.binding.recyTag.setAdapter(this.tagAdapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
        this.binding.recyWp.setLayoutManager(layoutManager);
        this.wallpaperAdapter.setAnimationEnable(true);
        int spacing = SizeUtils.dp2px(18.0F);
        this.binding.recyWp.addItemDecoration(new SpaceDecoration(spacing, spacing));
        this.binding.recyWp.setAdapter(this.wallpaperAdapter);
        // 惯性滑动时暂停图片加载，停止滑动后按第一个可见条目计算页码并加载信息流广告
        this.binding.recyWp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {

                if (state == RecyclerView.SCROLL_STATE_IDLE
                        || state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (getContext() != null) {
                        Glide.with(getContext()).resumeRequests();
                    }
                } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (getContext() != null) {
                        Glide.with(getContext()).pauseRequests();
                    }
                }
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // 以下代码在页面正在滚动期间不执行
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    LogUtils.dTag("stream_ad", "停止滑动当前的第一个条目下标：" + firstPosition);
                    // Sixteen items count as one page. A first visible item of 37 gives page 2
                    // with offset 37. Anything below 16 gives page 0, which loadStreamAds ignores,
                    // since onPageLoaded already asks for page 1.
                    int page = firstPosition / 16;
                    loadStreamAds(page, firstPosition);
                }
            }
        });

        // Ad entries take both columns, so each fills a whole row; wallpapers take one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = WPListFragment.this.wallpaperAdapter.getItemViewType(position);//根据位置获取其类型
                // 类型为 2 的条目单独占一行
                return (viewType != WallPaperRes.TYPE_AD) ? 1 : 2;
            }
        });
        // Load-more fires six items before the end, and also when the first page does not fill the
        // screen; loadWallpapers appends the next page.
        BaseLoadMoreModule loadMoreModule = this.wallpaperAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                WPListFragment.this.loadWallpapers();
            }
        });
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(true);
        loadMoreModule.setPreLoadNumber(6);
        loadMoreModule.setEnableLoadMore(true);
        // Pull-to-refresh is disabled for the user; the view only serves as a loading spinner
        // driven by code, and the page-1 ad callback turns it off.
        this.binding.swipeRefresh.setEnabled(false);
    }

    public final void loadWallpapers() {
        // Appends the next page: state 1 keeps load-more open, 2 marks the end, and 3 marks a
        // failure without adding data. Appended pages get ads only when scrolling stops on them.
        this.viewModel.pageResults((resources, state, page) -> {
            if (state == 1) {
                this.wallpaperAdapter.addData(resources);
                this.wallpaperAdapter.getLoadMoreModule().loadMoreComplete();
            } else if (state == 2) {
                this.wallpaperAdapter.addData(resources);
                this.wallpaperAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (state == 3) {
                this.wallpaperAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    public final void observeData() {
        // The spinner stays on until the page-1 ad request answers.
        this.binding.swipeRefresh.setRefreshing(true);
        // Each posted list needs at least one entry, because the first one is marked selected
        // before the list is shown; get(0) throws on an empty list.
        this.viewModel.getDimensionsLiveData().observe(this.getViewLifecycleOwner(), dim -> {
            this.dimensionAdapter.selected.clear();
            this.dimensionAdapter.selected.add(dim.get(0));
            this.dimensionAdapter.setList(dim);
        });
        this.viewModel.getTagsLiveData().observe(this.getViewLifecycleOwner(), tags -> {
            // Scrolls the tag row back to its start when a new dimension's tags arrive.
            binding.recyTag.scrollToPosition(0);
            this.tagAdapter.selected.clear();
            this.tagAdapter.selected.add(tags.get(0));
            this.tagAdapter.setList(tags);
        });
        // Starts both requests; the recommended list arrives in onPageLoaded.
        this.viewModel.loadDimensions();
        this.viewModel.loadRecommended(this::onPageLoaded);
    }

    public final void openDetail(WallPaperRes wallpaper) {
        Intent intent = new Intent(this.getActivity(), WallPaperDetailActivity.class);
        // Passes the whole wallpaper object under the WP_URL key, as the collection screen does.
        intent.putExtra("WP_URL", wallpaper);
        this.startActivity(intent);
    }

    public final void onPageLoaded(List<WallPaperRes> resources, int state, int page) {
        // Scrolls to the top before replacing the data, so a newly chosen category starts at its
        // first item.
        this.binding.recyWp.scrollToPosition(0);
        this.wallpaperAdapter.setList(resources);
        if (state == 1) {
            this.wallpaperAdapter.getLoadMoreModule().loadMoreComplete();
        } else if (state == 2) {
            this.wallpaperAdapter.getLoadMoreModule().loadMoreEnd();
        } else if (state == 3) {
            this.wallpaperAdapter.getLoadMoreModule().loadMoreFail();
        }
        // 列表已重新加载，清空已请求广告的页码
        loadedPages.clear();
        // 从第 1 页开始加载信息流广告
       loadStreamAds( 1, 0);
    }


    public final void showHomeInterstitial() {
        if (!this.resumed) {
            return;
        }
        // A null callback means nothing follows the ad attempt.
        this.getAdHelper().tryShowAd("ad_interstitial_homepage", null);
    }

    /**
     * 按页加载信息流广告并插入壁纸列表
     */
    public final void loadStreamAds(int page, final int offset) {

        // A page already in loadedPages, or a page of 0 or below, returns at once. The page is
        // recorded before the request, so a failed request is not repeated for that page until the
        // next full reload clears the list.
        if ((loadedPages.contains(page) || page <= 0)) {
            return;
        }
        loadedPages.add(page);
        // Asks for two ads for this page; the callback places them in the grid.
        this.getAdHelper().loadAds("ad_stream_homepage", 2, new AdListCallback() {
            @Override
            public void onResult(boolean success, List<ViewAd> list) {

                // 第一页无论成功与否都结束刷新状态
                if (page == 1) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                // 严谨起见，判断是否为空
                if (success && list != null && !list.isEmpty()) {
                    // 算出应该开始的位置
                    int index = page == 1 ? 8 : (offset + 2);
                    // Worked example for page 1 with 20 items: the first ad goes to index 8 and
                    // the second to 17. For page 2 with offset 37, they go to 39 and 48. The data
                    // and its size are read again on every pass because each insert shifts the
                    // items after it.
                    for (int i = 0; i < list.size(); i++) {
                        List<WallPaperRes> data = wallpaperAdapter.getData();

                        int itemCount = data.size();
                        if (index < itemCount) {
                            // 如果该位置已经有广告，广告的位置应该延后。
                            if (data.get(index).getAd() != null) {
                                // The slot already holds an ad, so i steps back and the same ad
                                // tries the slot 9 further on.
                                i--;
                                LogUtils.dTag("stream_ad", "该位置已有广告，寻找下一个位置");
                            } else {
                                // 在该位置插入广告
                                ViewAd ad = list.get(i);
                                wallpaperAdapter.addData(index, new WallPaperRes(ad));
                            }
                        } else {
                            // 位置恰好在列表末尾时追加广告
                            if (index == itemCount) {
                                ViewAd ad = list.get(i);
                                wallpaperAdapter.addData(index, new WallPaperRes(ad));
                            }
                        }

                        // The index moves 9 on whether the ad was placed, passed over an existing
                        // ad, or was dropped because its slot lay beyond the end of the list.
                        LogUtils.dTag("stream_ad", "add index:" + index + ",--data count:" + itemCount);
                        index += 9;
                    }
                } else {
                    LogUtils.dTag("stream_ad", "广告返回为空");
                }
            }

        });

    }

}
