/*
 * Base for list screens that load one typed content set, filter it by language, search text,
 * category and favorites, and show the result. A subclass supplies the layout, builds its views
 * and implements loadData and onLoadResult. onResume calls loadData and then loadContent.
 * loadContent either reports data that is already present or asks UrlLoader to fetch it, with this
 * object as the UrlResolver that gets the reply. Messages posted to the Handler built in
 * onCreateView change the search, language or favorite state and call onLoadResult again.
 * refreshContent recomputes currentContentList from contentList, categoryList and contentCache.
 */
package com.example.sansatbox.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.EventCallback;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.data.ObservableValue;
import com.example.sansatbox.data.UrlLoader;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.util.ToastUtil;
import com.example.sansatbox.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;

public abstract class BaseSettingsFragment extends BaseFragment implements Handler.Callback, View.OnClickListener,
UrlResolver {

    /**
     * Receives the loading-indicator event: the same (6, 9) event is sent with true when a fetch
     * starts and with false when a reply for the visible type arrives.
     */
    protected EventCallback controller;
    public FragmentActivity activity;
    protected String requestKey = "null";
    protected String language;
    /**
     * Stays -1 until a subclass sets it. It picks the language in onCreate and decides which fetch
     * replies switch the indicator off.
     */
    protected int requestType = -1;
    protected List contentList;
    protected List categoryList;
    protected List contentLangList;
    protected List filteredCategoryList;
    /**
     * The list the screen shows. updateContent sets it from the cache or from a new filter, and
     * sets it to null when the chosen category yields no items.
     */
    protected List currentContentList;
    /**
     * Non-null only while a search is active; searching mirrors it, and both are reset on every
     * resume.
     */
    protected String searchKey = null;
    protected boolean searching = false;
    public boolean favoriteMode = false;
    /**
     * True only between onResume and onPause.
     */
    protected boolean resumed2 = false;
    /**
     * Channel to preselect, written as a channel id, a dot, then a category name. updateContent
     * reads it and clears it once it has looked the channel up.
     */
    protected String offInfoChannel = null;
    /**
     * Index of the preselected channel within the chosen category, or -1 when it is not found
     * there.
     */
    protected int defaultPosition = 0;
    protected int selectedIndex = -1;
    /**
     * Index into the filtered category list; it falls back to 0 when it is out of range.
     */
    protected int currentCategory = -1;

    protected ImageView imageView;
    protected TextView languageNameText;
    protected TextView searchText;
    protected TextView favoriteText;
    protected TextView favoriteToggleText;
    protected View languageButton;
    protected View searchButton;
    protected View favoriteListButton;
    protected View favoriteToggleButton;
    private View rootView;
    public ObservableValue playState;
    public Handler handler;
    /**
     * Maps a category name to its filtered item list, so returning to a category skips
     * refiltering. It is cleared when a search ends or the favorite mode flips.
     */
    protected HashMap contentCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A Handler built from a Callback uses the looper of the creating thread, so handleMessage
        // runs on the thread that inflates the view.
        handler = new Handler(this);
        rootView = inflater.inflate(layoutId, container, false);
        initViews(rootView);
        return rootView;
    }
    public abstract int getLayoutId();
    public abstract void initViews(View rootView);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // requestType must already hold the subclass's type here; otherwise the language is looked
        // up for -1.
        language = AppConfig.getLanguage(requestType);
    }

    @Override
    public void onResume() {
        resumed2 = true;
        // loadData runs before any fetch is started. The search state is dropped on every resume,
        // so the list never returns filtered by an old key.
        loadData();
        searchKey = null;
        searching = false;
        // playState must be set through setPlayState before the first resume. Content is fetched
        // only when its value is not 4, 7 or 0.
        if (playState.getValue() != 4
                && playState.getValue() != 7
                && playState.getValue() != 0) {
            loadContent(requestType, requestKey);
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        resumed2 = false;
        super.onPause();
    }
    public void setController(EventCallback controller) {
        this.controller = controller;
    }

    public void setPlayState(ObservableValue playState) {
        this.playState = playState;
    }
    public void loadContent(int type, String info) {
        boolean dataMissing = DataRepository.isDataMissing(type, info);
        if (!dataMissing) {
            // Data that is already present is reported at once with refresh false. Type 1003 is
            // passed negated, so onLoadResult receives -1003; every other type is passed
            // unchanged.
            onLoadResult(false, type == 1003 ? -type : type, info);
        } else {
            boolean needLoading;
            // only the listed types request data; other types just show the loading state
            boolean requestNeeded = true;
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 1001:
                case 1002:
                    needLoading = true;
                    break;
                case 9:
                case 10:
                case 1003:
                    needLoading = false;
                    break;
                default:
                    needLoading = true;
                    requestNeeded = false;
                    break;
            }
            if (requestNeeded) {
                // When UrlLoader reports that it did not start a request, onLoadResult is called
                // at once with refresh false instead of waiting for a callback.
                if (!UrlLoader.requestData(activity, type, info, this)) {
                    onLoadResult(false, type, info);
                }
            }
            // Types 9, 10 and 1003 fetch without the indicator. Every other type turns the
            // indicator on, including unlisted types that send no request.
            if (needLoading) {
                controller.onEvent(6, 9, true);
            }
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        Logger.log("redline", " handleMessage bf msg.what = "+ msg.what);
        switch (msg.what) {

            // language changed
            case 32769:
                // recheck the language is correct
                language = AppConfig.getLanguage(requestType);
                onLoadResult(false, 32769, null);
                break;

            // user try to search
            case 32770:
                searchKey = (String) msg.obj;
                searching = true;
                searchText.setText(activity.getString(R.string.exit_search));
                onLoadResult(false, 32770, null);
                break;

            // user want to quit search
            case 32771:
                searching = false;
                searchKey = null;
                contentCache.clear();
                searchText.setText(activity.getString(R.string.search));
                onLoadResult(false, 32771, null);
                break;

            // toggle between favorite and normal list
            case 32772:
                contentCache.clear();
                favoriteMode = !favoriteMode;
                if (favoriteMode) {
                    favoriteText.setText(activity.getString(R.string.go_normal_list));
                } else {
                    favoriteText.setText(activity.getString(R.string.go_fav_list));
                }

                onLoadResult(false, 0, null);
                break;

            case 32777:
                onLoadResult(false, 32777, null);
                break;
			default:
				break;
        }

        return false;
    }

    protected void showLoadFailedDialog() {

        // Offers a retry through ReloadClickListener and a cancel through LoadingCancelListener;
        // both are given this fragment and the dialog.
        final CustomDialog dialog = CustomDialog.getInstance(activity);
        dialog.setTitleText("warning").setTitleColor(
                "#FFFFFF").setDividerColor("#11000000")
                .setMessageText("loading failed, click ok to reload").setMessageColor("#FFFFFFFF")
                .setAnimationDuration(500).clearCustomView().setPositiveButton("OK").setNegativeButton("Cancel")
                .setPositiveClickListener(new ReloadClickListener(this, dialog))
                .setNegativeClickListener(new LoadingCancelListener(this, dialog)).show();

    }
    public abstract void onLoadResult(boolean refresh, int type, String key);
    public abstract void loadData();
    /**
     * Recomputes currentContentList for currentCategory. A cached list is reused unless it is
     * missing or a search is active. Otherwise the content is filtered by search key, language and
     * favorite mode, categories are taken from that result, and the chosen category's items are
     * filtered out. The method is synchronized, so two refreshes cannot interleave their writes to
     * the shared fields.
     */
    private synchronized void updateContent(List category, List content,
            HashMap contentCache) {
        // Null content leaves every field unchanged.
        if (content == null) {
            return;
        } else {
            String categoryName = (String) category.get(currentCategory);
            Logger.log("redline","structure " + "catogorysize = " + category.size()+ "currentCatogory = "+ currentCategory+"lang = " + language + "searchKey = " + searchKey );
            currentContentList = (List) contentCache.get(categoryName);
            if (currentContentList == null || searchKey != null){
                contentLangList = ContentFilter.filter(content, searchKey, null,
                        language, favoriteMode);
                Logger.log("redline", "mContentLangList size = "+ contentLangList.size());
                filteredCategoryList  = ContentFilter.getCategories(
                        contentLangList,favoriteMode);
                Logger.log("redline","mCurrentCatogory size = " + filteredCategoryList.size());
                // An empty filter result only shows a toast; the category index is left as it is.
                if(filteredCategoryList.size() == 0){
                    Logger.log("redline","mCurrentCatogory FavSate = " + favoriteMode);
                    if(favoriteMode){
                        ToastUtil.makeText(activity, "no fav item").show();
                    }else{
                        ToastUtil.makeText(activity, "sorry,can not find no item").show();
                    }
                }else if(currentCategory > filteredCategoryList.size() -1){
                    currentCategory = 0;
                    categoryName = (String) category.get(currentCategory);
                }
                if (filteredCategoryList != null) {
                    // Only for request type 0: the preselected channel's category chooses the
                    // starting category.
                    if (offInfoChannel != null && requestType == 0) {
                        int listSize = filteredCategoryList.size();
                        // Example: for "a.b.news" the last segment "news" is the category key, and
                        // the text before the last dot, "a.b", is the channel id.
                        String[] keyParts = offInfoChannel.split("\\.");
                        String categoryKey = keyParts[keyParts.length-1];
                        String channelId = offInfoChannel.substring(0,offInfoChannel.lastIndexOf("."));
                        Logger.log("redline","off info category = " + categoryKey + " channelid = " + channelId);
                        // When the device model is X2, the first category is always used and the
                        // category key is ignored.
                        if(Build.MODEL.equalsIgnoreCase("X2")){
                            currentCategory = 0;
                        }else{
                            int i;
                            for (i = 0; i < listSize; i++) {
                                String item = (String) filteredCategoryList.get(i);
                                if (item.equalsIgnoreCase(categoryKey)) {
                                    currentCategory = i;
                                    categoryName = (String) category.get(currentCategory);
                                    Logger.log("redline","find off info category currentCatogory = " + currentCategory);
                                    break;
                                }
                            }
                            // The loop ends with i equal to listSize only when no category
                            // matched, so the first category is used.
                            if (i >= listSize) {
                                currentCategory = 0;
                                categoryName = (String) category.get(currentCategory);
                            }
                        }
                    }
                }

                List categoryContent  = null;
                // The chosen category's items come from the language-filtered list, not from the
                // raw content.
                if(contentLangList != null && contentLangList.size()>0){
                    Logger.log("redline", "currentCatogory = " + filteredCategoryList.get(currentCategory));
                    categoryContent = ContentFilter
                            .filter(contentLangList,null,
                                    (String) filteredCategoryList.get(currentCategory),
                                    null, favoriteMode);
                }

                // Second step of the preselect: the channel id is searched for among the chosen
                // category's items to set defaultPosition.
                if(categoryContent != null && offInfoChannel != null&& requestType ==0){

                    int listSize = categoryContent.size();
                    String[] keyParts = offInfoChannel.split("\\.");
                    String categoryKey = keyParts[keyParts.length-1];
                    String channelId = offInfoChannel.substring(0,offInfoChannel.lastIndexOf("."));
                    Logger.log("redline","off info category = " + categoryKey + " channelid = " + channelId);
                    int i;
                    for (i = 0; i < listSize; i++) {
                        MediaItem item = (MediaItem) categoryContent.get(i);
                        if (item.getId().equalsIgnoreCase(channelId)) {
                            defaultPosition = i;
                            Logger.log("redline","find off info id defaultpos = " + defaultPosition);
                            break;
                        }
                    }
                    if (i >= listSize) {
                        defaultPosition = -1;
                    }
                    // Cleared so that later refreshes do not move the selection again.
                    offInfoChannel = null;
                }
                if(categoryContent != null){

                    // Empty lists and search results are never cached, so a search never
                    // overwrites the normal list of a category.
                    if (categoryContent.size() > 0  && searchKey == null) {
                        contentCache.put(categoryName, categoryContent);
                    }
                    currentContentList = categoryContent;
                    Logger.log("redline", "mCurrentCatogoryContent size = "+ currentContentList.size());
                }
                else{
                    currentContentList = null;
                    Logger.log("redline", "mCurrentCatogoryContent size = 0");
                }
            }
        }
    }
    protected void refreshContent() {

        // The logging reads the sizes of categoryList and contentList, so both must be non-null
        // before this is called.
        Logger.log("redline","structure ");
        Logger.log("redline", "mCatogoryData size =  "+ categoryList.size() );
        Logger.log("redline", "mcontentList size =  "+ contentList.size());
        Logger.log("redline","structure ");
        updateContent(categoryList, contentList, contentCache);
    }

    @Override
    public String resolveUrl(int type, String key) {
        onLoadResult(true, type, key);
        if(11 != type &&requestType == type &&ContentFilter.getRequestType(playState.getValue())== requestType){
            controller.onEvent(6, 9, false);
        }
        return null;
    }

    @Override
	public String resolveUrlWithParam(int type, String key, String error) {

        // Failure reply. Under the same condition as resolveUrl, the indicator is switched off and
        // the retry dialog is shown. Replies for other types are ignored.
        if(11 != type &&requestType == type &&ContentFilter.getRequestType(playState.getValue())== requestType){
            controller.onEvent(6, 9, false);
            showLoadFailedDialog();
        }
		return null;
	}
}
