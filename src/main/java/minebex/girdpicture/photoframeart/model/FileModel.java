package minebex.girdpicture.photoframeart.model;

/**
 * One file of a pack on the content server.
 */
public class FileModel {
    private String url;
    private String path;
    private boolean downloaded;

    public FileModel(String url, String path, boolean downloaded) {
        this.url = url;
        this.path = path;
        this.downloaded = downloaded;
    }

    public String getUrl() {
        return url;
    }
}
