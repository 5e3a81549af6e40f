package ads.sdk.os.df;

import android.content.Context;

/**
 * Stand-in for the Youmi offer-wall SDK's AppSummaryDataInterface.
 */
public interface AppSummaryDataInterface {
    void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList list);

    void onLoadAppSumDataFailed();

    void onLoadAppSumDataFailedWithErrorCode(int code);
}
