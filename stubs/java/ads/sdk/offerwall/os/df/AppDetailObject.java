package ads.sdk.offerwall.os.df;

/**
 * Stand-in for the Youmi offer-wall SDK's AppDetailObject (an offer with its description and steps).
 */
public class AppDetailObject extends AppSummaryObject {

    private String description;
    private String taskSteps;
    private String[] screenShotUrls;
    private String googleAdDownloadUrl;

    public AppDetailObject(AppSummaryObject summary, String description, String taskSteps,
                           String[] screenShotUrls, String googleAdDownloadUrl) {
        super(summary);
        this.description = description;
        this.taskSteps = taskSteps;
        this.screenShotUrls = screenShotUrls;
        this.googleAdDownloadUrl = googleAdDownloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTaskSteps() {
        return taskSteps;
    }

    public String[] getScreenShotUrls() {
        return screenShotUrls;
    }

    public String getGoogleAdDownloadUrl() {
        return googleAdDownloadUrl;
    }

    @Override
    public String toString() {
        return "AppDetailObject{" + super.toString() + ", taskSteps=" + taskSteps + "}";
    }
}
