/*
 * Shows VOD posters as pages of 7-column grids inside a ViewPager, with a scrolling category
 * indicator above them. onLoadResult rebuilds one grid per 14 items of currentContentList and
 * resets the pager. Picking a category in the indicator posts message 2 after a 250 ms pause, and
 * that message redraws through onLoadResult. The listener classes share state through package
 * fields: the selection listener writes focusedView, pendingView and imageView, and reads
 * scrollState to decide whether focus moves at once. Focus entering or leaving the indicator hides
 * or shows the focus frame and scales the focused poster.
 */
package com.example.sansatbox.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.ChannelPagerAdapter;
import com.example.sansatbox.adapter.IndicatorAdapter;
import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.ChannelCategory;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.GridViewTV;
import com.rohitab.widget.ScrollIndicatorView;
import com.rohitab.widget.TVFocusView;
import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;
import com.rohitab.widget.bridge.TVEffectNoDrawBridge;
import com.rohitab.widget.listener.OnItemSelectListener;

import java.util.HashMap;
import java.util.Map;

public class VodTvFragment extends BaseSettingsFragment
      implements View.OnFocusChangeListener,
      View.OnKeyListener, OnItemSelectListener {
    private ChannelPagerAdapter pageAdapter;
    private IndicatorAdapter indicatorAdapter;
    private ViewPager pager;
    TextView pageText;
    ScrollIndicatorView indicator;
    TVFocusView focusView;
    /**
     * The poster that is currently enlarged and framed. It is null until the first selection.
     */
    View focusedView = null;
    /**
     * Set by VodGridSelectListener when a poster is selected while scrollState is dragging.
     */
    View pendingView;
    /**
     * Page grids keyed by page index from 0. This is the same map pageAdapter is built on, so
     * clearing or filling it changes what the pager shows.
     */
    Map pageViews;
    int scrollState = ViewPager.SCROLL_STATE_IDLE;
    int lastSelectPosition = 0;
    boolean needChange = false;
    /**
     * The zero-based page shown by the pager. pageText shows it plus one.
     */
    int currentPage = 0;
    int pageCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        requestType = 1;
        super.onCreate(bundle);
        contentCache = new HashMap();
        currentCategory = 0;
        focusedView = null;
        pageViews = new HashMap();
        // The adapter is built on filteredCategoryList as it stands now. onLoadResult passes the
        // list again through setItems.
        indicatorAdapter = new IndicatorAdapter(activity,filteredCategoryList,1);
    }

    @Override
    public void loadData() {
        // This only takes the repository's VOD list and categories. contentCache is left as is,
        // unlike in updateData.
        contentList = DataRepository.vodList;
        categoryList = DataRepository.vodCategories;
    }

    @Override
    public void onResume() {
       playState.setValue(3);
       super.onResume();

        Logger.debug("redline",  "vod onResume");

        // Each resume reports the VOD title and the current language to the controller as event 1,
        // 0.
        ChannelCategory category = new ChannelCategory(activity.getString(R.string.tl_vod), language);
        controller.onEvent(1, 0, category);
    }

    @Override
    public boolean handleMessage(Message message) {
        // 0 shows the focus frame and 1 hides it. 2 is the delayed category change from
        // onItemSelected; it redraws with type -1, which returns to page 0 and skips setItems on
        // the indicator.
        switch (message.what) {
            case 0:
                focusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                focusView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                onLoadResult(false, -1, null);
                break;
        }
        // Every message is also passed on to the superclass.
        return super.handleMessage(message);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        indicator.setEnable(hasFocus);
        if (!hasFocus) {
            animateFocusChange(focusedView, null);
            // Cancels a pending hide, so it cannot undo the show sent next.
            handler.removeMessages(1);
            handler.sendEmptyMessage(0);
        } else {
            animateFocusChange(null, focusedView);
            // The hide waits 250 ms, and losing focus within that time cancels it.
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_fragment_vod;
    }

    @Override
    public void initViews(View view) {

        languageButton = view.findViewById(R.id.tv_lang_c);
        searchButton = view.findViewById(R.id.tv_search_c);
        favoriteListButton = view.findViewById(R.id.tv_favl_c);
        favoriteToggleButton = view.findViewById(R.id.tv_favd_c);
        languageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        favoriteListButton.setOnClickListener(this);
        favoriteToggleButton.setOnClickListener(this);

        languageNameText = (TextView) view.findViewById(R.id.tv_language_name);
        searchText = (TextView) view.findViewById(R.id.tv_search_name);
        favoriteText = (TextView) view.findViewById(R.id.tv_favourite_list_name);
        favoriteToggleText = (TextView) view.findViewById(R.id.tv_add_to_favourite);
        languageNameText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        favoriteToggleText.setOnClickListener(this);

        indicator = (ScrollIndicatorView) view.findViewById(R.id.tv_vod_indicator);
        focusView = (TVFocusView) view.findViewById(R.id.mainUpView1);
        focusView.setEffectBridge(new TVEffectNoDrawBridge());
        ((TVEffectNoDrawBridge) focusView.getEffectBridge()).setTranDurAnimTime(200);
        focusView.setUpRectResource(R.drawable.vod);
        Rect rect = new Rect();
        rect.left = 40;
        rect.top = 20;
        rect.right = 40;
        rect.bottom = 22;
        focusView.setDrawUpRectPadding(rect);
        pager = (ViewPager) view.findViewById(R.id.myviewpager);
        pageAdapter = new ChannelPagerAdapter(activity, pageViews);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pageAdapter);
        pager.setOnPageChangeListener(new VodGridPageChangeListener(this));
        indicator.setOnFocusChangeListener(this);
        indicator.setOnItemSelectListener(this);

        pageText = (TextView)view.findViewById(R.id.tv_vod_page_text);
        // This needs both indicator and indicatorAdapter, so it runs after they exist.
        setupIndicator(getResources());
    }

    private void configureGrid(GridView vodGrid) {
        // The negative spacing pulls rows 12dp closer together.
        vodGrid.setVerticalSpacing(-ContentFilter.dpToPx(getActivity(), 12));
        // With 14 posters per page in onLoadResult, 7 columns give two rows per page.
        vodGrid.setNumColumns(7);
        vodGrid.setGravity(Gravity.CENTER);
        // Padding is 28dp left, 55dp top, 25dp right and none at the bottom, converted to pixels.
        vodGrid.setPadding(ContentFilter.dpToPx(getActivity(), 28), ContentFilter.dpToPx(getActivity(), 55),
                ContentFilter.dpToPx(getActivity(), 25), 0);
    }

    private void setupIndicator(Resources resources) {
        indicator.setScrollBar(new ColorBar(activity, R.color.vod_color, 5));
        int selectTextColor = resources.getColor(R.color.vod_color);
        int unselectTextColor = resources.getColor(R.color.ghost_color);
        // Selected and unselected tabs share one text size, so only the color changes between
        // them.
        int textSize = ContentFilter.dpToPx(getActivity(), 25);
        indicator.setOnTransitionListener(new OnTransitionTextListener(textSize, textSize, selectTextColor, unselectTextColor));
        indicator.setAdapter(indicatorAdapter);
    }


    /**
     * Sends event 0, 7 with the item to the controller. With no controller, the click is only
     * logged.
     */
    void dispatchItemClick(MediaItem mediaItem) {
        if (controller != null) {
            Logger.debug("redline",  "callbackClick type = 7 id = " + mediaItem.getId());
            controller.onEvent(0, 7, mediaItem);
        } else {
            Logger.error("-------mCallBack == null");
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Logger.debug("redline",  "onKey MyKeyListener");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            Logger.debug("redline",  "onKey v = " + view);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    indicator.setFocusable(true);
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    Logger.debug("redline",  " onKey add or del");
                    if (imageView != null) {
                        imageView.performClick();
                    }
                    break;
                default:
                    indicator.setFocusable(false);
                    break;
            }
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        Logger.debug("redline",  " onClick = " + view);
        int action = -1;
        switch (view.getId()) {
            case R.id.tv_lang_c:
            case R.id.tv_language_name:
                action = 10;
                break;
            case R.id.tv_favl_c:
            case R.id.tv_favourite_list_name:
                if (DataRepository.vodList.size() > 0) {
                    handler.sendEmptyMessage(32772);
                }
                break;
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                Logger.debug("redline",  " onKey add or del");
                if (imageView != null && DataRepository.vodList.size() > 0) {
                    imageView.performClick();
                }
                break;
            case R.id.tv_search_c:
            case R.id.tv_search_name:
                action = 9;
                break;
        }

        if (controller != null && action != -1) {
            controller.onEvent(action, 1, 0);
        }
    }

    @Override
    public void onLoadResult(boolean flag, int type, String info) {
        Logger.debug("redline", "enter refresh vod flag = " + flag);

        // Type 11 is ignored completely.
        if (type == 11) {
            return;
        }

        // New data is read before the resumed2 check, so the lists are current even when the views
        // are not redrawn.
        if (flag) {
            updateData();
        }
        if (!resumed2) {
            return;
        }
        // Type 32769 starts over at the first page of the first category and empties contentCache.
        if (type == 32769) {
            currentPage = 0;
            currentCategory = 0;
            contentCache.clear();
        }
        refreshContent();
        if (type == 32777) {
            indicator.requestFocusFromTouch();
        }

        if (type != -1) {
            indicatorAdapter.setItems(filteredCategoryList);
        }
        // 14 posters per page
        if (currentContentList != null && currentContentList.size() > 0) {
            // Float division keeps the remainder. For example, 30 items give ceil(30 / 14) = 3
            // pages, the last holding 2.
            pageCount = (int) Math.ceil(currentContentList.size() / 14F);
        } else {
            pageCount = 0;
        }

        Logger.debug("redline", " refresh tvs PageCount = " + pageCount);

        // Types -1 and 0 return to the first page. Other types keep currentPage.
        if ((type == -1)  || type == 0) {
            currentPage = 0;
        }


        // All old grids are dropped and rebuilt. Each new page's MoviePosterAdapter gets the whole
        // list plus its page index i.
        pager.removeAllViews();
        pageViews.clear();

        for (int i= 0; i < pageCount; i++) {
            GridViewTV vodGrid = new GridViewTV(activity);
            configureGrid(vodGrid);
            vodGrid.setAdapter(new MoviePosterAdapter(activity,currentContentList, i,requestType));
            vodGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            vodGrid.setOnItemSelectedListener(new VodGridSelectListener(this));
            vodGrid.setOnItemClickListener(new VodGridClickListener(this));
            vodGrid.setOnKeyListener(this);
            pageViews.put(i,vodGrid);
        }

        pageAdapter.notifyDataSetChanged();
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(currentPage, false);

        // Focus goes to the pager for types 32777 and 0, or whenever flag is true.
        if (type == 32777 || type == 0 || flag) {
            pager.requestFocusFromTouch();
        }
        // The page number is shown one-based; page index 0 of 3 reads "1/3".
        pageText.setText((currentPage + 1) + "/" + pageCount);
    }

    public void updateData() {
        Logger.debug("redline", "vod ->vod updateData ");
        contentList = DataRepository.vodList;
        // Emptying the cache keeps no entries built from the previous lists.
        contentCache.clear();
        categoryList = DataRepository.vodCategories;
    }

    /**
     * Scales the first view up and the second view back to normal size.
     * @param fromView
     * @param toView
     */
    void animateFocusChange(View fromView, View toView) {
        // Both animations run for 300 ms, and a null view is skipped. 1.15 makes a view 15%
        // larger. onFocusChange calls this with (focusedView, null) to enlarge the poster and with
        // (null, focusedView) to shrink it.
        if (fromView != null) {
            fromView.animate()
                    .scaleX(1.15F)
                    .scaleY(1.15F)
                    .setDuration(300L)
                    .start();
        }
        if (toView != null) {
            toView.animate()
                    .scaleX(1F)
                    .scaleY(1F)
                    .setDuration(300L)
                    .start();
        }
    }


    @Override
    public void onItemSelected(View view, int select, int preSelect) {
        Logger.debug("redline", " indicator onItemSelected select =" + select);
        currentPage = 0;
        currentCategory = select;
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 250L);
    }
}
