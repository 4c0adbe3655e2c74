/*
 * Runs the live-TV screen: a category tab bar over a channel list, and a guide panel with a date
 * tab bar over a program list that replaces the channel panels while playState is 12, with 1
 * meaning channel-list mode. Play requests, category and date changes, page moves and guide
 * reloads are posted as handler messages, and handleMessage carries them out. Play, category and
 * date messages are removed before being posted again, so a quick run of requests leaves only the
 * last. selectedIndex packs the marked channel's category into its high 16 bits and its row into
 * the low 16. prepareChannel and buildPlayInfo set playKey, which a guide result must match in
 * onLoadResult before the program list is filled.
 */
package com.example.sansatbox.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.ChannelAdapter;
import com.example.sansatbox.adapter.EventAdapter;
import com.example.sansatbox.adapter.IndicatorAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.ChannelCategory;
import com.example.sansatbox.model.ListItem;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.playback.PlaybackEntry;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.ScrollIndicatorView;
import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTvFragment extends BaseSettingsFragment implements View.OnFocusChangeListener, com.rohitab.widget.a.c, com.rohitab.widget.a.e {
    /**
     * Values accepted by switchChannel; any other value leaves the position where it is and
     * re-selects that channel.
     */
    public static int DIRECTION_NEXT = 0, DIRECTION_PREV = 1;
    /**
     * Index into eventDates of the guide date being shown. -1 means none chosen yet, which makes
     * the 1003 branch of onLoadResult look for today's date; a date tab selection sets it
     * directly.
     */
    int eventIndex;
    /**
     * Date strings for the playing channel's guide, taken from DataRepository.epgDatesByChannel;
     * null until a guide loads or after the guide is reset.
     */
    private List eventDates;
    private LinearLayout textsPanel;
    private LinearLayout sideListPanel;
    private LinearLayout timelinePanel;
    EventAdapter epgAdapter;
    ListView epgList;
    /**
     * Programs of the playing channel for eventDates[eventIndex], as PlaybackRange rows with start
     * and stop times in seconds; null when no guide is loaded.
     */
    List programs;
    ScrollIndicatorView epgIndicator;
    ProgressBar epgLoading;
    TextView epgEmptyView, epgTitleText;
    private LinearLayout epgPanel;
    private LinearLayout backPanel;
    ScrollIndicatorView categoryIndicator;
    private IndicatorAdapter categoryAdapter, eventDateAdapter;
    ListView channelList;
    /**
     * Key of the channel last prepared for play, built as id + "." + epg tag; guide loads are
     * requested with it and matched against it.
     */
    String playKey = null;
    /**
     * Key of the same channel with its category name in place of the epg tag; onPause stores it,
     * and reloads of types 32769 to 32771 pass it on as offInfoChannel.
     */
    private String lastPlayKey = null;
    ChannelAdapter channelAdapter;
    ImageView hintImage;
    TextView hintText;

    /**
     * Enables a tab bar while it holds focus and disables it when focus leaves; setupIndicators
     * registers this on both tab bars, and the cast requires it to be attached only to
     * ScrollIndicatorView instances.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ((ScrollIndicatorView) view).setEnable(hasFocus);
    }

    /**
     * eventPosition indexes programs for the current date. If the channel list has no selection,
     * as when focus is in the guide list, the adapter's focus position is used instead.
     */
    private PlaybackEntry buildPlayInfo(int eventPosition) {
        PlaybackEntry playInfo = new PlaybackEntry();
        int channelPosition = channelList.getSelectedItemPosition();
        if (channelPosition == AbsListView.INVALID_POSITION) {
            channelPosition = channelAdapter.getFocusPosition();
        }
        ListItem playingItem = new ListItem((ListItem) currentContentList.get(channelPosition));
        // Display numbers are one-based: row 4 shows as 5.
        playingItem.setNumber(String.valueOf(channelPosition + 1));
        PlaybackRange event = (PlaybackRange) programs.get(eventPosition);
        // playKey and lastPlayKey change as soon as play info is built, before the queued message
        // is handled or replaced.
        playKey = playingItem.getId() + "." + playingItem.getEpg();
        lastPlayKey = playingItem.getId() + "." + filteredCategoryList.get(currentCategory);
        playInfo.setItem(playingItem);
        playInfo.setDetail(event);
        return playInfo;
    }

    /**
     * Collapses repeated calls into one pending message 8, which handleMessage turns into a 1003
     * load for the current playKey.
     */
    public void scheduleRefresh() {
        handler.removeMessages(8);
        handler.sendEmptyMessage(8);
    }

    /**
     * Builds the item to play for a row of currentContentList and, as a side effect, updates
     * playKey and lastPlayKey, which guide loads and onPause read.
     */
    private MediaItem prepareChannel(int position) {
        ListItem playingItem = new ListItem((ListItem) currentContentList.get(position));
        Logger.log("getDisPlayData searchMode = " + searching + ((MediaItem) currentContentList.get(position)).getNumber());
        // While searching, the row's stored number plus one is shown (stored "7" gives "8"), so
        // the stored number must parse as an integer; otherwise the row position plus one is used.
        if (searching) {
            playingItem.setNumber("" + (Integer.valueOf(((MediaItem) currentContentList.get(position)).getNumber())+1));
        } else {
            playingItem.setNumber(String.valueOf(position + 1));
        }
        playKey = playingItem.getId() + "." + playingItem.getEpg();
        lastPlayKey = playingItem.getId() + "." + filteredCategoryList.get(currentCategory);
        return playingItem;
    }

    /**
     * Wraps at both ends: with size 10, next from 9 gives 0 and previous from 0 gives 9. A position
     * past the list's end (kept from a longer list) steps from its last row. The category bits are
     * rebuilt from currentCategory. Returns null on an empty list.
     */
    public MediaItem switchChannel(int direction) {
        MediaItem item = null;
        if (currentContentList != null && currentContentList.size() > 0) {
            int size = currentContentList.size();
            // Only the low 16 bits hold the row. With nothing selected, selectedIndex is -1, its
            // low bits are 65535, and the clamp gives size - 1, so next lands on row 0 and, for a
            // size above 1, previous lands on size - 2.
            int pos = Math.min(selectedIndex & 0xffff, size - 1);
            if (direction == DIRECTION_NEXT) {
                pos++;
                pos %= size;
            } else if (direction == DIRECTION_PREV) {
                if (pos == 0) {
                    pos = size - 1;
                } else {
                    pos--;
                }
            }
            // Example: category 2 and row 5 give (2 << 16) + 5 = 131077.
            selectedIndex = (currentCategory << 16) + pos;
            Logger.log("redline", "pos = " + pos + " size=" + size);
            channelList.setSelection(pos);
            channelAdapter.setSelectedPosition(selectedIndex);
            item = prepareChannel(pos);
        }
        return item;
    }

    public boolean isChannelListFocused() {
        return channelList.isFocused();
    }

    public MediaItem selectChannel(int num) {
        // num is one-based: 1 picks row 0, while 0, a negative number or one above the list size
        // returns null and changes nothing.
        int index = num - 1;
        MediaItem item = null;
        if (index >= 0 && currentContentList != null) {
            int size = currentContentList.size();
            if (size > 0 && index < size) {
                // The shown category goes in the high 16 bits and the position in the low bits.
                selectedIndex = (currentCategory << 16) + index;
                channelList.setSelection(index);
                channelAdapter.setSelectedPosition(selectedIndex);
                item = prepareChannel(index);
            }
        }
        return item;
    }


    /**
     * offInfoChannel and requestType are assigned before the base onCreate runs. The guide
     * adapters are built before eventDates and programs hold data; onLoadResult hands them data
     * later through setItems and setData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        offInfoChannel = AppConfig.getLastKey();
        requestType = 0;
        super.onCreate(savedInstanceState);
        contentCache = new HashMap();
        currentCategory = 0;
        // -1 in both means no date and no channel chosen yet.
        eventIndex = -1;
        selectedIndex = -1;
        categoryAdapter = new IndicatorAdapter(activity, filteredCategoryList, 0);
        channelAdapter = new ChannelAdapter(activity, currentContentList);
        eventDateAdapter = new IndicatorAdapter(activity, eventDates, 0);
        epgAdapter = new EventAdapter(activity, programs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_fragment_live;
    }

    /**
     * Reads the channel list and categories from DataRepository's shared static fields;
     * refreshData does the same and also empties contentCache.
     */
    @Override
    public void loadData() {
        contentList = DataRepository.channelList;
        categoryList = DataRepository.channelCategories;
    }

    @Override
    public void onResume() {
        // playState goes back to 1 and the back panel is shown before the base onResume runs;
        // controller event 1 then gets a category titled from R.string.tl_television.
        playState.setValue(1);
        backPanel.setVisibility(View.VISIBLE);
        super.onResume();
        controller.onEvent(1, 0, new ChannelCategory(activity.getString(R.string.tl_television), language));
    }

    @Override
    public void onPause() {
        // Persists lastPlayKey through AppConfig, and onCreate reads it back with getLastKey into
        // offInfoChannel. It is still null if no channel was prepared since creation.
        saveLastKey(lastPlayKey);
        super.onPause();
    }


    /**
     * Focuses the channel list in state 1 and the guide list in any other state.
     */
    public void focusActiveList() {
        if (playState.getValue() == 1) {
            channelList.requestFocusFromTouch();
        } else {
            epgList.requestFocusFromTouch();
        }

    }

    public void syncCategorySelection() {
        // The arithmetic shift keeps the category bits, so 131077 >> 16 is 2; the tab bar is moved
        // only when that differs from the shown category.
        int category = selectedIndex >> 16;
        if (category != currentCategory) {
            categoryIndicator.setCurrentItem(category);
        }
    }


    private void playChannel(boolean fullScreen, MediaItem item) {
        Logger.log("redline", "channel callbackClick to play id = " + item.getId() + " channel name = " + item.getName() + " isfull = " + fullScreen);
        // Full-screen play is scene 3; play in the window is scene 2.
        int scene = fullScreen ? 3 : 2;
        controller.onEvent(scene, 0, item);
    }

    /**
     * Reached only through message 4, which is dropped outside guide state 12; event 3 with
     * argument 10 carries the whole PlaybackEntry.
     */
    private void playEvent(PlaybackEntry playInfo) {
        String channelId = playInfo.item.getId();
        String channelName = playInfo.item.getName();
        Logger.log("redline", "event callbackClick to play channel id = " + channelId + " channel name = " + channelName + " start time = start_ut");
        controller.onEvent(3, 10, playInfo);
    }

    /**
     * Removes any not-yet-handled play message, so rapid changes play only the latest channel.
     * arg1 0 marks full-screen play.
     */
    void requestPlayChannel(boolean fullScreen, int position) {
        Message msg = new Message();
        // The item is prepared at once, so playKey changes even if a later request removes this
        // message before it is handled.
        MediaItem item = prepareChannel(position);
        handler.removeMessages(3);
        msg.what = 3;
        msg.obj = item;
        if (fullScreen) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        handler.sendMessage(msg);
    }

    /**
     * position is a row in programs, not a channel position.
     */
    final void requestPlayEvent(int position) {
        Message msg = new Message();
        // Built before the message is queued, so the position is read against the programs list as
        // it is at click time.
        PlaybackEntry playInfo = buildPlayInfo(position);
        handler.removeMessages(4);
        msg.what = 4;
        msg.obj = playInfo;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }


    private void saveLastKey(String key) {
        AppConfig.setLastKey(key);
    }


    /**
     * Finds the views and attaches listeners. The two lists take the adapters made in onCreate,
     * which must already have run, and setupIndicators comes last because it uses both tab bars
     * found here.
     */
    @Override
    public void initViews(View parentView) {
        languageButton = parentView.findViewById(R.id.tv_lang_c);
        searchButton = parentView.findViewById(R.id.tv_search_c);
        favoriteListButton = parentView.findViewById(R.id.tv_favl_c);
        favoriteToggleButton = parentView.findViewById(R.id.tv_favd_c);
        languageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        favoriteListButton.setOnClickListener(this);
        favoriteToggleButton.setOnClickListener(this);
        textsPanel = (LinearLayout) parentView.findViewById(R.id.texts);
        sideListPanel = (LinearLayout) parentView.findViewById(R.id.sl);
        timelinePanel = (LinearLayout) parentView.findViewById(R.id.tl);
        hintImage = (ImageView) parentView.findViewById(R.id.ivb);
        hintText = (TextView) parentView.findViewById(R.id.tvb);
        languageNameText = (TextView) parentView.findViewById(R.id.tv_language_name);
        searchText = (TextView) parentView.findViewById(R.id.tv_search_name);
        favoriteText = (TextView) parentView.findViewById(R.id.tv_favourite_list_name);
        favoriteToggleText = (TextView) parentView.findViewById(R.id.tv_add_to_favourite);
        languageNameText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        favoriteToggleText.setOnClickListener(this);
        epgLoading = (ProgressBar) parentView.findViewById(R.id.epg_loading);
        epgEmptyView = (TextView) parentView.findViewById(R.id.epg_empty);
        epgTitleText = (TextView) parentView.findViewById(R.id.tvm);
        epgPanel = (LinearLayout) parentView.findViewById(R.id.tv_view_epg);
        backPanel = (LinearLayout) parentView.findViewById(R.id.tv_view_back);
        categoryIndicator = (ScrollIndicatorView) parentView.findViewById(R.id.tv_indicator);
        epgIndicator = (ScrollIndicatorView) parentView.findViewById(R.id.epg_indicator);
        // Both tab bars send keys seen before the input method to a(View, int).
        categoryIndicator.setOnKeyPreImeListener(this);
        epgIndicator.setOnKeyPreImeListener(this);
        epgList = (ListView) parentView.findViewById(R.id.epg_event_list);
        epgList.setAdapter(epgAdapter);
        channelList = (ListView) parentView.findViewById(R.id.tv_channel_list);
        channelList.setAdapter(channelAdapter);
        epgList.setOnItemSelectedListener(new EpgItemSelectedListener(this));
        epgList.setOnItemClickListener(new EpgItemClickListener(this));
        epgList.setOnFocusChangeListener(new EpgFocusChangeListener(this));
        channelList.setOnItemSelectedListener(new ChannelSelectListener(this));
        channelList.setOnItemClickListener(new ChannelClickListener(this));
        channelList.setOnFocusChangeListener(new ChannelFocusListener(this));
        epgList.setOnKeyListener(new ChannelKeyListener(this));
        channelList.setOnKeyListener(new LiveKeyListener(this));
        setupIndicators(getResources());
    }

    /**
     * Both tab bars get the same bar style and the same text size for selected and unselected
     * tabs, so only color marks the selection, tv_color against ghost_color; both report selection
     * to a(View, int, int) and focus to onFocusChange.
     */
    private void setupIndicators(Resources res) {
        categoryIndicator.setScrollBar(new ColorBar(activity, R.color.tv_color, 5));
        int selectColor = res.getColor(R.color.tv_color);
        int unselectColor = res.getColor(R.color.ghost_color);
        final int textSize = ContentFilter.dpToPx(getActivity(), 25);
        categoryIndicator.setOnTransitionListener(new OnTransitionTextListener(textSize, textSize, selectColor, unselectColor));
        categoryIndicator.setAdapter(categoryAdapter);
        categoryIndicator.setOnItemSelectListener(this);
        categoryIndicator.setOnFocusChangeListener(this);

// ============epg init=====
        epgIndicator.setScrollBar(new ColorBar(activity, R.color.tv_color, 5));
        epgIndicator.setOnTransitionListener(new OnTransitionTextListener(textSize, textSize, selectColor, unselectColor));
        epgIndicator.setAdapter(eventDateAdapter);
        epgIndicator.setOnItemSelectListener(this);
        epgIndicator.setOnFocusChangeListener(this);

    }


    /**
     * Rereads the shared channel data and empties contentCache; the default branch of onLoadResult
     * calls it on a refresh.
     */
    public void refreshData() {
        Logger.log("redline", "live updateData ");
        contentList = DataRepository.channelList;
        contentCache.clear();
        categoryList = DataRepository.channelCategories;
    }

    /**
     * Applies a finished load. Type 11 is ignored, 1003 and -1003 are guide results for a channel,
     * and every other type rebuilds the channel list and category tabs.
     */
    @Override
    public void onLoadResult(boolean refresh, int type, String key) {
        switch (type) {
            case 11: {
                return;
            }
            case 1003:
            case -1003: {
                // -1003 also clears the chosen date, so the date search below runs again.
                if (type < 0) {
                    eventIndex = -1;
                }
                // On a refresh, key must match the channel id only. Otherwise key must equal
                // the whole "id.tag" playKey. playKey must already be set.
                String currentChannel = this.playKey.substring(0, this.playKey.indexOf("."));
                if ((!refresh || key.equalsIgnoreCase(currentChannel)) && (refresh || key.equalsIgnoreCase(this.playKey))) {
                    // Outside guide states 12 and 13, the result is passed on as controller event
                    // 13 with the channel id, and in state 12 the guide is filled here. Nothing
                    // happens in state 13, or when there is no controller outside state 12.
                    if (controller != null && playState.getValue() != 12 && playState.getValue() != 13) {
                        controller.onEvent(13, 0, currentChannel);
                    } else if (playState.getValue() == 12) {
                        if (DataRepository.epgEventsByChannel.get(currentChannel) != null) {
                            eventDates = (List) DataRepository.epgDatesByChannel.get(currentChannel);
                            long currentTime = System.currentTimeMillis();
                            // The date search runs only when dates exist and no date is chosen, so
                            // a date picked on the tab bar survives a reload.
                            if (!(eventDates == null || eventDates.size() <= 0 || eventIndex != -1)) {
                                int i;
                                String currentDate = ContentFilter.formatDate(currentTime);
                                // Looks for the entry equal to today's formatted date. Example:
                                // dates [d0, d1, d2] with today equal to d1 give eventIndex 1, and
                                // message 9 with arg1 1 is posted 150 ms later; if today is
                                // absent, index 0 is used and no message is posted.
                                for (i = 0; i < eventDates.size(); i++) {
                                    if (((String) eventDates.get(i)).equalsIgnoreCase(currentDate)) {
                                        eventIndex = i;
                                        Logger.log("find event i = " + i);
                                        break;
                                    }
                                }
                                if (eventIndex == -1) {
                                    eventIndex = 0;
                                } else {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.arg1 = eventIndex;
                                    handler.sendMessageDelayed(msg, 150);
                                }
                                eventDateAdapter.setItems(eventDates);
                                Logger.log("event1  mEventDateList.size() = " + eventDates.size());
                            }
                            Logger.log("mEventDateList = " + eventDates);
                            // The channel's guide is a map keyed by date string; this picks the
                            // chosen date's programs.
                            programs = (List) ((Map) DataRepository.epgEventsByChannel.get(currentChannel)).get(eventDates.get(eventIndex));
                            epgAdapter.setData(programs, eventIndex);
                            // Same fallback as buildPlayInfo: with no selection in the channel
                            // list, the adapter's focus position names the channel whose DVR flag
                            // is shown.
                            int channelPosition = channelList.getSelectedItemPosition();
                            if (channelPosition == AbsListView.INVALID_POSITION) {
                                channelPosition = channelAdapter.getFocusPosition();
                            }
                            epgAdapter.setDvrEnabled(((ListItem) currentContentList.get(channelPosition)).isDvrEnabled());
                            epgAdapter.notifyDataSetChanged();
                            long time = currentTime / 1000;
                            if (!(programs == null || programs.size() <= 0)) {
                                // Selects each row whose range holds now, bounds included, without
                                // stopping, so the last match wins: rows [100, 200] and [200, 300]
                                // at time 200 both match, and row 1 is selected.
                                for (int i = 0; i < programs.size(); i++) {
                                    if (time >= ((PlaybackRange) programs.get(i)).getStartTime() && time <= ((PlaybackRange) programs.get(i)).getStopTime()) {
                                        epgList.setSelectionFromTop(i, 0);
                                    }
                                }
                            }
                            epgEmptyView.setVisibility(View.GONE);
                        } else {
                            // No guide for this channel: the date goes back to 0, dates and
                            // programs are cleared, and the empty view is shown.
                            eventIndex = 0;
                            eventDates = null;
                            epgIndicator.setDefualtSelect(eventIndex);
                            eventDateAdapter.setItems(eventDates);
                            programs = null;
                            epgAdapter.notifyDataSetChanged();
                            epgEmptyView.setVisibility(View.VISIBLE);
                        }
                        // Reached in both branches of state 12.
                        epgLoading.setVisibility(View.GONE);
                    }
                }
                return;
            }
            default: {
                // A refresh rereads the data first; an empty channel list is reported as
                // controller event 12 with no argument and ends the call.
                if (refresh) {
                    refreshData();
                    if (contentList == null || contentList.size() == 0) {
                        if (controller != null) {
                            controller.onEvent(12, 0, null);
                        }
                        return;
                    }
                }
                // Nothing below runs unless resumed2 is set.
                if (this.resumed2) {
                    // Types 32769 to 32771 restart at category 0, hand lastPlayKey on as
                    // offInfoChannel and empty contentCache before refreshContent; 32770 also
                    // turns channel numbering on, and 32771 turns it off.
                    if (type == 32769 || type == 32770 || type == 32771) {
                        currentCategory = 0;
                        offInfoChannel = lastPlayKey;
                        contentCache.clear();
                        if (type == 32770) {
                            channelAdapter.enableNumbering();
                        } else if (type == 32771) {
                            channelAdapter.disableNumbering();
                        }
                    }
                    refreshContent();
                    if (type == 32769 || type == 32770 || type == 32771) {
                        // defaultPosition -1 clears the mark; otherwise it is packed with the
                        // category, so row 4 in category 0 gives 4.
                        if (defaultPosition == -1) {
                            channelAdapter.setSelectedPosition(-1);
                        } else {
                            selectedIndex = defaultPosition + (currentCategory << 16);
                            channelAdapter.setSelectedPosition(selectedIndex);
                        }
                    }
                    channelAdapter.setData(currentContentList, currentCategory);
                    // 32774 comes from a category tab change, so the tab bar is left as the user
                    // set it. Other types reset the tab bar and its items, and all but 32770 give
                    // the channel list focus.
                    if (type != 32774) {
                        categoryIndicator.setDefualtSelect(currentCategory);
                        categoryAdapter.setItems(filteredCategoryList);
                        if (type != 32770) {
                            channelList.requestFocusFromTouch();
                        }
                    }
                    // Scrolls the list: if the marked channel belongs to the shown category, its
                    // row is shown, so selectedIndex 131077 with category 2 shows row 5; otherwise
                    // row 0 is shown. For 32769 and 32771 with defaultPosition -1, row 0 is shown
                    // even when the categories match.
                    if (type == 32774 || type == 32769 || type == 32771) {
                        int playCategory = selectedIndex >> 16;
                        Logger.log("redline", " playCatogory = " + playCategory + " currentCatogory = " + currentCategory);
                        if (playCategory == currentCategory) {
                            int playPos = selectedIndex & 65535;
                            Logger.log("redline", " playPos = " + playPos);
                            if ((type != 32769 && type != 32771) || defaultPosition != -1) {
                                channelList.setSelection(playPos);
                                return;
                            } else {
                                channelList.setSelection(0);
                                return;
                            }
                        }
                        channelList.setSelection(0);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Tab selection callback for both tab bars. A new category is applied after 250 ms and a new
     * date after 100 ms, and earlier pending ones are removed first, so moving quickly across tabs
     * rebuilds only for the last. Choosing the tab already shown does nothing.
     */
    @Override
    public void a(View view, int select, int lastSelect) {
        Logger.log("redline", " indicator onItemSelected select =" + select + " view = " + view);
        if (categoryIndicator.getTagView() == view) {
            if (select != currentCategory) {
                currentCategory = select;
                handler.removeMessages(32774);
                handler.sendEmptyMessageDelayed(32774, 250);
            }
        } else if (epgIndicator.getTagView() == view && eventIndex != select) {
            // eventIndex is set before the message, so message 32779 re-runs the 1003 branch with
            // this date and skips the date search.
            eventIndex = select;
            handler.removeMessages(32779);
            handler.sendEmptyMessageDelayed(32779, 100);
        }
    }

    /**
     * Runs the posted work in each case and returns true for it; other message types, such as
     * 32772 from onClick, go to the base handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        Logger.log("redline", " handleMessage tv msg.what = " + msg.what);
        switch (msg.what) {
            case 3: {
                handled = true;
                playChannel(msg.arg1 == 0, (MediaItem) msg.obj);
                break;
            }
            case 4: {
                handled = true;
                // Event play is carried out only in guide state 12; otherwise the message is still
                // marked handled and dropped.
                if (playState.getValue() != 12) {
                    break;
                }
                playEvent((PlaybackEntry) msg.obj);
                break;
            }
            case 8: {
                handled = true;
                // A fresh load cancels any pending date-tab move from an earlier load before
                // asking for type 1003 with playKey.
                handler.removeMessages(9);
                loadContent(1003, playKey);
                break;
            }
            case 9: {
                handled = true;
                Logger.log("redline", " curEventColomn = " + msg.arg1);
                epgIndicator.a(msg.arg1, true);
                break;
            }
            case 32774: {
                handled = true;
                onLoadResult(false, 32774, null);
                break;
            }
            // Page down jumps 10 rows, keeps the selected row's distance from the top and stops at
            // the last row, so 25 channels with row 20 selected give row 24. top stays 0 when the
            // selected row has no view on screen.
            case 32775: {
                handled = true;
                if (currentContentList.size() > 0) {
                    int index = channelList.getSelectedItemPosition();
                    int firstPos = channelList.getFirstVisiblePosition();
                    View child = channelList.getChildAt(index - firstPos);
                    int top = 0;
                    if (child != null) {
                        top = child.getTop();
                    }
                    Logger.log("redline", "index = " + index + " top = " + top);
                    channelList.setSelectionFromTop(Math.min(index + 10, currentContentList.size() - 1), top);
                    break;
                }
                break;
            }
            case 32776: {
                handled = true;
                if (currentContentList.size() > 0) {
                    int index = channelList.getSelectedItemPosition();
                    int firstPos = channelList.getFirstVisiblePosition();
                    View child = channelList.getChildAt(index - firstPos);
                    int top = 0;
                    if (child != null) {
                        top = child.getTop();
                    }
                    Logger.log("redline", "index = " + index + " top = " + top);
                    // Page up works like 32775 but moves 10 rows back and stops at row 0, so row 7
                    // goes to 0.
                    channelList.setSelectionFromTop(Math.max(index - 10, 0), top);
                    break;
                }
                break;
            }
            // Toggles the guide. Outside state 12, it switches to the guide panel, clears the
            // guide data and sets eventIndex to -1 so the next load searches for today, then posts
            // message 8 to load it.
            case 32778: {
                handled = true;
                if (playState.getValue() != 12) {
                    playState.setValue(12);
                    textsPanel.setVisibility(View.GONE);
                    sideListPanel.setVisibility(View.GONE);
                    timelinePanel.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    backPanel.setVisibility(View.GONE);
                    epgPanel.setVisibility(View.VISIBLE);
                    programs = null;
                    eventDates = null;
                    eventIndex = -1;
                    epgAdapter.setData(programs, eventIndex);
                    epgAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(8);
                    epgLoading.setVisibility(View.VISIBLE);
                    epgEmptyView.setVisibility(View.GONE);
                    epgTitleText.setText(getActivity().getResources().getString(R.string.go_epg_list));
                    break;
                }
                // Already in the guide: if the channel list holds focus and arg1 is not 1, a
                // right-key press is sent to the channel list and the guide stays open; otherwise
                // the screen returns to state 1 with the channel list focused.
                if (channelList.isFocused() && msg.arg1 != 1) {
                    channelList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    break;
                } else {
                    playState.setValue(1);
                    textsPanel.setVisibility(View.VISIBLE);
                    sideListPanel.setVisibility(View.VISIBLE);
                    timelinePanel.setVisibility(View.GONE);
                    backPanel.setVisibility(View.VISIBLE);
                    epgPanel.setVisibility(View.GONE);
                    channelList.requestFocusFromTouch();
                    epgTitleText.setText("EPG");

                    break;
                }
            }
            // Redraws the guide for the newly chosen eventIndex through the 1003 branch, as if a
            // load result for playKey had arrived.
            case 32779: {
                handled = true;
                onLoadResult(false, 1003, playKey);
                break;
            }
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * The language and search controls map to scenes 10 and 9 and reach the controller. The
     * favorites list posts message 32772, and the favorite toggle clicks imageView, each only when
     * DataRepository has channels; both leave scene at -1, so no controller event follows.
     */
    @Override
    public void onClick(View v) {
        int scene = -1;
        Logger.log("redline", " onClick = " + v);
        switch (v.getId()) {
            case R.id.tv_lang_c:
            case R.id.tv_language_name:
                scene = 10;
                break;
            case R.id.tv_search_c:
            case R.id.tv_search_name:
                scene = 9;
                break;
            case R.id.tv_favl_c:
            case R.id.tv_favourite_list_name:
                if (DataRepository.channelList.size() > 0) {
                    handler.sendEmptyMessage(32772);
                    break;
                }
                break;
            case R.id.tv_favd_c:
            case R.id.tv_add_to_favourite:
                Logger.log("redline", " onKey add or del");
                if (imageView != null && DataRepository.channelList.size() > 0) {
                    imageView.performClick();
                    break;
                }
        }
        if (controller != null && scene != -1) {
            controller.onEvent(scene, 0, 0);
        }
    }

    /**
     * Returns true when the key is consumed. Up is skipped while searching or with an empty list,
     * and then only Back on the date tabs is taken; with 30 channels, up selects row 29.
     */
    @Override
    public boolean a(View view, int keyCode) {
        // Up from a tab bar jumps to the last channel. Back on the date tabs returns focus to the
        // channel list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !searching && channelAdapter != null && channelAdapter.getCount() > 0) {
            view.clearFocus();
            channelList.requestFocusFromTouch();
            channelList.setSelection(channelAdapter.getCount() - 1);
            return true;
        } else if (view != epgIndicator || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            channelList.requestFocusFromTouch();
            return true;
        }
    }
}
