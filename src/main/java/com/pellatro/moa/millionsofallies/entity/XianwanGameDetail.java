/*
 * Models a game detail result as a tree of plain beans: the top level holds data, an error code
 * and a message, and DataBean pairs an int cateid with one ADInfoBean and a list of
 * ActivityListBean entries. ADInfoBean splits into base app fields (BaseInfoBean), three award
 * lists (AwardListBean, all typed with AwardBean), button settings (ButInfoBean) and a list of
 * award names. Every getter returns its field as last set with no checks, so unset ints read 0,
 * booleans false and references null. Only ActivityListBean and its AwardrecordBean rows implement
 * Serializable.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing ties data being set to errorCode, so callers must check data for null themselves.
 */
public class XianwanGameDetail {

    private DataBean data;
    private int errorCode;
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer XianwanGameDetail; cateid is an int
     * here, while TaojinGamedetails.DataBean keeps cateid as a String.
     */
    public static class DataBean {

        /**
         * With accessors getADInfo/setADInfo, an introspector derives the property name ADInfo,
         * since a name starting with two capitals keeps its case.
         */
        private ADInfoBean ADInfo;
        private int cateid;
        /**
         * activityList is returned by reference, so edits through the getter change this bean's
         * list.
         */
        private List<ActivityListBean> activityList;

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public ADInfoBean getADInfo() {
            return ADInfo;
        }

        public void setADInfo(ADInfoBean ADInfo) {
            this.ADInfo = ADInfo;
        }

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActivityListBean> activityList) {
            this.activityList = activityList;
        }

        /**
         * awardName is a separate list from awardList; nothing links its size or order to any
         * award list, so pairing names with awards by position needs its own bounds check, e.g. 3
         * names against 5 award0 entries.
         */
        public static class ADInfoBean {

            private BaseInfoBean baseInfo;
            private AwardListBean awardList;
            private ButInfoBean butInfo;
            private List<String> awardName;

            public BaseInfoBean getBaseInfo() {
                return baseInfo;
            }

            public void setBaseInfo(BaseInfoBean baseInfo) {
                this.baseInfo = baseInfo;
            }

            public AwardListBean getAwardList() {
                return awardList;
            }

            public void setAwardList(AwardListBean awardList) {
                this.awardList = awardList;
            }

            public ButInfoBean getButInfo() {
                return butInfo;
            }

            public void setButInfo(ButInfoBean butInfo) {
                this.butInfo = butInfo;
            }

            public List<String> getAwardName() {
                return awardName;
            }

            public void setAwardName(List<String> awardName) {
                this.awardName = awardName;
            }

            /**
             * Mixes ints (adid, amoney, AMoney, adtype, limit) with String amounts and dates, so
             * appAMoney, nowDate and stopTime need parsing before arithmetic or time comparison;
             * the bean does no parsing itself.
             */
            public static class BaseInfoBean {

                private int adid;
                /**
                 * amoney and AMoney are two separate int fields that differ only in case, each
                 * with its own accessor pair (getAmoney/setAmoney and getAMoney/setAMoney), and
                 * setting one leaves the other unchanged; an introspector reports them as
                 * properties amoney and AMoney.
                 */
                private int amoney;
                private String imgUrl;
                /**
                 * appAMoney is a String held apart from the int fields amoney and AMoney; nothing
                 * here keeps them consistent.
                 */
                private String appAMoney;
                private String appShowMsg;
                /**
                 * appBind and appReg are primitive booleans, so an unset value reads false and
                 * cannot be told apart from an explicit false.
                 */
                private boolean appBind;
                private boolean appReg;
                private String appIntro;
                private int AMoney;
                private String adName;
                private String appDescription;
                private int adtype;
                private String appSize;
                private String unit;
                /**
                 * gameInfo is typed Object, so it can hold any value or null; callers must check
                 * its runtime type with instanceof before casting, or a ClassCastException
                 * follows.
                 */
                private Object gameInfo;
                /**
                 * nowDate and stopTime are Strings; compared as text, their order follows
                 * characters and only matches time order when both use the same fixed-width
                 * format.
                 */
                private String nowDate;
                private String pageName;
                private String stopTime;
                private int limit;

                public int getLimit() {
                    return limit;
                }

                public void setLimit(int limit) {
                    this.limit = limit;
                }

                public String getAppIntro() {
                    return appIntro;
                }

                public void setAppIntro(String appIntro) {
                    this.appIntro = appIntro;
                }

                public int getAdid() {
                    return adid;
                }

                public void setAdid(int adid) {
                    this.adid = adid;
                }

                public String getAppSize() {
                    return appSize;
                }

                public void setAppSize(String appSize) {
                    this.appSize = appSize;
                }

                public String getAppDescription() {
                    return appDescription;
                }

