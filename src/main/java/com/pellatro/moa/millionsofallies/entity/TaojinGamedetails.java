/*
 * Models a task detail result as a tree of plain beans: the top level holds an error code, message
 * and one DataBean. That DataBean owns a ranking section (RankingListBean with ranked ListBean
 * entries, each listing DoneUserListBean rows), key/value account entries, string lists, and a
 * list of SubTaskListBean groups each holding ListBeanX steps. Nothing is computed here; each
 * getter returns its field as last set, so unset ints read 0, booleans false and references null.
 * Only ListBean and DoneUserListBean implement Serializable, so a ListBean can go through Java
 * serialization but DataBean or RankingListBean cannot.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.List;

/**
 * data is filled independently of errorCode, so a caller reading data must handle null when it was
 * never set.
 */
public class TaojinGamedetails {

    private int errorCode;
    private String msg;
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
     * Static nested, so it can be built without a TaojinGamedetails instance; several
     * numeric-looking values (GoldSum, MtTaskFeeSum) are Strings while counters such as
     * SubtaskDoneNum and Days are ints, so mixing them needs parsing.
     */
    public static class DataBean {

        /**
         * RankingList is a single bean, not a list; it carries its own name, description and entry
         * list.
         */
        private RankingListBean RankingList;
        private String UrlDownload;
        /**
         * IsSupportOldUser and CanPlay are ints rather than booleans, so any code testing them
         * must compare against specific numbers; the class itself attaches no meaning to any
         * value.
         */
        private int IsSupportOldUser;
        private String GoldSum;
        private boolean IsMtQQ;
        private String QQ;
        private int IDTask;
        private String AppName;
        private int IDUser;
        private String Logo;
        private int SubtaskDoneNum;
        /**
         * cateid is a String here, unlike the int cateid in XianwanGameDetail.DataBean, so moving
         * a value between the two needs conversion, e.g. Integer.parseInt("12") gives 12 and a
         * non-numeric string throws NumberFormatException.
         */
        private String cateid;

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        private String CredentialID;
        private boolean OpenInstallGuide;
        private String TastRegSepcReq;
        private int ByStagesNum;
        private int Days;
        private int CanPlay;
        private String MtTaskFeeSum;
        private int SubTaskListDefIndex;
        /**
         * SubTaskListSumDoneNum and SubtaskDoneNum are stored apart from SubTaskList; nothing here
         * recomputes them or checks them against the State values in that list.
         */
        private int SubTaskListSumDoneNum;
        private String Unit;
        private List<String> Content;
        private List<String> Raiders;
        /**
         * AccountInfo and SubTaskList are returned by reference and read null when never set.
         */
        private List<AccountInfoBean> AccountInfo;
        private List<SubTaskListBean> SubTaskList;

        public int getByStagesNum() {
            return ByStagesNum;
        }

