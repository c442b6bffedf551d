// Stand-in for the AppNext SDK: one native ad, as the banner reads it.
package com.appnext.appnextsdk.API;

public class AppnextAd {

    private final String adTitle;
    private final String adDescription;
    private final String imageURL;
    private final String buttonText;
    private final String storeRating;
    private final String storeDownloads;

    /**
     * imageURL may be null (no icon). storeRating is a number in text, e.g. "4.5".
     */
    public AppnextAd(String adTitle, String adDescription, String imageURL, String buttonText,
                     String storeRating, String storeDownloads) {
        this.adTitle = adTitle;
        this.adDescription = adDescription;
        this.imageURL = imageURL;
        this.buttonText = buttonText;
        this.storeRating = storeRating;
        this.storeDownloads = storeDownloads;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public String getStoreDownloads() {
        return storeDownloads;
    }
}
