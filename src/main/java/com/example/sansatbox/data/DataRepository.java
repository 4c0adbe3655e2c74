/*
 * Turns JSON response bodies from the server into model objects held in public static lists and
 * maps, and sends GET requests through one shared Volley queue. getInstance must run first,
 * because it builds the queue and reads the device language that EPG parsing uses. Each catalogue
 * parser builds a fresh item list. It also rebuilds that type's shared category and language
 * lists, in first-seen order, with a localized "all" entry in front when there are two or more
 * values. Items are flagged when their id is in the favourites map that parseFavourites stored for
 * the same type number (0 channels, 1 vod, 2 tv services, 3 music, 4 radio). isDataMissing reads
 * these caches, and the EPG cache, to tell whether a type still has to be loaded.
 */
package com.example.sansatbox.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.sansatbox.MyApplication;
import com.example.sansatbox.R;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.model.CategoryInfo;
import com.example.sansatbox.model.EpisodeItem;
import com.example.sansatbox.model.DeviceInfo;
import com.example.sansatbox.model.ListItem;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.MediaItemDetail;
import com.example.sansatbox.model.MovieItem;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.model.RadioItem;
import com.example.sansatbox.model.ServerInfo;
import com.example.sansatbox.model.TextInfo;
import com.example.sansatbox.model.TvChannelItem;
import com.example.sansatbox.model.VideoItem;
import com.example.sansatbox.model.VideoItemDetail;
import com.example.sansatbox.net.GetRequest;
import com.example.sansatbox.net.HttpStack;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRepository {
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static DataRepository instance = null;
	public static boolean reportSubmitted = false;
	public static List sharedList = new ArrayList();
	/**
	 * Maps a channel id to its EPG date labels, in the order parseEpg found them; each label is
	 * also a key in that channel's entry of epgEventsByChannel.
	 */
	public static Map epgDatesByChannel = new HashMap();
	/**
	 * Maps a channel id to a map from date label to that day's list of PlaybackRange events, as
	 * built by parseEpg.
	 */
	public static Map epgEventsByChannel = new HashMap();
	/**
	 * parseSubtitles fills this map when its type is 1 and secondarySubtitles for any other type;
	 * both are keyed by the request key passed in.
	 */
	public static Map primarySubtitles = new HashMap();
	public static Map secondarySubtitles = new HashMap();
	/**
	 * Maps a type number to a map whose keys and values are both favourite ids. Parsers only test
	 * whether an id is present.
	 */
	public static Map favouritesByType = new HashMap();
	/**
	 * Maps a season string to its episodes; parseEpisodes clears and rebuilds it on every call.
	 */
	public static Map episodesBySeason = new HashMap();

	/**
	 * The content lists in this group are replaced by new list objects on each parse, not cleared.
	 * Code holding an old reference keeps seeing the old items.
	 */
	public static List vodDetails = new ArrayList();
	public static List tvServiceDetails = new ArrayList();
	public static List vodList = new ArrayList();
	public static List musicList = new ArrayList();
	public static List radioList = new ArrayList();
	public static List tvServiceList = new ArrayList();
	public static List channelList = new ArrayList();
	public static List notifyList = new ArrayList();
	public static List deviceList = new ArrayList();
	/**
	 * Category and language lists, by contrast, are cleared and refilled in place by the parsers,
	 * so references to them stay current.
	 */
	public static List channelCategories = new ArrayList();
	public static List vodCategories = new ArrayList();
	public static List tvServiceCategories = new ArrayList();
	public static List musicCategories = new ArrayList();
	public static List radioCategories = new ArrayList();
	public static List channelLanguages = new ArrayList();
	public static List vodLanguages = new ArrayList();
	public static List tvServiceLanguages = new ArrayList();
	public static List musicLanguages = new ArrayList();
	public static List radioLanguages = new ArrayList();
	public static List loginList = new ArrayList();
	public static List serverList = new ArrayList();
	public static List downloadList = new ArrayList();
	public static List recordList = new ArrayList();
	public static List reminderList = new ArrayList();
	private static RequestQueue requestQueue;

	/**
	 * Lower-case language code of the device locale, read once by the first getInstance. parseEpg
	 * compares it with the language keys of titles and descriptions.
	 */
	private static String languageCode = null;
	/**
	 * Only the first call uses the context: it creates the instance, a request queue backed by
	 * HttpStack, and reads the language code. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static DataRepository getInstance(Context context) {
		if(instance == null) {
			instance = new DataRepository();
			requestQueue = Volley.newRequestQueue(context, new HttpStack());
			languageCode = context.getResources().getConfiguration().locale.getLanguage();
		}
		return instance;
	}
	/**
	 * The filter accepts every request, so all queued and in-flight requests are cancelled. Before
	 * getInstance has run the queue is null and nothing happens; any exception is ignored.
	 */
	public void cancelAllRequests() {
		try {
			if(requestQueue != null) {
				requestQueue.cancelAll((RequestQueue.RequestFilter) request -> true);
			}
		} catch(Exception e) {
		}
	}
	/**
	 * Maps a screen state number to the shared language list: 1 and 12 give channels, 3 vod, 6 tv
	 * services, 9 music, 10 radio. These numbers differ from the type numbers used by the parsers.
	 * The live list is returned, not a copy.
	 */
	public List getLanguageList(int i) {
		List list = null;
		switch(i) {
		case 6:
			list = tvServiceLanguages;
			break;
		case 1:
		case 12:
			list = channelLanguages;
			break;
		case 9:
			list = musicLanguages;
			break;
		case 10:
			list = radioLanguages;
			break;
		case 3:
			list = vodLanguages;
			break;
		default:
			Logger.error("redline", "no this state");
			break;
		}
		Logger.debug("redline", "getLanguageList = " + list.size() + " state = " + i);

		return list;
	}

	/**
	 * Inserts the localized "all" string at index 0 only when the list holds at least two values.
	 * For example ["en", "fr"] becomes ["all" text, "en", "fr"], while ["en"] is left alone, so
	 * positions in the list shift by one only in the first case.
	 */
	private void addAllOption( List list) {
		if(list.size() > 1) {
			String str = MyApplication.instance.getString(R.string.all);
			list.add(0, str);
			Logger.debug("redline", "addColumn = " + str);
		}
	}

	/**
	 * serverList is cleared before parsing. If an element lacks "pid", the "servers" object or its
	 * "1" key, getString throws and the list keeps only the servers read before that element.
	 */
	final void parseServers(String result)  {
		serverList.clear();
		try {
			Logger.debug("json = " + result);
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

                ServerInfo entityServerList=new  ServerInfo();
				JSONObject jsonObject = jArray.getJSONObject(i);
				String pid = jsonObject.getString("pid");
                entityServerList.setCode(pid);
				JSONObject serverObject = jsonObject.getJSONObject("servers");
				String level = serverObject.getString("1");
                entityServerList.setLabel(level);
                serverList.add(entityServerList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the parsed accounts and also stores the same list in loginList. That happens even
	 * when parsing failed part way, so a bad body leaves loginList empty or partial.
	 */
	public List parseLogins(String result)  {
		List tempList = new ArrayList();
		Logger.debug("json length = " + (result == null ? 0 : result.length()));
		try {
			if(!TextUtils.isEmpty(result) && result.length() > 0) {
			}
			Logger.info("json length = " + (result == null ? 0 : result.length()));
			// Everything before the first '[' is dropped, so a body with a prefix still parses as
			// a JSON array; a body without one fails to parse and gives no account.
			result = TextUtils.isEmpty(result) ? "[]" : result.substring(Math.max(0, result.indexOf("[")));
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

                AccountInfo entityLogin=new  AccountInfo();
				JSONObject jsonObject = jArray.getJSONObject(i);
				String userCode = jsonObject.getString("userCode");
				String months = jsonObject.getString("months");
                Logger.info(months);
				String startDate = jsonObject.getString("startDate");
                Logger.info(startDate);
				String expireDate = jsonObject.getString("expireDate");
                Logger.info(expireDate);
				String userId = jsonObject.getString("userId");
                Logger.info(userId);
				String packageName = jsonObject.getString("package");
                Logger.info(packageName);
				String status = jsonObject.getString("status");
                Logger.info(status);
				String adult = jsonObject.getString("adult");
				// Only the exact string "1" turns the adult option on; any other value, such as
				// "0" or "true", gives "OFF".
				if (adult != null && adult.equals("1")) {
					entityLogin.setAdult("ON");
				} else {
					entityLogin.setAdult("OFF");
				}
				Logger.info(status);
                entityLogin.setUserCode(userCode);
                entityLogin.setMonths(months);
                entityLogin.setStartDate(startDate);
                entityLogin.setExpireDate(expireDate);
                entityLogin.setUserId(userId);
                entityLogin.setPackageName(packageName);
                entityLogin.setStatus(status);
				tempList.add(entityLogin);
                Logger.info("entityLogin = " + entityLogin.getStartDate());

            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		loginList = tempList;
		return tempList;
	}

	/**
	 * Parses the channel list and uses the type 0 favourites to flag items. A dvr value of
	 * "enabled" turns DVR on, ignoring case. An epg value of "disabled" stores a null EPG id; any
	 * other value is kept as the EPG id.
	 */
	final List parseChannels(String result)  {
		channelCategories.clear();
		channelLanguages.clear();
		List tempList = new ArrayList();
		try {
			// A null body or a body of five characters or fewer, such as "[]", returns null before
			// channelList is touched. The category and language lists have already been cleared by
			// then.
			if(TextUtils.isEmpty(result) || result.length() <= 5) {
				return null;
			}
			// Null until parseFavourites has stored a map for type 0. In that case no channel is
			// flagged.
			Map favList = (Map)favouritesByType.get(0);
			Logger.info("json size" + result.length());

            JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

                ListItem entityChannel=new  ListItem();
				JSONObject jsonObject = jArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String language = jsonObject.getString("language");
				String category = jsonObject.getString("category");
				String logo = jsonObject.getString("logo");
				String name = jsonObject.getString("name");
				String link = jsonObject.getString("link");
				String dvr = jsonObject.getString("dvr");
				String epg = jsonObject.getString("epg");
				if(dvr.equalsIgnoreCase("enabled")) {
					entityChannel.setDvrEnabled(true);
				} else {
					entityChannel.setDvrEnabled(false);
				}
				if(epg.equalsIgnoreCase("disabled")) {
					entityChannel.setEpg(null);
				} else {
					entityChannel.setEpg(epg);
				}
				if(favList != null) {
					if(favList.get(id) != null) {
						Logger.debug("-------------------------------set fav = " + id);
                        entityChannel.setFlagged(true);
					}
				}
				Logger.debug("redline", "epg = " + epg);
                entityChannel.setId(id);
                entityChannel.setLanguage(language);
				if(!channelLanguages.contains(language)) {
					channelLanguages.add(language);
					Logger.info("-------------------------------language tele = " + language);
				}
                entityChannel.setCategory(category);
				if(!channelCategories.contains(category)) {
					channelCategories.add(category);
					Logger.info("-------------------------------category tele = " + category);
				}
                entityChannel.setLogoUrl(logo);
                entityChannel.setName(name);
                entityChannel.setLink(link);
				tempList.add(entityChannel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Assigned after the loop, so after a JSONException channelList holds the channels parsed
        // before the bad element.
        channelList = tempList;
		// The "all" entries are added only after every channel has been read, so they are never
		// counted as a category or language value.
		addAllOption(channelCategories);
        addAllOption(channelLanguages);
		Logger.info("mCategoryListChannel size = " + channelCategories.size());
		Logger.info("mLanguageListChannel size = " + channelLanguages.size());
		Logger.info("listChannelList size = " + tempList.size());

		return tempList;
	}
	/**
	 * Parses the vod list. It synchronizes on the object vodList refers to on entry, the same
	 * monitor parseFavourites takes for type 1, so that method's flag pass does not run while this
	 * loop builds the list.
	 */
	final List parseVods(String result)  {
		vodCategories.clear();
		vodLanguages.clear();
		List tempList = new ArrayList();

		synchronized (vodList) {
			try {
				Map favList = (Map)favouritesByType.get(1);
				Logger.info("json = " + result);
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {

                    RadioItem entityVod=new RadioItem();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String language = jsonObject.getString("language");
					String category = jsonObject.getString("category");
					// The image URL comes from "picture" here, while channels read "logo".
					String logo = jsonObject.getString("picture");
					String name = jsonObject.getString("name");
                    entityVod.setId(id);
                    entityVod.setLanguage(language);
					if(!vodLanguages.contains(language)) {
						vodLanguages.add(language);

						Logger.info("-------------------------------language vod = " + language);
					}
                    entityVod.setCategory(category);
					if(!vodCategories.contains(category)) {
						vodCategories.add(category);
						Logger.info("-------------------------------category vod= " + category);
					}
                    entityVod.setLogoUrl(logo);
                    entityVod.setName(name);
					if(favList != null) {
						if(favList.get(id) != null) {
							Logger.debug("-------------------------------set fav = " + id);
                            entityVod.setFlagged(true);
						}
					}
					tempList.add(entityVod);
					Logger.info("entityLogin = " + entityVod.toString());

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Logger.info("listChannelList size = " + tempList.size());
		addAllOption(vodCategories);
		addAllOption(vodLanguages);
        vodList = tempList;
		return tempList;
	}

	/**
	 * Unlike the catalogue parsers, this keeps no category or language lists and sets no favourite
	 * flags; vodDetails is replaced even if parsing stopped part way.
	 */
	final List parseVodDetails(String result)  {
		List tempList = new ArrayList();
		try {
			Logger.debug("redline", "json = " + result);
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

                VideoItem entityVod=new VideoItem();
				JSONObject jsonObject = jArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				String logo = jsonObject.getString("picture");
				String videoLink = jsonObject.getString("videoLink");
				String trailer = jsonObject.getString("trailerLink");
				String desc = jsonObject.getString("description");
                entityVod.setId(id);
                entityVod.setName(name);
                entityVod.setLogoUrl(logo);
                entityVod.setVideoLink(videoLink);
                entityVod.setTrailerLink(trailer);
                entityVod.setSynopsis(desc);

				tempList.add(entityVod);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.info("listEntityVodDetail size = " + tempList.size());
        vodDetails = tempList;
		return tempList;
	}

	/**
	 * Same steps as parseVodDetails but without a video link. Items are VideoItemDetail, and the
	 * result replaces tvServiceDetails.
	 */
	final List parseTvServiceDetails(String result)  {
		List tempList = new ArrayList();
		try {
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

                VideoItemDetail entityVod=new VideoItemDetail();
				JSONObject jsonObject = jArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				String logo = jsonObject.getString("picture");
				String trailer = jsonObject.getString("trailerLink");
				String desc = jsonObject.getString("description");
                entityVod.setId(id);
                entityVod.setName(name);
                entityVod.setLogoUrl(logo);
                entityVod.setTrailerLink(trailer);
                entityVod.setSynopsis(desc);
				tempList.add(entityVod);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.info("listEntityTvServicesDetail size = " + tempList.size());
        tvServiceDetails = tempList;
		return tempList;
	}
	/**
	 * Groups episodes by season in episodesBySeason and returns the list of the season of the last
	 * element read, not all episodes. For seasons "1", "1", "2" the map becomes {"1": [e1, e2],
	 * "2": [e3]} and the list for "2" is returned.
	 */
	final List parseEpisodes(String result)  {
		episodesBySeason.clear();
		List tempList = null;
		try {
			// The literal body "null" returns null with the map already cleared. An empty array
			// also returns null, since tempList is only set inside the loop.
			if(result.equalsIgnoreCase("null")) {
				return tempList;
			}
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {

				JSONObject jsonObject = jArray.getJSONObject(i);
                EpisodeItem episode = new EpisodeItem();
				String id = jsonObject.getString("id");
                String link = jsonObject.getString("link");
				String name = jsonObject.getString("name");
				String number = jsonObject.getString("number");
				String season = jsonObject.getString("season");
				// tempList is reused as the current season's bucket, so each episode goes into the
				// list already stored for its season.
				tempList = (List)episodesBySeason.get(season);
				if(tempList == null) {
					tempList = new ArrayList();
                    episodesBySeason.put(season, tempList);
				}
                episode.setId(id);
                episode.setName(name);
                episode.setNumber(number);
                episode.setSeason(season);
                episode.setLink(link);
                tempList.add(episode);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.info("listEntityTvSeriesEpisodeList size = " + (tempList == null ? 0 : tempList.size()));
		return tempList;
	}
	/**
	 * Parses the music list using the type 3 favourites. It holds both this instance's monitor and
	 * the monitor of the current musicList object while building.
	 */
	synchronized final List parseMusic(String result)  {
		musicCategories.clear();
		musicLanguages.clear();
		List tempList = new ArrayList();

		synchronized (musicList) {
			try {
				Map favList = (Map)favouritesByType.get(3);
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {

                    MediaItemDetail entityMusic=new MediaItemDetail();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String language = jsonObject.getString("language");
					String category = jsonObject.getString("category");
					String logo = jsonObject.getString("picture");
					String name = jsonObject.getString("name");
					String link = jsonObject.getString("link");
                    entityMusic.setId(id);
                    entityMusic.setLanguage(language);
					if(!musicLanguages.contains(language)) {
						musicLanguages.add(language);
						Logger.debug("redline", "-------------------------------language music= " + language);
					}
                    entityMusic.setCategory(category);
					if(!musicCategories.contains(category)) {
						musicCategories.add(category);
						Logger.debug("-------------------------------category music= " + category);
					}
                    entityMusic.setLogoUrl(logo);
                    entityMusic.setName(name);
                    entityMusic.setLink(link);
					if(favList != null) {
						if(favList.get(id) != null) {
							Logger.debug("-------------------------------set fav = " + id);
                            entityMusic.setFlagged(true);
						}
					}
					tempList.add(entityMusic);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.debug("listChannelList size = " + tempList.size());
		addAllOption(musicLanguages);
		addAllOption(musicCategories);
		Logger.debug("mCategoryMusic size = " + musicCategories.size());
		Logger.debug("mLanguageMusic size = " + musicLanguages.size());
        musicList = tempList;
		return tempList;
	}
	/**
	 * Parses the radio list into MovieItem objects, using the type 4 favourites, under the monitor
	 * of the current radioList.
	 */
	final List parseRadios(String result)  {
		radioCategories.clear();
		radioLanguages.clear();
		List tempList = new ArrayList();

		synchronized (radioList) {
			try {
				Map favList = (Map)favouritesByType.get(4);
				Logger.info("json = " + result);
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {

                    MovieItem entityRadio=new MovieItem();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String language = jsonObject.getString("language");
					String category = jsonObject.getString("category");
					String logo = jsonObject.getString("picture");
					String name = jsonObject.getString("name");
					String linkID = jsonObject.getString("link");
                    entityRadio.setId(id);
                    entityRadio.setLanguage(language);
					if(!radioLanguages.contains(language)) {
						radioLanguages.add(language);

						Logger.info("-------------------------------language radio= " + language);
					}
                    entityRadio.setCategory(category);
					if(!radioCategories.contains(category)) {
						radioCategories.add(category);
						Logger.info("-------------------------------category radio= " + category);
					}
                    entityRadio.setLogoUrl(logo);
                    entityRadio.setName(name);
                    entityRadio.setLink(linkID);
					if(favList != null) {
						if(favList.get(id) != null) {
							Logger.debug("-------------------------------set fav = " + id);
                            entityRadio.setFlagged(true);
						}
					}
					tempList.add(entityRadio);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.info("listChannelList size = " + tempList.size());
		addAllOption(radioCategories);
		addAllOption(radioLanguages);
        radioList = tempList;
		return tempList;
	}
	/**
	 * Parses the tv service list, including each item's year, using the type 2 favourites, under
	 * the monitor of the current tvServiceList.
	 */
	final List parseTvServices(String result)  {
		tvServiceCategories.clear();
		tvServiceLanguages.clear();
		List tempList = new ArrayList();
		synchronized (tvServiceList) {
			try {
				Map favList = (Map)favouritesByType.get(2);
				Logger.debug("json = " + result);
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {

                    TvChannelItem entityTvService=new TvChannelItem();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String language = jsonObject.getString("language");
					String category = jsonObject.getString("category");
					String logo = jsonObject.getString("picture");
					String name = jsonObject.getString("name");
					String year = jsonObject.getString("year");
                    entityTvService.setId(id);
                    entityTvService.setLanguage(language);
					if(!tvServiceLanguages.contains(language)) {
						tvServiceLanguages.add(language);

						Logger.info("-------------------------------language tvservices= " + language);
					}
                    entityTvService.setCategory(category);
					if(!tvServiceCategories.contains(category)) {
						tvServiceCategories.add(category);
						Logger.info("-------------------------------category tvservices= " + category);
					}
                    entityTvService.setLogoUrl(logo);
                    entityTvService.setName(name);
					if(favList != null) {
						if(favList.get(id) != null) {
							Logger.debug("-------------------------------set fav = " + id);
                            entityTvService.setFlagged(true);
						}
					}
                    entityTvService.setYear(year);
					tempList.add(entityTvService);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Logger.info("listEntityTvServiesList size = " + tempList.size());
        tvServiceList = tempList;
		addAllOption(tvServiceCategories);
		addAllOption(tvServiceLanguages);
		return tempList;
	}
	/**
	 * A null body or the literal "null" returns null and leaves notifyList as it was. Any other
	 * body replaces notifyList, even when parsing stopped part way.
	 */
	public List parseNotifications(String result)  {
		List tempList = new ArrayList();
		Logger.info("-----String setNotifyData= " + result);
		if(result != null && !result.equalsIgnoreCase("null")) {
			try {
				JSONArray jArray = new JSONArray(result);
				for(int i = 0; i < jArray.length(); i++) {

                    TextInfo entityNotify=new TextInfo();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String date = jsonObject.getString("date");
					String detail = jsonObject.getString("detail");
                    entityNotify.setDate(date);
                    entityNotify.setInfo(detail);
                    entityNotify.setId(id);
					tempList.add(entityNotify);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			Logger.info("EntityNotify size = " + tempList.size());
            notifyList = tempList;
		} else {
			tempList = null;
		}
		return tempList;
	}
	/**
	 * Static, so it can be called without an instance. The "model" field becomes the label,
	 * "brand" the value and "id" the key; null or "null" input returns null and leaves deviceList
	 * unchanged.
	 */
	public static List parseDevices(String result)  {
		List tempList = new ArrayList();
		Logger.debug("-----String setmDeviceData= " + result);
		if(result != null && !result.equalsIgnoreCase("null")) {
			try {
				JSONArray jArray = new JSONArray(result);
				for(int i = 0; i < jArray.length(); i++) {

                    DeviceInfo entityDevice=new DeviceInfo();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");

					String model = jsonObject.getString("model");
					String brand = jsonObject.getString("brand");


                    entityDevice.setLabel(model);
                    entityDevice.setValue(brand);
                    entityDevice.setKey(id);
					tempList.add(entityDevice);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Logger.debug("setmDeviceData size = " + tempList.size());
            deviceList = tempList;
		} else {
			tempList = null;
		}

		return tempList;
	}
	/**
	 * Parses subtitle tracks, each with an id, a language code and a link. Null or "null" input
	 * returns null, and nothing is stored.
	 */
	public List parseSubtitles(String result, int type, String key)  {
		List tempList = new ArrayList();
		Logger.debug("redline", "setSubtitlesData " + result + "::type = " + type + "addType = " + key);
		Map subtitles = type == 1 ? primarySubtitles : secondarySubtitles;
		if(result != null && !result.equalsIgnoreCase("null")) {
			try {
				JSONArray jArray = new JSONArray(result);
				for(int i = 0; i < jArray.length(); i++) {

                    CategoryInfo entitySubs=new CategoryInfo();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String code = jsonObject.getString("language");
					String sub = jsonObject.getString("link");

                    entitySubs.setId(id);
                    entitySubs.setCode(code);
                    entitySubs.setUrl(sub);
					tempList.add(entitySubs);
				}
				// The list is cached under the request key only once the whole array has parsed.
				// After an error, the partial list is still returned but not cached.
				subtitles.put(key, tempList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.debug("listEntityFavGet size = " + tempList.size());
		} else {
			tempList = null;
		}

		return tempList;
	}
	/**
	 * The body must be an object whose "items" array holds events with "desc" and "title" arrays
	 * of language-to-text objects, Unix-second times and a play URL. The method returns true
	 * whenever that array parsed without error, even when it was empty. The caches for channelId
	 * change only when at least one day group was built.
	 */
	public boolean parseEpg(String result, String channelId)  {
		Logger.debug("redline", "setEpgData " + result.length());
		boolean ret = false;
		if(result != null && !result.equalsIgnoreCase("null")) {
			try {
                Map streamItem = new HashMap();
				List dateList = new ArrayList();
				List tempList = null;
				String tt = null;

				// dayStart and dayEnd bound, in Unix seconds, the calendar day of the group being
				// filled; zero means no group has started yet.
				int dayStart = 0;
				int dayEnd = 0;
                JSONObject object = new JSONObject(result);
				JSONArray jArray = object.getJSONArray("items");
				for(int i = 0; i < jArray.length(); i++) {

                    PlaybackRange entityEvent=new  PlaybackRange();
					JSONObject jsonObject = jArray.getJSONObject(i);
					String event_id = jsonObject.getString("event_id");

					// Prefer the device language, then English, then any other language
					JSONArray descs = jsonObject.getJSONArray("desc");
					if(descs != null) {
						String descLoc = null;
						String descEng = null;
						String descFor = null;
						// Within each bucket a later entry overwrites an earlier one, so with
						// several other-language entries the last one wins. With language "de" and
						// entries [{"fr":"A"}, {"en":"B"}], the local text is null, English is
						// "B", and "B" is used.
						for(int j = 0; j < descs.length(); j++) {
							JSONObject entry = descs.getJSONObject(j);
							Iterator iterator  = entry.keys();
							while(iterator.hasNext()) {
								String key = (String)iterator.next();
								String desc = entry.getString(key);
								if(key.equalsIgnoreCase(languageCode)) {
									descLoc = desc;
								} else if(key.equalsIgnoreCase("en")) {
									descEng = desc;
								} else {
									descFor = desc;
								}
							}
						}
						if(descLoc == null) {
							if(descEng != null) {
								descLoc = descEng;
							} else {
								descLoc = descFor;
							}
						}
						entityEvent.setDescription(descLoc);
					}

					// Titles go through the same choice of device language, then English, then the
					// last other language, as descriptions.
					JSONArray titles = jsonObject.getJSONArray("title");
					if(titles != null) {
						String descLoc = null;
						String descEng = null;
						String descFor = null;
						for(int j = 0; j < titles.length(); j++) {
							JSONObject entry = titles.getJSONObject(j);
							Iterator iterator  = entry.keys();
							while(iterator.hasNext()) {
								String key = (String)iterator.next();
								String desc = entry.getString(key);
								if(key.equalsIgnoreCase(languageCode)) {
									descLoc = desc;
								} else if(key.equalsIgnoreCase("en")) {
									descEng = desc;
								} else {
									descFor = desc;
								}
							}
						}
						if(descLoc == null) {
							if(descEng != null) {
								descLoc = descEng;
							} else {
								descLoc = descFor;
							}
						}
						entityEvent.setTitle(descLoc);
					}
					// start_ut and stop_ut are read as int seconds since the epoch and multiplied
					// by 1000L wherever milliseconds are needed.
					int start_ut = jsonObject.getInt("start_ut");
					int stop_ut = jsonObject.getInt("stop_ut");
					String play = jsonObject.getString("play");
					entityEvent.setUrl(play);
					entityEvent.setEventId(event_id);
                    entityEvent.setStartTime(start_ut);
                    entityEvent.setStopTime(stop_ut);
					// Events are grouped per day; a new group starts once an event begins after the current day
					if(dayStart == 0 || start_ut > dayEnd) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(start_ut * 1000L);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						dayStart = (int)(cal.getTime().getTime() / 1000);
						cal.set(Calendar.HOUR_OF_DAY, 23);
						cal.set(Calendar.MINUTE, 59);
						cal.set(Calendar.SECOND, 59);
						cal.set(Calendar.MILLISECOND, 999);
						dayEnd = (int)(cal.getTime().getTime() / 1000);
						Logger.debug("redline", "day entityEvent dayStart = " + dayStart + " dayEnd = " + dayEnd);
						// tt is the label of the group just finished. When set, that group is
						// stored before a fresh list starts. For the very first group both lists
						// are simply created.
						if(tt != null) {
							Logger.debug("redline", "entityEventList size = " + tempList.size() + " date = " + tt);
							streamItem.put(tt, tempList);
							dateList.add(tt);
							tempList = new ArrayList();
						} else {
							tempList = new ArrayList();
							dateList = new ArrayList();
						}
						// The new group's label is formatted from the event's own start time,
						// which is also the key stored in streamItem and dateList.
						tt = ContentFilter.formatDate(start_ut * 1000L);
						Logger.debug("redline", "next date = " + tt);
					}
					Logger.debug("redline", "entityEvent start = " + start_ut + " end = " + stop_ut);
					tempList.add(entityEvent);
				}
				// The loop only stores a group when the next one begins, so the final group is
				// stored here.
				if(tt != null) {
					streamItem.put(tt, tempList);
					dateList.add(tt);
				}
				if(streamItem.size() > 0) {
                    epgEventsByChannel.put(channelId, streamItem);
                    epgDatesByChannel.put(channelId, dateList);
				}
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return ret;
	}

	/**
	 * Builds an id set from the body and stores it in favouritesByType under type. For types 1 to
	 * 4 it also rewrites the flag of every item in the matching list. Type 0 is only stored;
	 * parseChannels reads it when channels are next parsed. Null or "null" input returns null and
	 * leaves the stored map and the flags unchanged.
	 */
	public Map parseFavourites(String result, int type)  {
		Map	tempList = new HashMap();

		Logger.debug("-----String DATA_TYPE_FAVOUR_GET= " + result + "::type = " + type);
		if(result != null && !result.equalsIgnoreCase("null")) {
			try {
				JSONArray jArray = new JSONArray(result);
				for(int i = 0; i < jArray.length(); i++) {

					JSONObject jsonObject = jArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					tempList.put(id, id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Logger.debug("listFav size = " + tempList.size());
			// Each branch holds the monitor of the list it walks, the same one its parser holds.
			// Every item is set flagged or not, so ids removed from favourites also clear their
			// flag.
			if(type == 3) {
				synchronized (musicList) {
					// Flags are rewritten only when the list holds items.
					if(musicList.size() > 0) {
						int size = musicList.size();
						for(int i = 0; i < size; i++) {
							MediaItem item = (MediaItem)musicList.get(i);
							if(tempList.get(item.getId()) != null) {
								item.setFlagged(true);
							} else {
								item.setFlagged(false);
							}
						}
					}
				}
			} else if(type == 4) {
				synchronized (radioList) {
					if(radioList.size() > 0) {
						int size = radioList.size();
						for(int i = 0; i < size; i++) {
							MediaItem item = (MediaItem)radioList.get(i);
							if(tempList.get(item.getId()) != null) {
								item.setFlagged(true);
							} else {
								item.setFlagged(false);
							}
						}
					}
				}
			} else if(type == 2) {
				synchronized (tvServiceList) {
					if(tvServiceList.size() > 0) {
						int size = tvServiceList.size();
						for(int i = 0; i < size; i++) {
							MediaItem item = (MediaItem)tvServiceList.get(i);
							if(tempList.get(item.getId()) != null) {
								item.setFlagged(true);
							} else {
								item.setFlagged(false);
							}
						}
					}
				}
			} else if(type == 1) {
				synchronized (vodList) {
					if(vodList.size() > 0) {
						int size = vodList.size();
						for(int i = 0; i < size; i++) {
							MediaItem item = (MediaItem)vodList.get(i);
							if(tempList.get(item.getId()) != null) {
								item.setFlagged(true);
							} else {
								item.setFlagged(false);
							}
						}
					}
				}
			}
			// Stored even after a JSONException, so the map may hold only the ids read before the
			// bad element.
			favouritesByType.put(type, tempList);
		} else {
			tempList = null;
		}
		return tempList;
	}

	/**
	 * Type, key and callback are passed to both the response handler and the error
	 * handler. requestQueue exists only after getInstance has run.
	 */
	public void fetchData(String url, int type, String key, UrlResolver callback) {
		GetRequest stringRequest = new GetRequest(Request.Method.GET, url, new ResponseHandler(this, type, key, callback),
				new ErrorHandler(this, type, callback, key));
		// Each attempt waits 30 seconds, with up to 20 retries. A backoff multiplier of 1.0 makes
		// Volley double the timeout after each failed attempt: 30 s, then 60 s, then 120 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 20, 1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Returns false only when the cache for type already holds data. Types 0 to 4 check their
	 * content list, 1003 checks the EPG cache, and any other type returns true.
	 */
	public static boolean isDataMissing(int type, String key) {
		boolean ret = true;
		switch(type) {
		case 0:
			if(channelList.size() > 0) {
				ret = false;
			}
			break;
		case 1:
			if(vodList.size() > 0) {
				ret = false;
			}
			break;
		case 4:
			if(radioList.size() > 0) {
				ret = false;
			}
			break;
		case 3:
			if(musicList.size() > 0) {
				ret = false;
			}
			break;
		case 2:
			if(tvServiceList.size() > 0) {
				ret = false;
			}
			break;
		case 1003:
			// The EPG key is the part of the request key before the first '.', so "42.ts" gives
			// "42". parseEpg must have been called with that same prefix as channelId for this
			// lookup to find it.
			String channelId = key.substring(0, key.indexOf("."));
			// Needs an event map stored for this exact channel id. A channel whose EPG parsed with
			// no items never gets an entry and is still reported missing.
			if(epgEventsByChannel.size() > 0
					&& epgEventsByChannel.get(channelId) != null) {
				ret = false;
			}
			break;
		}

		return ret;
	}
}
