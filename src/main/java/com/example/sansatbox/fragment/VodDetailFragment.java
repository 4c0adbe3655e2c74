/*
 * Loads and shows one item's details and subtitle choices, then starts playback with the chosen
 * subtitle. loadData takes whatever the repository already holds, onResume requests only the parts
 * still missing, and onLoadResult re-reads the part that arrived and fills the text and poster
 * views. The grid listeners in this package reach subtitlesGrid, subtitleAdapter and playButton
 * through package fields. The adapter's selected position is what playItem later reads.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.SubtitleAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.CategoryInfo;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.VideoItem;
import com.example.sansatbox.playback.VideoPlayback;
import com.example.sansatbox.util.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Detail screen for selectedItem, with a selectable subtitle list. Details and subtitles come from
 * DataRepository keyed by the item id held in requestKey.
 */
public class VodDetailFragment extends BaseSettingsFragment {

    /**
     * This is static, so it must be assigned before onCreate runs. onCreate reads its id, playItem
     * attaches it to the playback, and onLoadResult reads its category, language and year.
     */
    public static MediaItem selectedItem = null;
    private ImageView posterView;
    private Button trailerButton;
    private TextView titleView, languageText, yearText;
    private TextView genreText;
    ImageView favoriteIcon;
    /**
     * loadData sets this to null when the repository list is empty or its first entry's id differs
     * from requestKey. onResume treats null as "details still need loading".
     */
    List detailList;
    private Map subtitleCache;
    GridView subtitlesGrid;
    SubtitleAdapter subtitleAdapter;
    /**
     * Entries are read as CategoryInfo in playItem. The field is null while the repository has no
     * subtitles for requestKey.
     */
    private List subtitles;

    private TextView languageLabel;
    private TextView yearLabel;
    Button playButton;
    private Button favButton;
    private TextView synopsisText;


    @Override
    public void onCreate(Bundle bundle) {
        // This is assigned before super.onCreate and before the adapter is built, and the adapter
        // receives the same value.
        requestType = 1001;
        super.onCreate(bundle);
        // subtitles is still null here; the adapter is filled later through setSubtitles.
        subtitleAdapter = new SubtitleAdapter(activity, subtitles, requestType);
        // selectedItem must be non-null here. Its id becomes the key for every load and cache
        // lookup on this screen.
        requestKey = selectedItem.getId();
    }

    public List getSubtitles() {
        return subtitles;
    }

    @Override
    public void loadData() {
        detailList = DataRepository.vodDetails;

        // The ids are compared ignoring case, so cached details for "A12" still match a requestKey
        // of "a12". Details cached for another item are discarded.
        if (detailList.size() < 1 || !((MediaItem) detailList.get(0)).getId().equalsIgnoreCase(requestKey)) {
            detailList = null;
        }

        // Cached subtitles go straight to the adapter. Otherwise the adapter is cleared, so it
        // shows none from an earlier item.
        if (DataRepository.secondarySubtitles.get(requestKey) != null) {
            subtitles = (List) DataRepository.secondarySubtitles.get(requestKey);
            refreshSubtitles();
        } else {
            subtitles = null;
            subtitleAdapter.clearSubtitles();
        }
    }

