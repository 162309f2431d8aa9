/*
 * Holds share content as eight independent string fields with plain getters and setters and no
 * checks, so any field left unset reads as null. Nothing in this class links one field to another;
 * which ones a share uses is decided by the code that reads them.
 */
package com.talvirio.gamesdk.bean;

/**
 * What a share carries. The channel decides how each field is used.
 */
public class ShareParams {
    /**
     * The image address is stored exactly as given, with no check that it is a URL.
     */
    private String imgUrl;
    private String title;
    /**
     * url, titleUrl and sourceUrl are three separate fields; setting one never fills the others.
     */
    private String url;
    private String comment;
    private String content;
    private String sourceName;
    private String sourceUrl;
    private String titleUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
