/*
 * Holds what a download needs for one file: a name plus either a byte size or a URL, depending on
 * the constructor used.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

/**
 * A file to download: Nova files by name and size, Hi files by name and URL.
 */
public class DataFile {

    private String name;
    private long size;
    private String url;

    /**
     * With this constructor url stays null.
     */
    public DataFile(String name, long size) {
        this.name = name;
        this.size = size;
    }

    /**
     * With this constructor size stays 0.
     */
    public DataFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
