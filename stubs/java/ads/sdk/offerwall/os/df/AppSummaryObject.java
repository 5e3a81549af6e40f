package ads.sdk.offerwall.os.df;

import java.io.Serializable;

/**
 * Stand-in for the Youmi offer-wall SDK's AppSummaryObject (one offer in the list).
 * adTaskStatus: 1 open, 2 finished, 4 has extra tasks.
 */
public class AppSummaryObject implements Serializable {

    private int adId;
    private String appName;
    private String packageName;
    private String iconUrl;
    private int points;
    private int adTaskStatus;
    private AppExtraTaskObjectList extraTaskList;

    public AppSummaryObject(int adId, String appName, String packageName, String iconUrl, int points,
                            int adTaskStatus, AppExtraTaskObjectList extraTaskList) {
        this.adId = adId;
        this.appName = appName;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.points = points;
        this.adTaskStatus = adTaskStatus;
        this.extraTaskList = extraTaskList;
    }

    public AppSummaryObject(AppSummaryObject o) {
        this(o.adId, o.appName, o.packageName, o.iconUrl, o.points, o.adTaskStatus, o.extraTaskList);
    }

    public int getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPoints() {
        return points;
    }

    public int getAdTaskStatus() {
        return adTaskStatus;
    }

    public AppExtraTaskObjectList getExtraTaskList() {
        return extraTaskList;
    }

    @Override
    public String toString() {
        return "AppSummaryObject{adId=" + adId + ", appName=" + appName + ", packageName=" + packageName
                + ", points=" + points + ", adTaskStatus=" + adTaskStatus + "}";
    }
}
