/*
 * Success callback for one queued request, paired with ErrorHandler. onResponse runs parse, which
 * dispatches on the request type to the matching DataRepository parser, and then calls the
 * UrlResolver back with the same type and key. Anything parse throws, or a false return, goes to a
 * fresh ErrorHandler with a ParseError, so for each response the caller hears on only one of its
 * two methods.
 */
package com.example.sansatbox.data;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.Logger;

/**
 * Parses a response by its request type into the repository, then reports success with the
 * request key. A parse that throws, a server check without servers and a login without an
 * account go to the failure path instead.
 */
class ResponseHandler implements Response.Listener<String> {
    private final DataRepository repository;
    private final int type;
    private final String key;
    private final UrlResolver callback;

    ResponseHandler(DataRepository repository, int type, String key, UrlResolver callback) {
        this.repository = repository;
        this.type = type;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        boolean success;
        // Only RuntimeException is caught; a non-numeric favourites key, for instance, throws
        // NumberFormatException here and is reported as a failure.
        try {
            success = parse(result);
        } catch (RuntimeException e) {
            Logger.error("redline", "parse failed type = " + type + " " + e);
            success = false;
        }
        if (success) {
            callback.resolveUrl(type, key);
        } else {
            // On this path type 7 still becomes 107 and type 15 still clears reportSubmitted, just
            // as for a network error.
            new ErrorHandler(repository, type, callback, key).onErrorResponse(new ParseError());
        }
    }

    private boolean parse(String result) {
        // Types with no case, and every case that returns normally, count as success; only 6 and 7
        // can fail by their return value.
        switch (type) {
            case 11:
                // The key of a favourites request is its content type, 0..4.
                repository.parseFavourites(result, Integer.parseInt(key));
                break;
            case 0:
                repository.parseChannels(result);
                break;
            case 1:
                repository.parseVods(result);
                break;
            case 2:
                repository.parseTvServices(result);
                break;
            case 3:
                repository.parseMusic(result);
                break;
            case 4:
                repository.parseRadios(result);
                break;
            case 6:
                repository.parseServers(result);
                // Success is read from the static serverList after parsing, so an empty server
                // list fails even when the parse itself did not throw.
                return DataRepository.serverList.size() > 0;
            case 7:
                // An empty login list takes the failure path, where ErrorHandler reports it as
                // 107.
                return repository.parseLogins(result).size() > 0;
            case 8:
                repository.parseEpisodes(result);
                break;
            case 9:
                // VOD subtitles go to the secondary cache, which VodDetailFragment reads.
                repository.parseSubtitles(result, 2, key);
                break;
            case 10:
                // Series subtitles use slot 1, VOD subtitles slot 2; both are stored under the
                // request key.
                repository.parseSubtitles(result, 1, key);
                break;
            case 14:
                repository.parseNotifications(result);
                break;
            case 15:
                // A report submit has nothing to parse, so reaching this case means it succeeded;
                // ErrorHandler sets the flag back to false on failure.
                DataRepository.reportSubmitted = true;
                break;
            case 17:
                DataRepository.parseDevices(result);
                break;
            case 1001:
                repository.parseVodDetails(result);
                break;
            case 1002:
                repository.parseTvServiceDetails(result);
                break;
            case 1003:
                // The key here is the channel id that UrlLoader cut from the guide key.
                repository.parseEpg(result, key);
                break;
            default:
                break;
        }
        return true;
    }
}
