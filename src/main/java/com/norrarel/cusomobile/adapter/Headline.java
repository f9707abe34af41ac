/*
 * Plain data holder for one home-screen item, with a no-argument constructor and one getter and
 * setter per field. There are no checks or defaults, so every value comes only through its setter
 * and a field that is never set reads back as null.
 */
package com.norrarel.cusomobile.adapter;

/**
 * One news or product item on the home screen: its code, title, image URL and, for news, the
 * short description and date.
 */
public class Headline {

    private String article_code;
    private String article_title;
    private String article_short_description;
    private String article_date;
    private String article_image_url;

    /**
     * Every field starts null; the description and date getters return null for any item whose
     * setters were not called.
     */
    public Headline() {
    }

    public String getArticle_code() {
        return article_code;
    }

    public void setArticle_code(String article_code) {
        this.article_code = article_code;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_short_description() {
        return article_short_description;
    }

    public void setArticle_short_description(String article_short_description) {
        this.article_short_description = article_short_description;
    }

    public String getArticle_date() {
        return article_date;
    }

    public void setArticle_date(String article_date) {
        this.article_date = article_date;
    }

    public String getArticle_image_url() {
        return article_image_url;
    }

    public void setArticle_image_url(String article_image_url) {
        this.article_image_url = article_image_url;
    }
}