                public void setAppDescription(String appDescription) {
                    this.appDescription = appDescription;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getAppAMoney() {
                    return appAMoney;
                }

                public void setAppAMoney(String appAMoney) {
                    this.appAMoney = appAMoney;
                }

                public String getAppShowMsg() {
                    return appShowMsg;
                }

                public void setAppShowMsg(String appShowMsg) {
                    this.appShowMsg = appShowMsg;
                }

                public boolean isAppBind() {
                    return appBind;
                }

                public void setAppBind(boolean appBind) {
                    this.appBind = appBind;
                }

                public boolean isAppReg() {
                    return appReg;
                }

                public void setAppReg(boolean appReg) {
                    this.appReg = appReg;
                }

                public String getAdName() {
                    return adName;
                }

                public void setAdName(String adName) {
                    this.adName = adName;
                }

                public Object getGameInfo() {
                    return gameInfo;
                }

                public void setGameInfo(Object gameInfo) {
                    this.gameInfo = gameInfo;
                }

                public String getNowDate() {
                    return nowDate;
                }

                public void setNowDate(String nowDate) {
                    this.nowDate = nowDate;
                }

                public String getStopTime() {
                    return stopTime;
                }

                public void setStopTime(String stopTime) {
                    this.stopTime = stopTime;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getPageName() {
                    return pageName;
                }

                public void setPageName(String pageName) {
                    this.pageName = pageName;
                }

                public int getAdtype() {
                    return adtype;
                }

                public void setAdtype(int adtype) {
                    this.adtype = adtype;
                }

                public int getAmoney() {
                    return amoney;
                }

                public void setAmoney(int amoney) {
                    this.amoney = amoney;
                }

                public int getAMoney() {
                    return AMoney;
                }

                public void setAMoney(int AMoney) {
                    this.AMoney = AMoney;
                }
            }

            /**
             * Holds three independent award lists, award0, award1 and award2, all of AwardBean;
             * award2 is declared ahead of the other two, but declaration order has no effect. Each
             * getter returns the stored list itself, and a list never set reads null rather than
             * empty.
             */
            public static class AwardListBean {
                private List<AwardBean> award2;

                public List<AwardBean> getAward2() {
                    return award2;
                }

                public void setAward2(List<AwardBean> award2) {
                    this.award2 = award2;
                }

                private List<AwardBean> award0;

                private List<AwardBean> award1;

                public List<AwardBean> getAward0() {
                    return award0;
                }

                public void setAward0(List<AwardBean> award0) {
                    this.award0 = award0;
                }

                public List<AwardBean> getAward1() {
                    return award1;
                }

                public void setAward1(List<AwardBean> award1) {
                    this.award1 = award1;
                }

                public static class AwardBean {
                    /**
                     * num is a long, so it can hold 3000000000, which exceeds the int maximum of
                     * 2147483647.
                     */
                    private long num;
                    /**
                     * dlevel, needlevel, progress and money are Strings, so numeric comparisons on
                     * them need parsing, since as text "10" sorts before "9".
                     */
                    private String dlevel;
                    private String needlevel;
                    private String event;
                    private String progress;
                    /**
                     * progressType is kept apart from progress; nothing checks one against the
                     * other.
                     */
                    private boolean progressType;
                    private String money;
                    private String unit;
                    private String groupname;

                    public long getNum() {
                        return num;
                    }

                    public void setNum(long num) {
                        this.num = num;
                    }

                    public String getDlevel() {
                        return dlevel;
                    }

                    public void setDlevel(String dlevel) {
                        this.dlevel = dlevel;
                    }

                    public String getNeedlevel() {
                        return needlevel;
                    }

                    public void setNeedlevel(String needlevel) {
                        this.needlevel = needlevel;
                    }

                    public String getEvent() {
                        return event;
                    }

                    public void setEvent(String event) {
                        this.event = event;
                    }

                    public String getProgress() {
                        return progress;
                    }

                    public void setProgress(String progress) {
                        this.progress = progress;
                    }

                    public boolean isProgressType() {
                        return progressType;
                    }

                    public void setProgressType(boolean progressType) {
                        this.progressType = progressType;
                    }

                    public String getMoney() {
                        return money;
                    }

                    public void setMoney(String money) {
                        this.money = money;
                    }

                    public String getUnit() {
                        return unit;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }

                    public String getGroupname() {
                        return groupname;
                    }

                    public void setGroupname(String groupname) {
                        this.groupname = groupname;
                    }
                }
                /**
                 * Same field names as AwardBean, but num, dlevel and needlevel are ints instead of
                 * a long and Strings; AwardListBean's lists are all typed AwardBean, so values
                 * held here go into them only by copying each field and converting, e.g. dlevel 3
                 * becomes "3".
                 */
                public static class Award1Bean
                {
                    /**
                     * Because num is an int here, values above 2147483647 that AwardBean.num can
                     * hold would not fit.
                     */
                    private int num;
                    private int dlevel;
                    private int needlevel;
                    private String event;
                    private String progress;
                    private boolean progressType;
                    private String money;
                    private String unit;
                    private String groupname;

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
                        this.num = num;
                    }

                    public int getDlevel() {
                        return dlevel;
                    }

                    public void setDlevel(int dlevel) {
                        this.dlevel = dlevel;
                    }

                    public int getNeedlevel() {
                        return needlevel;
                    }

                    public void setNeedlevel(int needlevel) {
                        this.needlevel = needlevel;
                    }

                    public String getEvent() {
                        return event;
                    }

                    public void setEvent(String event) {
                        this.event = event;
                    }

                    public String getProgress() {
                        return progress;
                    }

                    public void setProgress(String progress) {
                        this.progress = progress;
                    }

                    public boolean isProgressType() {
                        return progressType;
                    }

                    public void setProgressType(boolean progressType) {
                        this.progressType = progressType;
                    }

                    public String getMoney() {
                        return money;
                    }

                    public void setMoney(String money) {
                        this.money = money;
                    }

                    public String getUnit() {
                        return unit;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }

                    public String getGroupname() {
                        return groupname;
                    }

                    public void setGroupname(String groupname) {
                        this.groupname = groupname;
                    }
                }
            }

