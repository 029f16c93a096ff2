package unnamed;

/** Told of a download's progress by the Downloader, on its thread. */
public interface DownloadCallback {

    /** The size of the file in bytes (-1 when the server does not say). */
    void onTotalSize(int size);

    /** type 0: size more bytes are written; type 1: size bytes are written in all. */
    void onProgress(int size, int type);
}
