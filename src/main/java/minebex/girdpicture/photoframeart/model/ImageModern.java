package minebex.girdpicture.photoframeart.model;

/**
 * A picture the app saved, as the album lists it.
 */
public class ImageModern {
    private int id;
    private String filePath;
    private String fileName;
    private long createTime;

    public ImageModern(int id, String filePath, String fileName, long createTime) {
        this.id = id;
        this.filePath = filePath;
        this.fileName = fileName;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * In milliseconds since the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }
}
