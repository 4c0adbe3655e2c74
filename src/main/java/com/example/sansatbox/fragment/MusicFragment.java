/*
 * Runs the music screen: a category bar list on the left, a track list on the right, and language,
 * search and favourite buttons. Data comes from DataRepository's music lists. onLoadResult
 * refreshes the filtered categories and current tracks and re-selects the current category, while
 * separate listener classes react to selection, clicks and focus. Playback goes through
 * controller.onEvent with target 4. The playing row is kept in selectedIndex as category << 16
 * plus position, and -1 means no row has been chosen since resume. Message 256, posted by
 * requestRefresh, advances to the next track.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.os.Message;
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

public class MusicFragment extends BaseSettingsFragment implements OnKeyListener {
    MBarListView barListView;
    ListView contentListView;
    ImageView posterView;
    boolean playing = false;
    private ListView leftListView;
    MusicAdapter contentAdapter;
    private MusicListAdapter categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestType is set before super.onCreate runs and is also passed to the content adapter
        // below.
        requestType = 3;
        super.onCreate(savedInstanceState);
        // The cache is created after super.onCreate. reloadData and type 32769 results clear it.
        contentCache = new HashMap<>();
        currentCategory = 0;
        categoryAdapter = new MusicListAdapter(activity, filteredCategoryList);
        contentAdapter = new MusicAdapter(activity, currentContentList, requestType);
    }

    /**
     * Shows the full repository category list, not the filtered list that onLoadResult later gives
     * the same adapter.
     */
    public void showCategory() {
        categoryAdapter.setItems(DataRepository.musicCategories);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("redline", " onClick = " + v);

        // cmd stays -1 for the favourite buttons, which act locally. Only language (10) and search
        // (9) reach the controller.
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
                // Both favourite actions do nothing on an empty music list. The toggle clicks the
                // favourite icon of the highlighted row, which MusicItemSelectListener stores in
                // imageView.
                if (DataRepository.musicList.size() > 0) {
                    handler.sendEmptyMessage(32772);
                }
                break;
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                Logger.debug("redline", " onKey add or del");
                if (imageView != null && DataRepository.musicList.size() > 0)
                    imageView.performClick();
                break;
        }
        // Target 4 marks these events as coming from the music screen; RadioFragment sends 5.
        if (controller != null && cmd != -1) {
            controller.onEvent(cmd, 4, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.music;
    }

    /**
     * Points contentList and categoryList at the shared repository lists by reference, not at
     * copies.
     */
    @Override
    public void loadData() {
        contentList = DataRepository.musicList;
        categoryList = DataRepository.musicCategories;
    }

    @Override
    public void onResume() {
        // Play state 9 and playing = false are set before super.onResume. After it, the controller
        // receives event 1 with a category built from the music title and the current language.
        // selectedIndex is reset to -1 so that the first row selected starts playing, and the full
        // category list is shown.
        playState.setValue(9);
        playing = false;
        super.onResume();
        ChannelCategory category = new ChannelCategory(activity.getString(R.string.tl_music), language);
        controller.onEvent(1, 0, category);
        Logger.debug("redline", "sound onResume");
        selectedIndex = -1;
        showCategory();
    }

    @Override
    public void onPause() {
        Logger.debug("redline", "music onPause");
        super.onPause();
    }

    @Override
    public void initViews(View v) {
        // Each of the four actions wires both its container and its text label to onClick, which
        // treats the two ids as the same action.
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
        barListView.setScrollerBarColor(getActivity().getResources().getColor(R.color.music_color));
        barListView.setScrollerBarHeight(40, 0, 0, 0, 0);
        contentListView = (ListView) v.findViewById(R.id.lv_music_centent_list);
        posterView = (ImageView) v.findViewById(R.id.iv_image);
        // The category list is the ListView inside the bar widget, so key, select and click
        // listeners are set on that list, not on the bar.
        leftListView = barListView.getListView();

        leftListView.setAdapter(categoryAdapter);
        contentListView.setAdapter(contentAdapter);
        // onKey moves focus between the two lists. Each listener object gets this fragment as
        // owner and reads or writes its package-private fields.
        contentListView.setOnKeyListener(this);
        leftListView.setOnKeyListener(this);
        leftListView.setOnItemSelectedListener(new MusicCategorySelectListener(this));
        leftListView.setOnItemClickListener(new MusicCategoryClickListener(this));
        contentListView.setOnItemSelectedListener(new MusicItemSelectListener(this));
        contentListView.setOnItemClickListener(new MusicItemClickListener(this));
        contentListView.setOnFocusChangeListener(new MusicFocusChangeListener(this));
    }

    /**
     * Builds a new MediaItem from the entry at position, so the object sent on is not the list's
     * own instance.
     */
    private MediaItem getTrack(int position) {
        return new MediaItem((MediaItem) currentContentList.get(position));
    }
    /**
     * Posts message 256, which handleMessage later turns into playNext.
     */
    public void requestRefresh() {
        handler.sendEmptyMessage(256);
    }

    /**
     * Takes the low 16 bits of selectedIndex as the last position, adds one and wraps by the list
     * size, then stores the result under currentCategory. For example, with category 2,
     * selectedIndex (2 << 16) + 4 = 131076 and 5 tracks, pos = (4 + 1) % 5 = 0. selectedIndex
     * becomes 131072, and row 0 is selected, marked and played. If selectedIndex is -1, the low
     * bits are 0xFFFF, so pos = 65536 % size. A null or empty list does nothing.
     */
    private void playNext() {
        if (currentContentList != null && currentContentList.size() > 0) {
            int size = currentContentList.size();
            // selectedIndex keeps the category in the high 16 bits and the position in the low 16 bits
            int pos = ((selectedIndex & 0xFFFF) + 1) % size;
            selectedIndex = (currentCategory << 16) + pos;
            Logger.debug("redline", "pos = " + pos + " size=" + size);
            contentListView.setSelection(pos);
            contentAdapter.setPlaying(selectedIndex, true);
            playTrack(getTrack(pos), true);
        }
    }

    /**
     * With isPlay true, sends event 4 with the track. Otherwise sends event 8 if playing is true
     * and 7 if it is false, with no track. Callers flip playing before this call, so it holds the
     * new state. track must not be null even on the second branch, because its id is logged.
     */
    void playTrack(MediaItem track, boolean isPlay) {
        if (isPlay) {
            Logger.debug("redline", "music callbackClick to play id = " + track.getId() + " music name = " + track.getName());
            controller.onEvent(4, 4, track);
        } else {
            Logger.debug("redline", "music callbackClick to play id = " + track.getId() + " pause/resume " + playing);
            int cmd = 8;
            if (!playing)
                cmd = 7;
            controller.onEvent(cmd, 4, null);
        }

    }

    @Override
    public void onLoadResult(boolean refreshData, int type, String error) {
        Logger.debug("redline", "enter refresh music flag = " + refreshData);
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
            // Types 32770 and 32773 call setDefualtSelectNotFocus, and every other type calls
            // setDefualtSelect. The category select listener sends 32773.
            if (type == 32770 || type == 32773) {
                barListView.setDefualtSelectNotFocus(currentCategory);
            } else {
                barListView.setDefualtSelect(currentCategory);
            }
            // Type 32777 moves focus to the track list.
            if (type == 32777) {
                contentListView.requestFocusFromTouch();
            }
            // Runs for every type after the branch above, so the bar always ends on
            // setDefualtSelectNotFocus(currentCategory), even after setDefualtSelect.
            // RadioFragment's onLoadResult does not make this second call.
            barListView.setDefualtSelectNotFocus(currentCategory);
            contentAdapter.setItems(currentContentList, currentCategory);
        }
    }

    /**
     * Repoints the lists at the repository and clears the cache, so no entry built before the
     * reload is kept.
     */
    public void reloadData() {
        Logger.debug("redline", "sound music updateData ");
        contentList = DataRepository.musicList;
        contentCache.clear();
        categoryList = DataRepository.musicCategories;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are acted on, and false is always returned, so the list still
        // handles every key after this.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.debug("redline", "onKey v = " + v);
            // Right from the categories moves focus to the tracks, and left from the tracks moves
            // it back.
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
                        // Up on the first row jumps to the last row, except while searching. Down
                        // on the last row jumps to the first row. For example, with 8 tracks, up
                        // at row 0 selects row 7, and down at row 7 selects row 0.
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

    @Override
    public boolean handleMessage(Message msg) {
        // Only 256 is handled here. Every message, 256 included, is then passed to the base
        // handler.
        switch (msg.what) {
            case 256:
                playNext();
                break;
        }
        return super.handleMessage(msg);
    }
}
