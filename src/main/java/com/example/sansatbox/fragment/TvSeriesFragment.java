/*
 * Shows one TV series with its details, its seasons, the chosen season's episodes and each
 * episode's subtitles, and starts playback of an episode with the chosen subtitle. The series is
 * the static currentSeries, whose id becomes requestKey. Data comes from DataRepository's static
 * caches and is fetched through loadContent by type: 1002 for details, 8 for seasons and episodes,
 * 10 for the subtitles of one episode. Each reply reaches onLoadResult, which refreshes the
 * matching part and then redraws the detail views. Seasons are tracked by a 0-based seasonIndex,
 * while the episode map is keyed by the 1-based season number as text.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.EpisodeAdapter;
import com.example.sansatbox.adapter.SeasonAdapter;
import com.example.sansatbox.adapter.SubtitleAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.CategoryInfo;
import com.example.sansatbox.model.EpisodeItem;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.VideoItemDetail;
import com.example.sansatbox.playback.EpisodePlayback;
import com.example.sansatbox.util.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class TvSeriesFragment extends
        BaseSettingsFragment implements View.OnKeyListener {
    private ListView seasonList;
    SeasonAdapter seasonAdapter;
    ListView episodeList;
    private ImageView posterImage;
    private Button trailerButton;
    private Button favButton;
    /**
     * Series details from DataRepository.tvServiceDetails. Entry 0 is the detail of this series
     * and is read both as MediaItem and as VideoItemDetail.
     */
    List seriesInfo;
    private TextView titleView;
    private TextView genreView;
    private TextView synopsisView;
    /**
     * 0-based index of the shown season; its key in episodesBySeason is seasonIndex + 1 as a
     * string, so index 0 reads key "1".
     */
    int seasonIndex = 0;
    /**
     * Position within currentEpisodes that moveEpisode steps from; PlayClickListener ignores
     * clicks while it is -1.
     */
    int episodeIndex = 0;
    /**
     * Episodes of the season at seasonIndex, taken from episodesBySeason; null until a season is
     * shown.
     */
    List currentEpisodes;
    /**
     * Size of episodesBySeason, set in refreshSeasons; moveEpisode stops forward steps at
     * seasonCount - 1.
     */
    private int seasonCount = 0;
    private TextView languageLabel;
    private TextView yearLabel;
    private TextView languageView;
    private TextView yearView;
    GridView subtitleGrid;
    /**
     * True until the first subtitle refresh after onResume or a season change. That refresh clears
     * it without moving focus, and later refreshes do move focus.
     */
    private boolean firstLoad = true;
    private List selectedSubtitles;
    EpisodeAdapter episodeAdapter;
    SubtitleAdapter subtitleAdapter;
    Button playButton;
    ImageView favIcon;
    /**
     * Episode lists keyed by the 1-based season number as text.
     */
    private Map episodesBySeason;
    /**
     * Subtitle lists of CategoryInfo items keyed by episode id; an episode without an entry still
     * needs a type 10 load.
     */
    private Map subtitlesByEpisode;
    private ProgressBar loadingBar;
    /**
     * Series to show. It must be set before onCreate, which reads its id, and FavoriteCallback
     * also updates its flag.
     */
    public static MediaItem currentSeries = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        currentEpisodes = null;
        requestType = 8;
        super.onCreate(savedInstanceState);
        // Adapters are built with the still-null episode and subtitle lists and get their items
        // later in showSeason and the subtitle refreshes.
        seasonAdapter = new SeasonAdapter(activity, 0);
        episodeAdapter = new EpisodeAdapter(activity, currentEpisodes);
        subtitleAdapter = new SubtitleAdapter(activity, selectedSubtitles,
                requestType);
        seasonIndex = 0;
        episodeIndex = 0;
        seasonCount = 0;
        // requestKey holds the series id. It is the key for cache checks, data requests and
        // favourite requests.
        requestKey = currentSeries.getId();

    }

    public List getSelectedSubtitles() {
        return selectedSubtitles;
    }

    /**
     * Takes the three static caches from DataRepository as they stand; onResume decides from the
     * resulting nulls what to request. The id comparison is case-insensitive, and
     * subtitlesByEpisode is kept because its lookups go by episode id.
     */
    @Override
    public void loadData() {
        seriesInfo = DataRepository.tvServiceDetails;
        episodesBySeason = DataRepository.episodesBySeason;
        subtitlesByEpisode = DataRepository.primarySubtitles;
        // Cached details belong to another series: drop them so they get reloaded.
        if ((seriesInfo.size() < 1)
                || !((MediaItem) seriesInfo.get(0)).getId()
                        .equalsIgnoreCase(requestKey)) {

            Logger.debug("tvbox", " getData loaddata");
            seriesInfo = null;
            episodesBySeason = null;
            selectedSubtitles = null;
        }

    }

    /**
     * Shows the subtitles of one episode, or requests them. With no cached entry it shows the
     * loading bar and starts a type 10 load, whose reply hides the bar and runs
     * refreshEpisodeSubtitles. With a cached entry it fills the subtitle grid right away.
     */
    void selectEpisode(String episodeId) {
        if (subtitlesByEpisode == null || subtitlesByEpisode.get(episodeId) == null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadContent(10, episodeId);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
            selectedSubtitles = (List) subtitlesByEpisode.get(episodeId);
            subtitleAdapter.setSubtitles(selectedSubtitles);
            // The first call after firstLoad was set leaves focus where it is. Later calls send
            // focus to the subtitle grid while no subtitle is chosen (-1), and to the play button
            // otherwise.
            if (firstLoad) {
                firstLoad = false;
            } else {
                if (subtitleAdapter.getSelectedPosition() == -1) {
                    subtitleGrid.requestFocusFromTouch();
                } else {
                    playButton.requestFocusFromTouch();
                }

            }

        }

    }

    @Override
    public void onResume() {
        firstLoad = true;
        // Cancels whatever DataRepository has pending before this screen's loads start.
        DataRepository.getInstance(getActivity()).cancelAllRequests();
        playState.setValue(7);
        subtitleAdapter.notifyDataSetChanged();
        super.onResume();
        // With no details, both loads are sent; with details but no episodes, only type 8 is sent.
        // With everything cached, the views are rebuilt from the caches and onLoadResult is called
        // with flag false, which skips the per-type refresh and only redraws the detail views.
        if (seriesInfo == null) {
            loadContent(1002, requestKey);
            loadContent(8, requestKey);
        } else if (episodesBySeason == null || episodesBySeason.size() <= 0) {
            loadContent(8, requestKey);
        } else {
            refreshSeriesInfo();
            refreshSeasons();
            refreshEpisodeSubtitles();
            onLoadResult(false, 0, null);
        }

    }

    /**
     * Moves to the next (0) or previous (1) episode, crossing season borders.
     */
    public EpisodePlayback moveEpisode(int direction) {
        EpisodeItem item = null;
        EpisodePlayback playable = null;
        if (currentEpisodes != null && currentEpisodes.size() > 0) {
            switch (direction) {
            case 0:
                // Example: 3 seasons, seasonIndex 0, 5 episodes, episodeIndex 4. There is no next
                // episode in this season and season 0 is not the last, so seasonIndex becomes 1,
                // the list for key "2" is loaded and episodeIndex becomes 0.
                if (episodeIndex < (currentEpisodes.size() - 1)) {
                    item = (EpisodeItem) currentEpisodes.get(++episodeIndex);
                } else if (seasonIndex == (seasonCount - 1)) {
                    return playable;
                } else {
                    ++seasonIndex;
                    currentEpisodes = (List) episodesBySeason.get(String
                            .valueOf(seasonIndex + 1));
                    // If the next season's list is missing or empty, currentEpisodes takes that
                    // value, seasonIndex stays moved and null is returned.
                    if (currentEpisodes != null && currentEpisodes.size() > 0) {
                        episodeIndex = 0;
                        item = (EpisodeItem) currentEpisodes
                                .get(episodeIndex);
                    }
                }
                break;
            case 1:
                if (episodeIndex > 0) {
                    item = (EpisodeItem) currentEpisodes.get(--episodeIndex);
                } else if (seasonIndex == 0) {
                    return playable;
                } else {
                    --seasonIndex;
                    currentEpisodes = (List) episodesBySeason.get(String
                            .valueOf(seasonIndex + 1));
                    if (currentEpisodes != null && currentEpisodes.size() > 0) {
                        // Stepping back into a season lands on its last episode.
                        episodeIndex = currentEpisodes.size() - 1;
                        item = (EpisodeItem) currentEpisodes
                                .get(episodeIndex);
                    }
                }
                break;
            }
        }
        // buildPlayable applies the subtitle position chosen in the grid, so the same position
        // carries over to the new episode.
        if (item != null) {
            playable = buildPlayable(item);
        }
        return playable;
    }

    /**
     * Wraps the episode together with the current series. Subtitle url and code are added only
     * when a subtitle is selected and the episode's cached subtitles reach that position. With a
     * selection but no cache, it starts loading them instead.
     */
    private EpisodePlayback buildPlayable(EpisodeItem item) {
        EpisodePlayback playable;
        if (item == null) {
            return null;
        } else {
            playable = new EpisodePlayback();
            playable.setSeries(currentSeries);
            playable.setEpisode(item);
            int pos = subtitleAdapter.getSelectedPosition();
            String episodeId = item.getId();
            List episodeSubtitles = (List) subtitlesByEpisode.get(episodeId);
            if (pos == -1 || episodeSubtitles == null) {
                if(pos != -1) {
                    selectEpisode(episodeId);
                }
            } else if (pos < episodeSubtitles.size()) {
                playable.setSubtitleUrl(((CategoryInfo) episodeSubtitles.get(pos)).getUrl());
                playable.setSubtitleCode(((CategoryInfo) episodeSubtitles.get(pos)).getCode());
            }
        }
        return playable;
    }

    /**
     * Builds the playback object for the episode and passes it to controller with event codes 3
     * and 2. When a subtitle is chosen but the episode's subtitles are not cached yet, playback
     * starts without one while they load.
     */
    final void playEpisode(EpisodeItem item) {
        Logger.debug("tvbox", "vod callbackClick to play id = " + item.getId()
                + " channel name = " + item.getName());
        EpisodePlayback playable = buildPlayable(item);
        controller.onEvent(3, 2, playable);
        Logger.debug("tvbox", "vod callbackClick to play url = "
                + playable.getPlayUrl() + "subtilte = " + playable.getSubtitle());
       
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_series;
    }

    @Override
    public void initViews(View v) {
        seasonList = (ListView) v.findViewById(R.id.lv_season);
        episodeList = (ListView) v.findViewById(R.id.lv_episode);
        posterImage = (ImageView) v.findViewById(R.id.iv_tv_img);
        trailerButton = (Button) v.findViewById(R.id.btn_trailer);
        favButton = (Button) v.findViewById(R.id.btn_add_fav);
        favIcon = (ImageView) v.findViewById(R.id.tv_vod_movie_fav);
        playButton = (Button) v.findViewById(R.id.btn_play);
        loadingBar = (ProgressBar) v.findViewById(R.id.sub_loading);
        ResourceImageGetter resImageGetter = new ResourceImageGetter(this);
        String playString = getActivity().getString(R.string.play);
        // Play label with an inline icon; the img src is a drawable resource id.
        StringBuffer htmlBuffer = new StringBuffer();
        htmlBuffer.append("<img src=\"").append(R.drawable.black_play)
                .append("\"/>");
        htmlBuffer.append("<font color=\"ffffff\">").append(playString)
                .append("</font>");
        // Html.fromHtml calls resImageGetter for the img tag, which turns the resource id back
        // into a drawable.
        playButton.setText(Html.fromHtml(htmlBuffer.toString(), resImageGetter,
                null));
        titleView = (TextView) v.findViewById(R.id.tv_title);
        languageLabel = (TextView) v.findViewById(R.id.textView3);
        // The language and year labels stay hidden until onLoadResult finds values for them.
        languageLabel.setVisibility(View.INVISIBLE);
        yearLabel = (TextView) v.findViewById(R.id.textView5);
        yearLabel.setVisibility(View.INVISIBLE);
        genreView = (TextView) v.findViewById(R.id.tv_genre);
        languageView = (TextView) v.findViewById(R.id.tv_language);
        yearView = (TextView) v.findViewById(R.id.tv_waati);
        synopsisView = (TextView) v.findViewById(R.id.tv_synopsis);
        subtitleGrid = (GridView) v.findViewById(R.id.tv_subtitles_gridview);
        subtitleGrid.setAdapter(subtitleAdapter);
        seasonList.setAdapter(seasonAdapter);
        episodeList.setAdapter(episodeAdapter);
        // Each list and button gets its own listener object holding this fragment. Listeners such
        // as PlayClickListener and EpisodeFocusListener read the fragment's package-private fields
        // directly.
        subtitleGrid.setOnItemSelectedListener(new SpinnerSelectListener(this));
        subtitleGrid.setOnItemClickListener(new ListItemClickListener(this));
        subtitleGrid.setOnFocusChangeListener(new SelectionFocusListener(this));
        seasonList.setOnItemSelectedListener(new ChoiceSelectListener(this));
        seasonList.setOnItemClickListener(new ChoiceClickListener(this));
        seasonList.setOnFocusChangeListener(new FocusStateListener(this));
        episodeList.setOnItemSelectedListener(new OptionSelectListener(this));
        episodeList.setOnItemClickListener(new EntryClickListener(this));
        episodeList.setOnFocusChangeListener(new EpisodeFocusListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        trailerButton.setOnClickListener(new TrailerClickListener(this));
        favButton.setOnClickListener(new FavoriteClickListener(this));

    }

    public void refreshSeriesInfo() {
        seriesInfo = DataRepository.tvServiceDetails;
    }

    /**
     * Shows the episodes of the season at seasonIndex, clears the subtitle grid and selects the
     * episode at the episode adapter's selected position. It expects episodesBySeason to hold a
     * non-empty list for that season, with that position valid in it. Resetting firstLoad keeps
     * this season change from pulling focus onto the subtitles or the play button.
     */
    public void showSeason() {
        currentEpisodes = (List) episodesBySeason.get(String
                .valueOf(seasonIndex + 1));
        Logger.debug("tvbox", " curEpisodeList.size = " + currentEpisodes.size()
                + "curSeason = " + seasonIndex);
        episodeAdapter.setItems(currentEpisodes);
        subtitleAdapter.clearSubtitles();
        int episodePos = episodeAdapter.getSelectedPosition();
        firstLoad = true;
        selectEpisode(((EpisodeItem) currentEpisodes.get(episodePos)).getId());

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs after a type 8 load or from the cache in onResume; with no seasons cached it leaves the
     * lists unchanged.
     */
    public void refreshSeasons() {
        episodesBySeason = DataRepository.episodesBySeason;
        if (episodesBySeason != null && episodesBySeason.size() > 0) {
            seasonCount = episodesBySeason.size();
            seasonAdapter.setCount(seasonCount);
            showSeason();

        }
    }

    /**
     * Runs after a type 10 load or from the cache in onResume, and takes the episode from the
     * episode list's selected position rather than from episodeIndex. ListView reports -1 when
     * nothing is selected, which the range check skips.
     */
    public void refreshEpisodeSubtitles() {
        subtitlesByEpisode = DataRepository.primarySubtitles;
        if (currentEpisodes != null) {
            int len = currentEpisodes.size();
            int episodePos = episodeList.getSelectedItemPosition();
            if (len > 0 && episodePos <= len && episodePos >= 0) {
                String episodeId = ((EpisodeItem) currentEpisodes
                        .get(episodePos)).getId();
                selectedSubtitles = (List) subtitlesByEpisode.get(episodeId);
                // With subtitles, focus follows the same rule as selectEpisode; without any, the
                // play button gets focus. Neither happens while firstLoad is set, and this pass
                // clears it.
                if (selectedSubtitles != null && selectedSubtitles.size() > 0) {
                    subtitleAdapter.setSubtitles(selectedSubtitles);
                    if (!firstLoad) {
                        if (subtitleAdapter.getSelectedPosition() == -1) {
                            subtitleGrid.requestFocusFromTouch();
                        } else {
                            playButton.requestFocusFromTouch();
                        }
                    }
                } else {
                    if (!firstLoad) {
                        playButton.requestFocusFromTouch();
                    }
                }
                if (firstLoad) {
                    firstLoad = false;
                }
            }
        }

    }

    /**
     * Handles every load reply and the cache path in onResume, and does nothing unless resumed2 is
     * set. With flag true the reply type picks the refresh; with flag false only the detail views
     * below are redrawn.
     */
    @Override
    public void onLoadResult(boolean flag, int type, String info) {
        Logger.debug("tvbox",
                "enter refresh tv detail flag = " + flag + " type = " + type);
        if (resumed2) {
            if (flag) {
                if (type == 1002) {
                    refreshSeriesInfo();
                } else if (type == 8) {
                    refreshSeasons();
                } else if (type == 10) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    refreshEpisodeSubtitles();
                }
            }
            // Title and synopsis come from entry 0 of seriesInfo, while genre, language, year and
            // the favourite icon come from currentSeries.
            if (seriesInfo != null && seriesInfo.size() > 0) {
                VideoItemDetail detail = (VideoItemDetail) seriesInfo.get(0);
                // Picasso shows the placeholder until the poster loads; with no poster URL the
                // image view is left as it is.
                if (!TextUtils.isEmpty(detail.getPosterUrl())) {
                    Picasso.with(activity).load(detail.getPosterUrl())
                            .placeholder(R.drawable.poster_default)
                            .into(posterImage);
                }
                titleView.setText(detail.getTitle());
                synopsisView.setText(detail.getSynopsis());
                // A missing value, or the text "null" in any case, counts as absent. An absent
                // genre leaves the previous text, while an absent language or year hides its
                // label.
                if (currentSeries.getCategory() != null
                        && !currentSeries.getCategory().equalsIgnoreCase(
                                "null")) {
                    genreView.setText(currentSeries.getCategory());
                }
                if (currentSeries.getLanguage() != null
                        && !currentSeries.getLanguage().equalsIgnoreCase(
                                "null")) {
                    languageLabel.setVisibility(View.VISIBLE);
                    languageView.setText(currentSeries.getLanguage());
                } else {
                    languageLabel.setVisibility(View.INVISIBLE);
                }
                if (currentSeries.getYear() != null
                        && !currentSeries.getYear().equalsIgnoreCase("null")) {
                    yearView.setText(currentSeries.getYear());
                    yearLabel.setVisibility(View.VISIBLE);
                } else {
                    yearLabel.setVisibility(View.INVISIBLE);
                }
                if (currentSeries.isFlagged()) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * On key down, moves focus between the two lists with the D-pad: right goes from seasons to
     * episodes, left from episodes to seasons. It returns false in each case, so the key event is
     * not consumed and other handling still runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.debug("tvbox", "onKey v = " + v);
            if (v == seasonList) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    episodeList.requestFocusFromTouch();
                    return false;
                }

            } else if (v == episodeList) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    seasonList.requestFocusFromTouch();
                    return false;
                }
            }
        }
        return false;
    }
}
