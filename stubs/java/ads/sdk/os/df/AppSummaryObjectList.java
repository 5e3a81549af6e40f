package ads.sdk.os.df;

import java.util.ArrayList;

/**
 * Stand-in for the Youmi offer-wall SDK's AppSummaryObjectList (one page of offers).
 */
public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {
}
