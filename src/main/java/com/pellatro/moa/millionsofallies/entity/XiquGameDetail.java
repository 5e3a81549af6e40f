/*
 * Holds a nested response tree: an integer error code and a message at the top, and a DataBean
 * carrying a category id, an ADInfoBean and a list of activity entries, each with its own list of
 * award records. ADInfoBean groups a base-info block, two parallel award lists, button info and a
 * list of award name strings. Every class is a mutable holder with no logic: each getter returns
 * the field as stored and each setter overwrites it, so nothing is validated, defaulted or linked
 * between levels. Only the activity entries and their award records implement Serializable.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. It does not implement Serializable, so writing an instance through
 * ObjectOutputStream throws NotSerializableException. Only the nested activity and award-record
 * types can be serialized on their own.
 */
public class XiquGameDetail {
    /**
     * A primitive int reads 0 when setErrorCode was never called, so a caller cannot tell a
     * missing code from an explicit 0.
     */
    private int errorCode;
    private String msg;
    /**
     * Stays null until setData is called. A chain such as getData().getActivityList() must check
     * each level for null, because no constructor or setter fills in defaults.
     */
    private DataBean data;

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
     * Middle layer of the tree, with one ad-info block and many activity entries. Like the root,
     * it is not Serializable.
     */
    public static class DataBean {
        private String cateid;
        /**
         * The field and its accessors keep the ADInfo spelling. Under JavaBeans decapitalization a
         * name whose first two letters are uppercase stays unchanged, so getADInfo maps to
         * property "ADInfo", not "aDInfo". Renaming either the field or the accessor changes that
         * property name.
         */
        private ADInfoBean ADInfo;
        /**
         * May be null as well as empty. getActivityList hands back this same list reference, so
         * adding or removing entries through the returned list changes this bean directly.
         */
        private List<ActivityListBean> activityList;

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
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
         * Serializable, so an entry and its award records can be written with Java serialization
         * apart from the non-serializable parents. The class declares no serialVersionUID, so the
         * JVM derives one from the class shape. Adding, removing or retyping a field therefore
         * changes the ID, and instances serialized earlier can no longer be read back.
         */
        public static class ActivityListBean implements Serializable{

            /**
             * actid is stored here and again on each AwardrecordBean. Nothing in these classes
             * keeps the two in step, so a record can carry an actid that differs from its parent
             * entry's.
             */
            private String actid;
            /**
             * Held as a String here but as an int in BaseInfoBean.adid. Matching the two needs a
             * conversion: Integer.toString(5) equals "5", but a String holding "05" would not
             * match.
             */
            private String adid;
            private String etime;
            private String aname;
            private String pcount;
            /**
             * Every scalar in this class is a String. Sorting on orderindex without parsing it
             * compares text, so "10" comes before "9". Parse with Integer.parseInt, which throws
             * NumberFormatException on empty or non-digit text, before ordering or doing
             * arithmetic.
             */
            private String orderindex;
            private String dlevel;
            private String intro;
            private String status;
            private String userrank;
            /**
             * Java serialization writes the runtime List object as well as its elements. The list
             * assigned here must therefore itself be serializable, as ArrayList is, or writing the
             * entry fails even though AwardrecordBean is Serializable.
             */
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
             * Returns the stored list reference itself, or null if setAwardrecord was never
             * called. Callers that iterate need a null check first.
             */
            public List<AwardrecordBean> getAwardrecord() {
                return awardrecord;
            }

            public void setAwardrecord(List<AwardrecordBean> awardrecord) {
                this.awardrecord = awardrecord;
            }

            /**
             * One award record under an activity entry. It is Serializable for the same reason as
             * its parent, and it also has no serialVersionUID, so any field change alters the
             * derived ID.
             */
            public static class AwardrecordBean implements Serializable{
                private String merid;
                private String keycode;
                private String itime;
                private String actid;
                private String arank;
                /**
                 * money and unit are separate Strings that nothing here combines or checks. Any
                 * display or total has to pair them and parse money itself.
                 */
                private String money;
                private String unit;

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

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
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

        /**
         * Ad detail block under DataBean. It does not implement Serializable, and neither do its
         * nested classes, so Java serialization of this subtree throws NotSerializableException.
         */
        public static class ADInfoBean {
            private BaseInfoBean baseInfo;
            private AwardListBean awardList;
            private ButInfoBean butInfo;
            /**
             * A plain list of strings kept beside awardList. No code here ties its positions to
             * award0 or award1 entries, so an index match between them is not guaranteed.
             */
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
             * Mixes int, boolean, String and Object fields. The int and boolean fields read 0 or
             * false when never set, while the String and Object fields read null. Code that needs
             * to detect a missing value should not rely on the primitive ones.
             */
            public static class BaseInfoBean {
                private String imgUrl;
                private String stopTime;
                private boolean supportAndroidQ;
                private int ustatus;
                private String appShowMsg;
                private String appSize;
                private String appDescription;
                /**
                 * Typed as Object, so whatever was set comes back unchanged and untyped. Callers
                 * must use instanceof or a cast, and a wrong cast fails with ClassCastException
                 * only at the point of use.
                 */
                private Object gameInfo;
                private int limit;
                private String unit;
                private String adName;
                private int adid;
                private boolean appBind;
                private boolean appReg;
                /**
                 * appAMoney is a String, while AMoney and amoney below are two separate ints.
                 * Setting one of the three leaves the other two untouched.
                 */
                private String appAMoney;
                private int userId;
                private String tipsNote;
                private String pageName;
                private String nowDate;
                /**
                 * Its getter, getAMoney, differs from getAmoney only in case. JavaBeans treats
                 * them as two properties, "AMoney" and "amoney", each backed by its own field.
                 * Renaming either field or accessor can merge or break them.
                 */
                private int AMoney;
                private String appIntro;
                /**
                 * The spelling needActvivate runs through the field and both accessors.
                 * isNeedActvivate forms the boolean property of that exact name, so correcting
                 * only one of the three breaks the pairing.
                 */
                private boolean needActvivate;
                private String h5ActivateUrl;
                private String h5ActivateMethod;
                private int amoney;