        public void setByStagesNum(int ByStagesNum) {
            this.ByStagesNum = ByStagesNum;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        /**
         * A bean introspector reading isIsMtQQ/setIsMtQQ derives the property name isMtQQ, not
         * IsMtQQ, because only a name whose first two letters are capitals keeps its case; tools
         * matching on property names see it under that spelling.
         */
        public boolean isIsMtQQ() {
            return IsMtQQ;
        }

        public void setIsMtQQ(boolean IsMtQQ) {
            this.IsMtQQ = IsMtQQ;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public RankingListBean getRankingList() {
            return RankingList;
        }

        public void setRankingList(RankingListBean RankingList) {
            this.RankingList = RankingList;
        }

        public String getUrlDownload() {
            return UrlDownload;
        }

        public void setUrlDownload(String UrlDownload) {
            this.UrlDownload = UrlDownload;
        }

        public int getIsSupportOldUser() {
            return IsSupportOldUser;
        }

        public void setIsSupportOldUser(int IsSupportOldUser) {
            this.IsSupportOldUser = IsSupportOldUser;
        }

        public String getGoldSum() {
            return GoldSum;
        }

        public void setGoldSum(String GoldSum) {
            this.GoldSum = GoldSum;
        }

        public int getIDTask() {
            return IDTask;
        }

        public void setIDTask(int IDTask) {
            this.IDTask = IDTask;
        }

        public int getIDUser() {
            return IDUser;
        }

        public void setIDUser(int IDUser) {
            this.IDUser = IDUser;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public int getSubtaskDoneNum() {
            return SubtaskDoneNum;
        }

        public void setSubtaskDoneNum(int SubtaskDoneNum) {
            this.SubtaskDoneNum = SubtaskDoneNum;
        }

        public String getCredentialID() {
            return CredentialID;
        }

        public void setCredentialID(String CredentialID) {
            this.CredentialID = CredentialID;
        }

        public boolean isOpenInstallGuide() {
            return OpenInstallGuide;
        }

        public void setOpenInstallGuide(boolean OpenInstallGuide) {
            this.OpenInstallGuide = OpenInstallGuide;
        }

        public String getTastRegSepcReq() {
            return TastRegSepcReq;
        }

        public void setTastRegSepcReq(String TastRegSepcReq) {
            this.TastRegSepcReq = TastRegSepcReq;
        }

        public int getDays() {
            return Days;
        }

        public void setDays(int Days) {
            this.Days = Days;
        }

        public int getCanPlay() {
            return CanPlay;
        }

        public void setCanPlay(int CanPlay) {
            this.CanPlay = CanPlay;
        }

        public String getMtTaskFeeSum() {
            return MtTaskFeeSum;
        }

        public void setMtTaskFeeSum(String MtTaskFeeSum) {
            this.MtTaskFeeSum = MtTaskFeeSum;
        }

        public int getSubTaskListDefIndex() {
            return SubTaskListDefIndex;
        }

        public void setSubTaskListDefIndex(int SubTaskListDefIndex) {
            this.SubTaskListDefIndex = SubTaskListDefIndex;
        }

        public int getSubTaskListSumDoneNum() {
            return SubTaskListSumDoneNum;
        }

        public void setSubTaskListSumDoneNum(int SubTaskListSumDoneNum) {
            this.SubTaskListSumDoneNum = SubTaskListSumDoneNum;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public List<String> getContent() {
            return Content;
        }

        public void setContent(List<String> Content) {
            this.Content = Content;
        }

        /**
         * Returns the stored list itself, so callers share it with this bean and any change
         * through it is visible here.
         */
        public List<String> getRaiders() {
            return Raiders;
        }

        public void setRaiders(List<String> Raiders) {
            this.Raiders = Raiders;
        }

        public List<AccountInfoBean> getAccountInfo() {
            return AccountInfo;
        }

        public void setAccountInfo(List<AccountInfoBean> AccountInfo) {
            this.AccountInfo = AccountInfo;
        }

        public List<SubTaskListBean> getSubTaskList() {
            return SubTaskList;
        }

        public void setSubTaskList(List<SubTaskListBean> SubTaskList) {
            this.SubTaskList = SubTaskList;
        }
        /**
         * One Key/Val pair; a list of these keeps duplicates and order, since nothing here merges
         * equal keys, so a lookup by key must choose among repeats.
         */
        public static class AccountInfoBean {

            private String Key;
            private String Val;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getVal() {
                return Val;
            }

            public void setVal(String Val) {
                this.Val = Val;
            }
        }
        public static class RankingListBean {

            private String RankingName;
            private String RankingDesc;
            /**
             * The field is named List like java.util.List; this compiles because in a type
             * position such as List<ListBean> the name still resolves to the interface, but inside
             * this class an expression like List.of(...) would resolve List to this field and fail
             * to compile.
             */
            private List<ListBean> List;

            public String getRankingName() {
                return RankingName;
            }

            public void setRankingName(String RankingName) {
                this.RankingName = RankingName;
            }

            public String getRankingDesc() {
                return RankingDesc;
            }

            public void setRankingDesc(String RankingDesc) {
                this.RankingDesc = RankingDesc;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * Implements Serializable without a serialVersionUID, so the JVM derives one from the
             * class shape; adding or removing a field changes it and makes earlier serialized
             * ListBean data fail with InvalidClassException. Its DoneUserList must also be a
             * serializable List implementation, since serialization walks into it.
             */
            public static class ListBean implements Serializable{

                private String Name;
                private int Index;
                private int SelfIndex;
                private List<DoneUserListBean> DoneUserList;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }

                public int getSelfIndex() {
                    return SelfIndex;
                }

                public void setSelfIndex(int SelfIndex) {
                    this.SelfIndex = SelfIndex;
                }

                public List<DoneUserListBean> getDoneUserList() {
                    return DoneUserList;
                }

                public void setDoneUserList(List<DoneUserListBean> DoneUserList) {
                    this.DoneUserList = DoneUserList;
                }

                /**
                 * Also Serializable, which ListBean needs for its DoneUserList to serialize.
                 * IDUser is a String here while DataBean.IDUser is an int, so matching one against
                 * the other needs conversion, e.g. String.valueOf(42) equals "42".
                 */
                public static class DoneUserListBean implements Serializable{

                    private int Index;
                    private String IDUser;
                    private String Gold;
                    private int Self;
                    private String Unit;

                    public int getIndex() {
                        return Index;
                    }

                    public void setIndex(int Index) {
                        this.Index = Index;
                    }

                    public String getIDUser() {
                        return IDUser;
                    }

                    public void setIDUser(String IDUser) {
                        this.IDUser = IDUser;
                    }

                    public String getGold() {
                        return Gold;
                    }

                    public void setGold(String Gold) {
                        this.Gold = Gold;
                    }

                    public int getSelf() {
                        return Self;
                    }

                    public void setSelf(int Self) {
                        this.Self = Self;
                    }

                    public String getUnit() {
                        return Unit;
                    }

                    public void setUnit(String Unit) {
                        this.Unit = Unit;
                    }
                }
            }
        }

        /**
         * A titled group of ListBeanX steps with its own Index, Group and Sort ints; nothing here
         * sorts SubTaskList by Sort or Index, so the list order is whatever the setter received.
         */
        public static class SubTaskListBean {

            private String Title;
            private String Desc;
            private int Index;
            private int Group;
            private int Sort;
            private List<ListBeanX> List;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public int getGroup() {
                return Group;
            }

            public void setGroup(int Group) {
                this.Group = Group;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public List<ListBeanX> getList() {
                return List;
            }

            public void setList(List<ListBeanX> List) {
                this.List = List;
            }

            /**
             * A separate class from RankingListBean.ListBean; both are nested, so their simple
             * names do not clash, but outside code must qualify this one as
             * TaojinGamedetails.DataBean.SubTaskListBean.ListBeanX. State is an int with no
             * meaning attached here, and MtTaskFee and TaskGold are Strings that need parsing for
             * arithmetic.
             */
            public static class ListBeanX {

                private int Index;
                private String MtTaskFee;
                private String TaskContent;
                private int State;
                private String Unit;
                private String TaskGold;

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }

                public String getMtTaskFee() {
                    return MtTaskFee;
                }

                public void setMtTaskFee(String MtTaskFee) {
                    this.MtTaskFee = MtTaskFee;
                }

                public String getTaskContent() {
                    return TaskContent;
                }

                public void setTaskContent(String TaskContent) {
                    this.TaskContent = TaskContent;
                }

                public int getState() {
                    return State;
                }

                public void setState(int State) {
                    this.State = State;
                }

                public String getUnit() {
                    return Unit;
                }

                public void setUnit(String Unit) {
                    this.Unit = Unit;
                }

                public String getTaskGold() {
                    return TaskGold;
                }

                public void setTaskGold(String TaskGold) {
                    this.TaskGold = TaskGold;
                }
            }
        }
    }
}
