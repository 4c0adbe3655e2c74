/*
 * Shows TV service entries as posters, one category at a time. onCreate sets requestType 2 and
 * creates the maps; initViews wires the buttons, the TVFocusView frame, the pager and the category
 * indicator. onLoadResult takes DataRepository's static tvServiceList and tvServiceCategories,
 * calls refreshContent, and rebuilds one GridViewTV per page into gridViews, the map the pager
 * adapter shares. Showing and hiding the frame and reloading after a category pick go through
 * handler messages 36864, 36865 and 36866, so they can be delayed or cancelled.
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

/**
 * Paged TV series posters: a category indicator above a ViewPager whose pages are 7-column grids
 * of 14 posters.
 */
public class TvSeriesGridFragment extends BaseSettingsFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, OnItemSelectListener
{
	/**
	 * Category tabs; whether they have focus decides if the poster frame is shown, see
	 * onFocusChange.
	 */
	ScrollIndicatorView indicatorView;
	private IndicatorAdapter indicatorAdapter;
	/**
	 * Draws the highlight frame that moves between posters; messages 36864 and 36865 show and hide
	 * it.
	 */
	TVFocusView focusView;
	TextView pageText;
	View selectedView;
	/**
	 * The poster remembered as focused; onFocusChange scales it, and onCreate resets it to null.
	 */
	View focusedView;
	private ChannelPagerAdapter pagerAdapter;
	int scrollState = ViewPager.SCROLL_STATE_IDLE;
	/**
	 * Integer page index 0..pageCount-1 mapped to that page's grid.
	 */
	Map gridViews;
	private ViewPager viewPager;
	int lastSelectPosition = 0;
	boolean needChange = false;
	/**
	 * Zero-based page shown in the pager; pageText shows it plus one.
	 */
	int currentPage = 0;
	/**
	 * Number of 14-poster pages in the current list, 0 when the list is empty.
	 */
	int pageCount = 0;


	@Override
	public void initViews(View view)
	{
		// Relies on onCreate having run first, because gridViews and indicatorAdapter used below
		// are created there. Each action has an icon view and a text view, and all eight views
		// share onClick, which maps both views of a pair to the same action.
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
		indicatorView = (ScrollIndicatorView) view.findViewById(R.id.tv_vod_indicator);
		focusView = (TVFocusView) view.findViewById(R.id.mainUpView1);
		// The bridge is replaced first, so the cast on the next line reaches a
		// TVEffectNoDrawBridge, whose move animation is set to 200 ms.
		focusView.setEffectBridge(new TVEffectNoDrawBridge());
		((TVEffectNoDrawBridge) focusView.getEffectBridge()).setTranDurAnimTime(200);
		focusView.setUpRectResource(R.drawable.tvs);
		focusView.setDrawUpRectPadding(new Rect(40, 20, 40, 22));
		viewPager = (ViewPager) view.findViewById(R.id.myviewpager);
		// gridViews is assigned only in onCreate; onLoadResult clears and refills this same map.
		pagerAdapter = new ChannelPagerAdapter(activity, gridViews);
		// Keeps one page attached on each side of the current one.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new VodPageChangeListener(this));
		// The indicator reports focus to onFocusChange and category changes to onItemSelected.
		indicatorView.setOnFocusChangeListener(this);
		indicatorView.setOnItemSelectListener(this);
		pageText = (TextView) view.findViewById(R.id.tv_vod_page_text);
		// Runs last, once indicatorView has been found; the adapter it binds comes from onCreate.
		configureIndicator(getResources());
	}

	/**
	 * Applies the same layout to every page grid: seven columns, centred, padded 28 dp left, 55 dp
	 * top, 25 dp right and nothing at the bottom.
	 */
	private void configureGrid(GridView grid)
	{
		// Negative spacing makes grid rows overlap by 12 dp.
		grid.setVerticalSpacing(-ContentFilter.dpToPx(getActivity(), 12));
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setPadding(ContentFilter.dpToPx(getActivity(), 28), ContentFilter.dpToPx(getActivity(), 55), ContentFilter.dpToPx(getActivity(), 25), 0);
	}

	private void configureIndicator(Resources resources)
	{
		indicatorView.setScrollBar(new ColorBar(activity, R.color.tvs_color, 5));
		// Selected and unselected text colours; the text size is 25 dp in both states.
		int selectTextColor = resources.getColor(R.color.tvs_color);
		int unselectTextColor = resources.getColor(R.color.ghost_color);
		int textSize = ContentFilter.dpToPx(getActivity(), 25);
		// Because both sizes are equal, selecting a tab changes only its colour.
		indicatorView.setOnTransitionListener(new OnTransitionTextListener(textSize, textSize, selectTextColor, unselectTextColor));
		// The adapter is bound after the bar and transition are set.
		indicatorView.setAdapter(indicatorAdapter);
	}