                /**
                 * gold and wan are Strings with plain accessors at the end of the class. Like the
                 * other String fields, they stay null until set.
                 */
                private String gold;
                private String wan;

                /**
                 * userId is an int that reads 0 when unset, the same as an explicit 0.
                 */
                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                /**
                 * limit is a primitive int. A caller comparing against it gets 0 when it was never
                 * set, not a sentinel such as -1.
                 */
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

                /**
                 * Uses the is prefix, which JavaBeans applies only to boolean getters. The int
                 * fields in ButInfoBean therefore use get even when their names begin with is.
                 */
                public boolean isNeedActvivate() {
                    return needActvivate;
                }

                public void setNeedActvivate(boolean needActvivate) {
                    this.needActvivate = needActvivate;
                }

                public String getH5ActivateUrl() {
                    return h5ActivateUrl;
                }

                public void setH5ActivateUrl(String h5ActivateUrl) {
                    this.h5ActivateUrl = h5ActivateUrl;
                }

                public String getH5ActivateMethod() {
                    return h5ActivateMethod;
                }

                public void setH5ActivateMethod(String h5ActivateMethod) {
                    this.h5ActivateMethod = h5ActivateMethod;
                }

                public String getTipsNote() {
                    return tipsNote;
                }

                public void setTipsNote(String tipsNote) {
                    this.tipsNote = tipsNote;
                }

                public int getAmoney() {
                    return amoney;
                }

                public void setAmoney(int amoney) {
                    this.amoney = amoney;
                }

                public int getUstatus() {
                    return ustatus;
                }

                public void setUstatus(int ustatus) {
                    this.ustatus = ustatus;
                }

                public int getAMoney() {
                    return AMoney;
                }

                public void setAMoney(int AMoney) {
                    this.AMoney = AMoney;
                }

                public boolean isSupportAndroidQ() {
                    return supportAndroidQ;
                }

                public void setSupportAndroidQ(boolean supportAndroidQ) {
                    this.supportAndroidQ = supportAndroidQ;
                }

                public String getGold() {
                    return gold;
                }

                public void setGold(String gold) {
                    this.gold = gold;
                }

                public String getWan() {
                    return wan;
                }

                public void setWan(String wan) {
                    this.wan = wan;
                }
            }

            /**
             * Holds two lists, award0 and award1, of distinct but field-identical element types.
             * Either list may be null.
             */
            public static class AwardListBean {
                private List<Award0Bean> award0;
                private List<Award1Bean> award1;

                public List<Award0Bean> getAward0() {
                    return award0;
                }

                public void setAward0(List<Award0Bean> award0) {
                    this.award0 = award0;
                }

                public List<Award1Bean> getAward1() {
                    return award1;
                }

                public void setAward1(List<Award1Bean> award1) {
                    this.award1 = award1;
                }

                /**
                 * Its ten fields match Award1Bean name for name and type for type, but the two are
                 * unrelated classes. A List of Award0Bean cannot be assigned to a List of
                 * Award1Bean, so any change to one shape has to be repeated in the other.
                 */
                public static class Award0Bean {
                    private int num;
                    private String dlevel;
                    private String needlevel;
                    private String event;
                    /**
                     * progress is a String, while progressType just below is a boolean. Nothing
                     * here derives either from the other.
                     */
                    private String progress;
                    private boolean progressType;
                    private String money;
                    private String unit;
                    private String groupname;
                    /**
                     * atype is an int that reads 0 when unset.
                     */
                    private int atype;

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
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

                    public int getAtype() {
                        return atype;
                    }

                    public void setAtype(int atype) {
                        this.atype = atype;
                    }
                }

                /**
                 * Has the same shape as Award0Bean and has no shared superclass or interface with
                 * it. Helpers meant for both need an overload per type or a conversion.
                 */
                public static class Award1Bean {
                    private int num;
                    private String dlevel;
                    private String needlevel;
                    private String event;
                    private String progress;
                    /**
                     * A boolean that reads false when never set, the same as an explicit false.
                     */
                    private boolean progressType;
                    private String money;
                    private String unit;
                    private String groupname;
                    /**
                     * atype is an int here as in Award0Bean, with the same 0 default when unset.
                     */
                    private int atype;

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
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

                    public int getAtype() {
                        return atype;
                    }

                    public void setAtype(int atype) {
                        this.atype = atype;
                    }
                }
            }

            /**
             * Button settings, where showBut and isLocalAPP are ints rather than booleans. Any
             * test on them compares numbers, and both read 0 when unset.
             */
            public static class ButInfoBean {
                private int showBut;
                private String butName;
                private int isLocalAPP;

                /**
                 * Because isLocalAPP is an int, its getter takes the get prefix and yields the
                 * JavaBeans property "isLocalAPP". Turning the field into a boolean would switch
                 * the getter to isIsLocalAPP or change the property name.
                 */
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

                /**
                 * butName is the only String in this class and stays null until setButName is
                 * called.
                 */
                public String getButName() {
                    return butName;
                }

                public void setButName(String butName) {
                    this.butName = butName;
                }
            }
        }


    }
}
