package ads.sdk.os.df;

/**
 * Stand-in for the Youmi offer-wall SDK's AppSummaryObject under this package name. It extends the
 * ads.sdk.offerwall.os.df one, so IntegralDetailsActivity accepts it from the list screens.
 */
public class AppSummaryObject extends ads.sdk.offerwall.os.df.AppSummaryObject {

    public AppSummaryObject(ads.sdk.offerwall.os.df.AppSummaryObject o) {
        super(o);
    }
}