            /**
             * isLocalAPP and showBut are ints rather than booleans; the bean gives no meaning to
             * any value, so the code reading them decides which numbers count as on.
             */
            public static class ButInfoBean {

                private int isLocalAPP;
                private int showBut;
                private String butName;

                public int getIsLocalAPP() {
                    return isLocalAPP;
                }

                public void setIsLocalAPP(int isLocalAPP) {
                    this.isLocalAPP = isLocalAPP;
                }

                public int getShowBut() {
                    return showBut;
                }

                public void setShowBut(int showBut) {
                    this.showBut = showBut;
                }

                public String getButName() {
                    return butName;
                }

                public void setButName(String butName) {
                    this.butName = butName;
                }
            }
        }

        /**
         * Implements Serializable with no serialVersionUID, so the JVM derives one from the class
         * shape; changing its fields makes earlier serialized copies fail with
         * InvalidClassException. Its awardrecord list must also be a serializable List
         * implementation holding serializable AwardrecordBean rows for serialization to succeed.
         */
        public static class ActivityListBean implements Serializable{

            /**
             * Every field, including ids and ordering values such as pcount and orderindex, is a
             * String, so sorting by orderindex as text puts "10" before "2"; parse to numbers
             * first when numeric order matters.
             */
            private String adid;
            private String actid;
            private String etime;
            private String aname;
            private String pcount;
            private String orderindex;
            private String dlevel;
            private String intro;
            private String status;
            private String userrank;
            private List<AwardrecordBean> awardrecord;

            public String getAdid() {
                return adid;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public String getActid() {
                return actid;
            }

            public void setActid(String actid) {
                this.actid = actid;
            }

            public String getEtime() {
                return etime;
            }

            public void setEtime(String etime) {
                this.etime = etime;
            }

            public String getAname() {
                return aname;
            }

            public void setAname(String aname) {
                this.aname = aname;
            }

            public String getPcount() {
                return pcount;
            }

            public void setPcount(String pcount) {
                this.pcount = pcount;
            }

            public String getOrderindex() {
                return orderindex;
            }

            public void setOrderindex(String orderindex) {
                this.orderindex = orderindex;
            }

            public String getDlevel() {
                return dlevel;
            }

            public void setDlevel(String dlevel) {
                this.dlevel = dlevel;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUserrank() {
                return userrank;
            }

            public void setUserrank(String userrank) {
                this.userrank = userrank;
            }

            /**
             * Returns the stored list itself; adding to it changes this activity's records, and a
             * list never set reads null.
             */
            public List<AwardrecordBean> getAwardrecord() {
                return awardrecord;
            }

            public void setAwardrecord(List<AwardrecordBean> awardrecord) {
                this.awardrecord = awardrecord;
            }

            /**
             * Serializable so that ActivityListBean, which holds a list of these, can be
             * serialized; its actid is kept apart from the owning ActivityListBean's actid, and
             * nothing checks that they match.
             */
            public static class AwardrecordBean implements Serializable{

                private String arank;
                /**
                 * money is a String, so totalling records means parsing each value, e.g. new
                 * BigDecimal("1.50") plus new BigDecimal("2.25") gives 3.75 exactly.
                 */
                private String money;
                private String actid;
                private String merid;
                private String keycode;
                private String itime;

                public String getArank() {
                    return arank;
                }

                public void setArank(String arank) {
                    this.arank = arank;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getActid() {
                    return actid;
                }

                public void setActid(String actid) {
                    this.actid = actid;
                }

                public String getMerid() {
                    return merid;
                }

                public void setMerid(String merid) {
                    this.merid = merid;
                }

                public String getKeycode() {
                    return keycode;
                }

                public void setKeycode(String keycode) {
                    this.keycode = keycode;
                }

                public String getItime() {
                    return itime;
                }

                public void setItime(String itime) {
                    this.itime = itime;
                }
            }
        }
    }
}
