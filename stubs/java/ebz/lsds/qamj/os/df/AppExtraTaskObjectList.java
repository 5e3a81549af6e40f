package ebz.lsds.qamj.os.df;

import java.util.ArrayList;

/**
 * Stand-in for the Youmi offer-wall SDK's AppExtraTaskObjectList. The ads.sdk.offerwall.os.df list
 * extends this one, so both package names of the SDK share it.
 */
public class AppExtraTaskObjectList extends ArrayList<AppExtraTaskObject> {
}
