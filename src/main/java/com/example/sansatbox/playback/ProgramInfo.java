/*
 * Base for what is being played: content is package-private so that the subclasses here can set
 * it, and the title, category, year and language all come from it, while the subtitle url and code
 * are kept beside it.
 */
package com.example.sansatbox.playback;

import com.example.sansatbox.model.MediaItem;

/**
 * What the info bar shows for a played video or episode: the title, category, year and audio
 * language of its list item, and the language code of the chosen subtitle, if any.
 */
public abstract class ProgramInfo {
    /**
     * Every content getter throws NullPointerException until a subclass setter has filled this.
     */
    MediaItem content;
    private String subtitleUrl;
    private String subtitleCode;

    public String getTitle() {
        return content.getName();
    }

    public String getCategory() {
        return content.getCategory();
    }

    public String getYear() {
        return content.getYear();
    }

    public String getLanguage() {
        return content.getLanguage();
    }

    public String getSubtitleLanguage() {
        return subtitleCode;
    }

    /**
     * Gives the same value as getSubtitleLanguage: the code, not the url.
     */
    public String getSubtitle() {
        return subtitleCode;
    }

    public void setSubtitleCode(String subtitleCode) {
        this.subtitleCode = subtitleCode;
    }

    public String getSubUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }
}
