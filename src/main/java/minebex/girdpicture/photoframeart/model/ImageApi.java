/*
 * Gson model of a server pack, with each SerializedName key matching a JSON field. The constructor
 * builds a pack locally without price or unlocked, which stay null and false until their setters
 * run.
 */
package minebex.girdpicture.photoframeart.model;

import com.google.gson.annotations.SerializedName;

/**
 * A pack of frames or stickers on the content server. state 1 marks a pack that must be bought.
 */
public class ImageApi {
    @SerializedName("name")
    private String name;
    @SerializedName("sku")
    private String sku;
    /**
     * Left null by the constructor and filled by setPrice, so callers must handle null until it is
     * set.
     */
    @SerializedName("price")
    private String price;
    /**
     * A locally built pack starts false. Only JSON parsing or setUnlocked makes it true.
     */
    @SerializedName("unlocked")
    private boolean unlocked;
    @SerializedName("state")
    private int state;
    @SerializedName("url_banner")
    private String url_banner;
    @SerializedName("url_preview")
    private String url_preview;
    @SerializedName("url_folder")
    private String url_folder;

    public ImageApi(String name, String sku, String url_banner, String url_preview, String url_folder, int state) {
        this.name = name;
        this.sku = sku;
        this.url_banner = url_banner;
        this.url_preview = url_preview;
        this.url_folder = url_folder;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getState() {
        return state;
    }

    public String getUrl_banner() {
        return url_banner;
    }

    public String getUrl_preview() {
        return url_preview;
    }

    public String getUrl_folder() {
        return url_folder;
    }
}
