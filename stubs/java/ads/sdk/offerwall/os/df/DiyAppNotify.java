package ads.sdk.offerwall.os.df;

/**
 * Stand-in for the Youmi offer-wall SDK's DiyAppNotify (download and install progress).
 */
public interface DiyAppNotify {
    void onDownloadStart(int adId);

    void onDownloadProgressUpdate(int adId, long totalSize, long progress, int percent, long rate);

    void onDownloadSuccess(int adId);

    void onDownloadFailed(int adId);

    void onInstallSuccess(int adId);
}
