package ads.sdk.offerwall.os.df;

/**
 * Stand-in for the Youmi offer-wall SDK's AppExtraTaskObjectList under this package name; the same list
 * as ebz.lsds.qamj.os.df.AppExtraTaskObjectList.
 */
public class AppExtraTaskObjectList extends ebz.lsds.qamj.os.df.AppExtraTaskObjectList {
}
