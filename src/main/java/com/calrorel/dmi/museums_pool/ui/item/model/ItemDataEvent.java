/*
 * Holds six strings that describe one item: title, API address, item code, language, visitor id
 * and image size. The constructor sets all six at once, and there are getters only, so the values
 * stay fixed after construction.
 */
package com.calrorel.dmi.museums_pool.ui.item.model;

public class ItemDataEvent {

    private String title;
    private String apiUri;
    private String itemCode;
    private String language;
    private String visitorId;
    private String imageSize;

    /**
     * The parameters are stored in the order given, and each is kept as passed, including null.
     */
    public ItemDataEvent(String title, String apiUri, String itemCode, String language, String visitorId, String imageSize) {
        this.title = title;
        this.apiUri = apiUri;
        this.itemCode = itemCode;
        this.language = language;
        this.visitorId = visitorId;
        this.imageSize = imageSize;
    }

    public String getApiUri() {
        return apiUri;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