    @Override
    public void onResume() {
        // Any outstanding repository requests are dropped before this screen issues its own.
        DataRepository.getInstance(getActivity()).cancelAllRequests();
        playState.setValue(4);
        super.onResume();
        // When both parts are cached, the views are filled at once through onLoadResult with flag
        // false, which skips its re-read branches. Otherwise only the missing parts are requested,
        // type 1001 for details and 9 for subtitles, each keyed by requestKey.
        if (detailList != null && subtitles != null) {
            refreshDetailList();
            refreshSubtitles();
            onLoadResult(false, 0, null);
        } else {
            if (detailList == null) {
                loadContent(1001, requestKey);
            }
            if (subtitles == null) {
                loadContent(9, requestKey);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_colonia;
    }

    /**
     * The playback pairs selectedItem with the item to play, and the event goes to the controller
     * as 3, 1. Example: if the second subtitle was clicked, index is 1 and subtitles.get(1)
     * supplies the URL and code. With no subtitle chosen, none is attached.
     */
    void playItem(MediaItem mediaItem) {
        Logger.debug("redline","vod callbackClick to play id = " + mediaItem.getId() + " channel name = " + mediaItem.getName());
        VideoPlayback playback = new VideoPlayback();
        playback.setMediaItem(selectedItem);
        playback.setPlayItem(mediaItem);
        int index = subtitleAdapter.getSelectedPosition();
        if (index != -1) {
            playback.setSubtitleUrl(((CategoryInfo) subtitles.get(index)).getUrl());
            playback.setSubtitleCode(((CategoryInfo) subtitles.get(index)).getCode());
        }
        controller.onEvent(3, 1, playback);
    }

    @Override
    public void initViews(View view) {
        subtitlesGrid = (GridView) view.findViewById(R.id.vod_subtitles_gridview);
        posterView = (ImageView) view.findViewById(R.id.iv_tv_img);
        trailerButton = (Button) view.findViewById(R.id.btn_trailer);
        favButton = (Button) view.findViewById(R.id.btn_add_fav);
        playButton = (Button) view.findViewById(R.id.btn_play);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        languageLabel = (TextView) view.findViewById(R.id.textView3);
        // Both labels start hidden. onLoadResult shows each one only when selectedItem has the
        // matching value.
        languageLabel.setVisibility(View.INVISIBLE);
        yearLabel = (TextView) view.findViewById(R.id.textView5);
        yearLabel.setVisibility(View.INVISIBLE);
        genreText = (TextView) view.findViewById(R.id.tv_genre);
        favoriteIcon = (ImageView) view.findViewById(R.id.tv_vod_movie_fav);
        languageText = (TextView) view.findViewById(R.id.tv_language);
        yearText = (TextView) view.findViewById(R.id.tv_waati);
        synopsisText = (TextView) view.findViewById(R.id.tv_synopsis);
        // The click listener reaches the adapter through the grid, while the focus listener uses
        // the subtitleAdapter field. Both rely on these being the same object.
        subtitlesGrid.setAdapter(subtitleAdapter);
        subtitlesGrid.setOnItemSelectedListener(new DetailGridSelectListener(this));
        subtitlesGrid.setOnItemClickListener(new DetailGridClickListener(this));
        subtitlesGrid.setOnFocusChangeListener(new DetailGridFocusListener(this));
        playButton.setOnClickListener(new VodPlayClickListener(this));
        favButton.setOnClickListener(new VodFavoriteClickListener(this));

    }

    /**
     * Unlike loadData, this takes the repository list without checking that its id matches
     * requestKey.
     */
    public void refreshDetailList() {
        detailList = DataRepository.vodDetails;
    }

    /**
     * If the cache has no entry for requestKey, the adapter keeps its current list, but the
     * subtitles field becomes null.
     */
    public void refreshSubtitles() {
        subtitleCache = DataRepository.secondarySubtitles;
        subtitles = (List) subtitleCache.get(requestKey);
        if (subtitles != null) {
            subtitleAdapter.setSubtitles(subtitles);
        }
    }

    @Override
    public void onLoadResult(boolean flag, int type, String info) {

        Logger.debug("redline", "enter refresh sound flag = " + flag);

        // Results that arrive while resumed2 is false change nothing, not even the cached fields.
        if (!resumed2) {
            return;
        }
        // With flag true, type picks the part to re-read from the repository: 1001 for details, 9
        // for subtitles. Any other type only redraws.
        if (flag) {
            if (type == 1001) {
                refreshDetailList();
            } else if (type == 9) {
                refreshSubtitles();
            }
        }
        // Title, poster and synopsis come from the first VideoItem, while genre, language and year
        // come from selectedItem. Values that are null, or the text "null" in any case, are
        // skipped. Genre then keeps its earlier text, and the language and year labels are hidden.
        if (detailList != null && detailList.size() > 0) {
            VideoItem videoItem = (VideoItem) detailList.get(0);
            if (!TextUtils.isEmpty(videoItem.getPosterUrl())) {
                // Picasso shows poster_default until the image has loaded into posterView.
                Picasso.with(activity).load(videoItem.getPosterUrl()).placeholder(R.drawable.poster_default).into(posterView);
            }
            titleView.setText(videoItem.getName());
            if (selectedItem.getCategory() != null && !selectedItem.getCategory().equalsIgnoreCase("null")) {
                genreText.setText(selectedItem.getCategory());
            }
            if (selectedItem.getLanguage() != null && !selectedItem.getLanguage().equalsIgnoreCase("null")) {
                languageLabel.setVisibility(View.VISIBLE);
                languageText.setText(selectedItem.getLanguage());
            } else {
                languageLabel.setVisibility(View.INVISIBLE);
            }

            if (selectedItem.getYear() != null && !selectedItem.getYear().equalsIgnoreCase("null")) {
                yearText.setText(selectedItem.getYear());
                yearLabel.setVisibility(View.VISIBLE);
            } else {
                yearLabel.setVisibility(View.INVISIBLE);
            }

            synopsisText.setText(videoItem.getSynopsis());
        }


    }
}
