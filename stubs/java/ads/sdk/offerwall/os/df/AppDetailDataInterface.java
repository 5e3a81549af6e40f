package ads.sdk.offerwall.os.df;

import android.content.Context;

/**
 * Stand-in for the Youmi offer-wall SDK's AppDetailDataInterface.
 */
public interface AppDetailDataInterface {
    void onLoadAppDetailDataSuccess(Context context, AppDetailObject appDetailObject);

    void onLoadAppDetailDataFailed();

    void onLoadAppDetailDataFailedWithErrorCode(int code);
}
