/*
 * Runs the radio screen with the same layout and flow as the music screen: categories on the left,
 * stations on the right, language, search and favourite buttons, and listener classes that select,
 * play and highlight rows. Data comes from DataRepository's radio lists, and controller events use
 * target 5. The playing row is kept in selectedIndex as category << 16 plus position, with -1
 * until the first selection after resume. It defines no playNext or message handling of its own.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.MusicAdapter;
import com.example.sansatbox.adapter.MusicListAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.ChannelCategory;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.MBarListView;

import java.util.HashMap;

public class RadioFragment extends BaseSettingsFragment implements OnKeyListener {
    MBarListView barListView;
    ListView contentListView;
    ImageView posterView;
    boolean playing = false;
    private ListView leftListView;
    MusicAdapter contentAdapter;
    private MusicListAdapter categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestType is set before super.onCreate runs and is passed to the content adapter
        // below.
        requestType = 4;
        super.onCreate(savedInstanceState);
        contentCache = new HashMap<>();
        currentCategory = 0;
        categoryAdapter = new MusicListAdapter(activity, filteredCategoryList);
        contentAdapter = new MusicAdapter(activity, currentContentList, requestType);
    }

    /**
     * Shows the full repository radio categories, not the filtered list that onLoadResult later
     * gives the same adapter.
     */
    public void showCategory() {
        categoryAdapter.setItems(DataRepository.radioCategories);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("redline", " onClick = " + v);

        // cmd stays -1 for the favourite buttons, so only language (10) and search (9) reach the
        // controller.
        int cmd = -1;

        switch (v.getId()) {
            case R.id.tv_lang_c:
            case R.id.tv_language_name:
                cmd = 10;
                break;
            case R.id.tv_search_c:
            case R.id.tv_search_name:
                cmd = 9;
                break;
            case R.id.tv_favl_c:
            case R.id.tv_favourite_list_name:
                // Both favourite actions do nothing on an empty radio list. The toggle clicks the
                // icon that RadioItemSelectListener stored for the highlighted row.
                if (DataRepository.radioList.size() > 0) {
                    handler.sendEmptyMessage(32772);
                }
                break;
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                Logger.debug("redline", " onKey add or del");
                if (imageView != null && DataRepository.radioList.size() > 0)
                    imageView.performClick();
                break;
        }
        // Target 5 marks these events as coming from the radio screen.
        if (controller != null && cmd != -1) {
            controller.onEvent(cmd, 5, 0);
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the music layout, so initViews looks up the music view ids.
        return R.layout.music;
    }

    @Override
    public void loadData() {
        // Points contentList and categoryList at the shared radio lists by reference.
        contentList = DataRepository.radioList;
        categoryList = DataRepository.radioCategories;
    }

    @Override
    public void onResume() {
        // Play state 10 is set before super.onResume, but unlike the music screen, playing is not
        // reset here. After resume, event 1 carries the radio title and the current language.
        // selectedIndex is reset to -1 so that the first selected row plays, and the full category
        // list is shown.
        playState.setValue(10);
        super.onResume();
        ChannelCategory category = new ChannelCategory(activity.getString(R.string.tl_radio), language);
        controller.onEvent(1, 0, category);
        Logger.debug("redline", "radio onResume");
        selectedIndex = -1;
        showCategory();
    }

    @Override
    public void onPause() {
        Logger.debug("redline", "radio onPause");
        super.onPause();
    }

    @Override
    public void initViews(View v) {
        // Each action wires both its container and its text label to onClick, which treats the two
        // ids alike.
        languageButton = v.findViewById(R.id.tv_lang_c);
        searchButton = v.findViewById(R.id.tv_search_c);
        favoriteListButton = v.findViewById(R.id.tv_favl_c);
        favoriteToggleButton = v.findViewById(R.id.tv_favd_c);
        languageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        favoriteListButton.setOnClickListener(this);
        favoriteToggleButton.setOnClickListener(this);
        languageNameText = (TextView) v.findViewById(R.id.tv_language_name);
        searchText = (TextView) v.findViewById(R.id.tv_search_name);
        favoriteText = (TextView) v.findViewById(R.id.tv_favourite_list_name);
        favoriteToggleText = (TextView) v.findViewById(R.id.tv_add_to_favourite);
        languageNameText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        favoriteToggleText.setOnClickListener(this);

        barListView = (MBarListView) v.findViewById(R.id.lv_music_list);
        barListView.setScrollerBarWidth(5);
        barListView.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        // Same bar setup as the music screen except for the radio colour.
        barListView.setScrollerBarColor(getActivity().getResources().getColor(R.color.radio_color));
        barListView.setScrollerBarHeight(40, 0, 0, 0, 0);
        contentListView = (ListView) v.findViewById(R.id.lv_music_centent_list);
        posterView = (ImageView) v.findViewById(R.id.iv_image);
        // Listeners are set on the ListView inside the bar widget, not on the bar itself.
        leftListView = barListView.getListView();

        leftListView.setAdapter(categoryAdapter);
        contentListView.setAdapter(contentAdapter);
        contentListView.setOnKeyListener(this);
        leftListView.setOnKeyListener(this);
        leftListView.setOnItemSelectedListener(new RadioCategorySelectListener(this));
        leftListView.setOnItemClickListener(new RadioCategoryClickListener(this));
        contentListView.setOnItemSelectedListener(new RadioItemSelectListener(this));
        contentListView.setOnItemClickListener(new RadioItemClickListener(this));
        contentListView.setOnFocusChangeListener(new RadioFocusChangeListener(this));
    }

    /**
     * With isPlay true, sends event 4 with the item. Otherwise sends 8 if playing is true and 7 if
     * it is false, with no item. The item must not be null on either branch, because its id is
     * logged.
     */
    void playTrack(MediaItem item, boolean isPlay) {
        if (isPlay) {
            Logger.debug("redline", "music callbackClick to play id = " + item.getId() + " music name = " + item.getName());
            controller.onEvent(4, 5, item);
        } else {
            Logger.debug("redline", "music callbackClick to play id = " + item.getId() + " pause/resume " + playing);
            int cmd = 8;
            if (!playing)
                cmd = 7;
            controller.onEvent(cmd, 5, null);
        }

    }

    @Override
    public void onLoadResult(boolean refreshData, int type, String error) {
        Logger.debug("redline", "enter refresh radio flag = " + refreshData);
        if (type == 11) return;

        if (refreshData) {
            reloadData();
        }
        if (resumed2) {
            if (type == 32769) {
                currentCategory = 0;
                contentCache.clear();
            }
            refreshContent();
            categoryAdapter.setItems(filteredCategoryList);
            // Types 32770 and 32773 select the bar row with setDefualtSelectNotFocus, and other
            // types use setDefualtSelect. The choice stands, since no later call overrides it.
            if (type == 32770 || type == 32773) {
                barListView.setDefualtSelectNotFocus(currentCategory);
            } else {
                barListView.setDefualtSelect(currentCategory);
            }
            // Type 32777 moves focus to the station list.
            if (type == 32777) {
                contentListView.requestFocusFromTouch();
            }
            // The station adapter gets the list and currentCategory last.
            contentAdapter.setItems(currentContentList, currentCategory);
        }
    }

    /**
     * Repoints the lists at the radio repository data and clears the cache, so no entry from the
     * previous lists is kept.
     */
    public void reloadData() {
        Logger.debug("redline", "sound radio updateData ");
        contentList = DataRepository.radioList;
        contentCache.clear();
        categoryList = DataRepository.radioCategories;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are acted on, and false is always returned, so the list also
        // handles every key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.debug("redline", "onKey v = " + v);
            if (v == leftListView) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    contentListView.requestFocusFromTouch();
                }
            } else if (v == contentListView) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    leftListView.requestFocusFromTouch();
                }
            }

            if (v == contentListView) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up on the first station jumps to the last, except while searching. Down
                        // on the last station jumps to the first. For example, with 4 stations, up
                        // at row 0 selects row 3.
                        if ((contentListView
                                .getSelectedItemPosition() == 0) && (!searching)) {
                            contentListView
                                    .setSelection(contentAdapter
                                            .getCount() - 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (contentListView
                                .getSelectedItemPosition() == (contentAdapter
                                .getCount() - 1)) {
                            contentListView
                                    .setSelection(0);
                        }
                        break;
                    // The red key clicks the favourite icon of the highlighted row. The item
                    // select listener sets imageView.
                    case KeyEvent.KEYCODE_PROG_RED:
                        Logger.debug("redline", " onKey add or del");
                        if (imageView != null)
                            imageView.performClick();
                        break;
                }
            }
        }
        return false;
    }
}
