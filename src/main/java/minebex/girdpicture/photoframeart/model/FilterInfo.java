/*
 * Holds a filter's display title and its int id for listing filters. Both values are fixed at
 * construction.
 */
package minebex.girdpicture.photoframeart.model;

public class FilterInfo {
    private String title;
    private int filterid;

    public FilterInfo(String title, int filterid) {
        this.title = title;
        this.filterid = filterid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The preview image's resource id.
     */
    public int getFilterid() {
        return filterid;
    }
}