	/**
	 * Sends a clicked poster to the controller as event 8; with no controller it is only logged.
	 */
	void notifyItemClick(MediaItem item)
	{
		if (controller != null)
		{
			Logger.debug("redline", "callbackClick type = 8 id = " + item.getId());
			// Passes view id 0 and the item object itself; the id is read only for the log line.
			controller.onEvent(0, 8, item);
		}
		else
		{
			Logger.print("-------mCallBack == null");
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.tv_fragment_vod;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate runs; the same value is passed to every
		// MoviePosterAdapter.
		requestType = 2;
		// The fields below are created after the base onCreate returns, so nothing the base class
		// does there can see them.
		super.onCreate(savedInstanceState);

		contentCache = new HashMap<>();
		currentCategory = 0;
		focusedView = null;
		// Created only here; pagerAdapter keeps this same map from initViews on.
		gridViews = new HashMap();
		// The indicator starts with filteredCategoryList as it stands now; later lists reach it
		// through setItems in onLoadResult.
		indicatorAdapter = new IndicatorAdapter(activity, filteredCategoryList, 2);
	}

	@Override
	public void loadData()
	{
		// Points at the repository's shared static lists; plain assignment copies nothing, so
		// later changes to those lists show here.
		contentList = DataRepository.tvServiceList;
		categoryList = DataRepository.tvServiceCategories;
	}

	@Override
	public void onResume()
	{
		// ObservableValue notifies its observers inside setValue, so they see play state 6 before
		// super.onResume runs.
		playState.setValue(6);
		super.onResume();
		Logger.debug("redline", "tvseries onResume");
		ChannelCategory category = new ChannelCategory(activity.getString(R.string.tl_tvseries), language);
		// Sends event 1 with the translated title and the current language; unlike
		// notifyItemClick, this expects controller to be set by resume time.
		controller.onEvent(1, 0, category);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		Logger.debug("redline", "onKey tvs MyKeyListener");
		// Only key-down is examined, so each press acts once.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			Logger.debug("redline", "onKey v = " + v);
			// Down makes the indicator focusable and any other key except red makes it
			// unfocusable; no key is ever consumed.
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					indicatorView.setFocusable(true);
					break;
				}
				case KeyEvent.KEYCODE_PROG_RED:
				{
					Logger.debug("redline", " onKey add or del");
					// Red clicks imageView when it exists, the same action as the favourite toggle
					// in onClick but without the empty-list check.
					if (imageView != null)
					{
						imageView.performClick();
					}
					break;
				}
				default:
				{
					indicatorView.setFocusable(false);
					break;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{

		Logger.debug("redline", " onClick = " + v);
		// -1 means no controller event is sent.
		int sendViewId = -1;
		switch (v.getId())
		{
			case R.id.tv_lang_c:
			case R.id.tv_language_name:
				sendViewId = 10;
				break;
			case R.id.tv_search_c:
			case R.id.tv_search_name:
				sendViewId = 9;
				break;
			case R.id.tv_favl_c:
			case R.id.tv_favourite_list_name:
				// Favourite actions do nothing while tvServiceList is empty.
				if (DataRepository.tvServiceList.size() > 0)
				{
					// 32772 reaches handleMessage, which has no case for it and passes it to the
					// base handler.
					handler.sendEmptyMessage(32772);
				}
				break;
			case R.id.tv_add_to_favourite:
			case R.id.tv_favd_c:
				Logger.debug("redline", " onKey add or del");
				if (imageView != null && DataRepository.tvServiceList.size() > 0)
				{
					imageView.performClick();
				}
				break;

		}
		// Only the language and search views send an event; they send view id 10 and 9.
		if (controller != null && sendViewId != -1)
		{
			// Sends event type 2 with data 0.
			controller.onEvent(sendViewId, 2, 0);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{

		// When the indicator loses focus, the remembered poster grows again and the frame shows at
		// once, cancelling a pending hide; when it gains focus, the poster shrinks and the frame
		// hides after 250 ms.
		indicatorView.setEnable(hasFocus);
		// setEnable receives the same flag, so the indicator is enabled exactly while it has
		// focus.
		if (!hasFocus)
		{
			animateFocus(focusedView, null);

			handler.removeMessages(36865);
			handler.sendEmptyMessage(36864);
		}
		else
		{
			animateFocus(null, focusedView);
			handler.sendEmptyMessageDelayed(36865, 250);
		}

	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// INVISIBLE hides the frame but keeps its place in the layout.
			case 36864:
				focusView.setVisibility(View.VISIBLE);
				break;
			case 36865:
				focusView.setVisibility(View.INVISIBLE);
				break;
			case 36866:
				// Delayed reload posted by onItemSelected; passing 36866 skips refreshing the
				// indicator items.
				onLoadResult(false, 36866, null);
				break;
		}
		// Every message also goes to the base handler.
		return super.handleMessage(msg);
	}

	/**
	 * Like loadData, but also clears contentCache, dropping whatever was cached for the previous
	 * lists.
	 */
	public void updateData()
	{
		Logger.debug("redline", "vod->tvseries updateData ");
		contentList = DataRepository.tvServiceList;
		contentCache.clear();
		categoryList = DataRepository.tvServiceCategories;
	}

	/**
	 * Scales in up to 1.15 and out back to 1.0 over 300 ms; either may be null.
	 */
	void animateFocus(View in, View out)
	{
		if (in != null)
			in.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
		if (out != null)
			out.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
	}

	@Override
	public void onLoadResult(boolean flag, int type, String info)
	{
		Logger.debug("redline", "enter refresh tvseries flag = " + flag);
		// Results with type 11 are ignored entirely.
		if (type != 11)
		{
			if (flag)
			{
				// flag true means new data, so the lists are read again from the repository and
				// the cache is emptied before refreshing.
				updateData();
			}
			// Data is taken even when resumed2 is false, but pages are rebuilt only when it is
			// true.
			if (resumed2)
			{
				// 32769 resets to the first page and category and drops cached content before
				// refreshContent.
				if (type == 32769)
				{
					currentPage = 0;
					currentCategory = 0;
					contentCache.clear();
				}
				// Runs after any reset above, so for 32769 it sees category 0 and an empty cache.
				refreshContent();
				// For 36866 the indicator keeps its items and only the grids are rebuilt.
				if (type != 36866)
				{
					indicatorAdapter.setItems(filteredCategoryList);
				}
				// 14 posters per page
				if(currentContentList!=null&&currentContentList.size()>0)
					pageCount = (int) Math.ceil((float) currentContentList.size() / 14);
				else
				{
					// A null or empty list gives no pages; the float division rounds up, so 30
					// items give 3 pages, the last holding 2.
					pageCount = 0;
				}
				Logger.debug("redline", " refresh tvs PageCount = " + pageCount);
				// Types -1 and 0 also return to the first page but, unlike 32769, keep the
				// category and the cache.
				if (type == -1 || type == 0)
				{
					currentPage = 0;
				}
				// All grids are rebuilt on each refresh; each adapter gets the whole list plus its
				// page index.
				viewPager.removeAllViews();
				// The pager's views are removed first, then the map is emptied and refilled with
				// new grids.
				gridViews.clear();
				for (int index = 0; index < pageCount; index++)
				{
					GridViewTV grid = new GridViewTV(activity);
					configureGrid(grid);
					grid.setAdapter(new MoviePosterAdapter(activity, currentContentList, index, requestType));
					// Transparent selector, because focusView draws the highlight.
					grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
					// The select, click and key listeners are set per grid; the key listener is
					// this fragment's onKey.
					grid.setOnItemSelectedListener(new VodSelectListener(this));
					grid.setOnItemClickListener(new VodClickListener(this));
					grid.setOnKeyListener(this);
					gridViews.put(Integer.valueOf(index), grid);
				}
				// Called after gridViews is refilled, so the pager builds its pages from the new
				// grids.
				pagerAdapter.notifyDataSetChanged();
				// Jumps without a scroll animation to currentPage, which keeps its old value
				// unless this type reset it.
				viewPager.setCurrentItem(currentPage, false);
				// Focus moves to the pager only for 32777, 0 or when new data arrived.
				if (type == 32777 || type == 0 || flag)
				{
					viewPager.requestFocusFromTouch();
				}
				// With no items this shows "1/0".
				pageText.setText((currentPage + 1) + "/" + pageCount);
			}
		}
	}

	@Override
	public void onItemSelected(View view, int select, int preSelect)
	{
		// Changing category starts at page 0; repeated selections within 250 ms replace the
		// pending reload, so only the last one loads.
		Logger.debug("redline", " indicator onItemSelected select =" + select);
		// Only the fields change here; the grids are rebuilt when 36866 arrives 250 ms later and
		// calls onLoadResult with flag false.
		currentPage = 0;
		currentCategory = select;
		handler.removeMessages(36866);
		handler.sendEmptyMessageDelayed(36866, 250);
	}
}
