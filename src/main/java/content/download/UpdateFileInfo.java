package content.download;

/**
 * UpdateFileInfo
 * <p>
 * Describes one file entry of the update manifest
 */
public final class UpdateFileInfo {

    /**
     * Set by the constructor; none of the shown getters use it.
     */
    final UpdateChecker owner;
    /**
     * Package / File Name
     */
    private String fileName;
    /**
     * Package / Date of Update
     */
    private String date;
    /**
     * Package / Direct File Download URL
     */
    private String url;
    /**
     * Package / download file size
     */
    private long size;
    /**
     * Package / line size
     */
    private long lineSize;
    /**
     * Download file is compressed
     */
    private boolean compressed;

    /**
     * Parameter order is lineSize before size, unlike the field order; swapping the arguments
     * mixes them up silently.
     */
    public UpdateFileInfo(UpdateChecker updateChecker, String fileName, String date,
                          String url, long lineSize, long size, boolean compressed) {
        owner = updateChecker;

        this.fileName = fileName;
        this.date = date;
        this.url = url;
        this.size = size;
        this.lineSize = lineSize;
        this.compressed = compressed;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getDate() {
        return date;
    }

    public final String getUrl() {
        return url;
    }

    public final long getSize() {
        return size;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final long getLineSize() {
        return lineSize;
    }
}
