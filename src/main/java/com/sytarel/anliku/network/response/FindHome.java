/*
 * Models a nested payload as a tree of Parcelable beans: FindHome holds an IndexBean and a list of
 * TabListBean; IndexBean holds an AdBean, a GoodsRecBean and GroupInfo items; AdBean holds a
 * VideoBean and AdInfo slides; GoodsRecBean holds FindContentBean items. Every bean writes its
 * fields to a Parcel in a fixed order and its protected Parcel constructor reads them back in that
 * same order, so both sides must change together. Nested beans travel with writeParcelable and
 * readParcelable, and lists with writeList and readList, which find element classes through the
 * class loader given at read time.
 */
package com.sytarel.anliku.network.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sytarel.anliku.bean.AdInfo;
import com.sytarel.anliku.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class FindHome implements Parcelable {

    /**
     * index : {"ad":{"type":0,"video":{"cover":"封面","url":"视频地址"},"slideshow":[{"img":"图片","url":"跳转地址"}]},"goods_rec":{"end_flag":0,"list":Content Bean}}
     * tab_list : [{"name":"活动","resource_type":1,"jbid":"100","url":""}]
     */

    private IndexBean index;
    /**
     * Tab entries as described by the tab_list key in the sample above.
     */
    private List<TabListBean> tab_list;

    public IndexBean getIndex() {
        return index;
    }

    public void setIndex(IndexBean index) {
        this.index = index;
    }

    public List<TabListBean> getTab_list() {
        return tab_list;
    }

    public void setTab_list(List<TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the bean's class name before its fields, so a null index is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.index, flags);
        // writeList writes the size and then each element through writeValue, which prefixes a
        // type tag; a null list is written as size -1.
        dest.writeList(this.tab_list);
    }

    public FindHome() {
    }

    protected FindHome(Parcel in) {
        // The IndexBean class loader lets readParcelable resolve the class name written earlier
        // and reach IndexBean.CREATOR.
        this.index = in.readParcelable(IndexBean.class.getClassLoader());
        // readList fills a supplied list, so an empty ArrayList is made first; because nothing is
        // added for size -1, a tab_list that was null when written comes back as an empty list
        // rather than null.
        this.tab_list = new ArrayList<TabListBean>();
        in.readList(this.tab_list, TabListBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild FindHome; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<FindHome> CREATOR = new Parcelable.Creator<FindHome>() {
        @Override
        public FindHome createFromParcel(Parcel source) {
            return new FindHome(source);
        }

        @Override
        public FindHome[] newArray(int size) {
            return new FindHome[size];
        }
    };

    /**
     * Groups the ad block, the recommended-goods block and a GroupInfo list, matching the ad and
     * goods_rec keys in the sample above.
     */
    public static class IndexBean implements Parcelable {
        /**
         * ad : {"type":0,"video":{"cover":"封面","url":"视频地址"},"slideshow":[{"img":"图片","url":"跳转地址"}]}
         * goods_rec : {"end_flag":0,"list":Content Bean}
         */

        private AdBean ad;
        private GoodsRecBean goods_rec;
        /**
         * group_list is not in the sample keys; it is parcelled with writeList like tab_list and
         * so also comes back empty, not null, after a round trip.
         */
        private List<GroupInfo> group_list;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public GoodsRecBean getGoods_rec() {
            return goods_rec;
        }

        public void setGoods_rec(GoodsRecBean goods_rec) {
            this.goods_rec = goods_rec;
        }

        public List<GroupInfo> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<GroupInfo> group_list) {
            this.group_list = group_list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is ad, goods_rec, group_list; the Parcel constructor below reads in this same
            // order.
            dest.writeParcelable(this.ad, flags);
            dest.writeParcelable(this.goods_rec, flags);
            dest.writeList(this.group_list);
        }

        public IndexBean() {
        }

        protected IndexBean(Parcel in) {
            this.ad = in.readParcelable(AdBean.class.getClassLoader());
            this.goods_rec = in.readParcelable(GoodsRecBean.class.getClassLoader());
            // Pre-created list: a null group_list written as size -1 reads back as this empty
            // list.
            this.group_list = new ArrayList<GroupInfo>();
            in.readList(this.group_list, GroupInfo.class.getClassLoader());
        }

        public static final Parcelable.Creator<IndexBean> CREATOR = new Parcelable.Creator<IndexBean>() {
            @Override
            public IndexBean createFromParcel(Parcel source) {
                return new IndexBean(source);
            }

            @Override
            public IndexBean[] newArray(int size) {
                return new IndexBean[size];
            }
        };

        /**
         * Holds an int type with a video and a slideshow list, matching the ad key's sample; the
         * code itself does not branch on type.
         */
        public static class AdBean implements Parcelable {
            /**
             * type : 0
             * video : {"cover":"封面","url":"视频地址"}
             * slideshow : [{"img":"图片","url":"跳转地址"}]
             */

            private int type;
            private VideoBean video;
            private List<AdInfo> slideshow;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public List<AdInfo> getSlideshow() {
                return slideshow;
            }

            public void setSlideshow(List<AdInfo> slideshow) {
                this.slideshow = slideshow;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // type is written first as a plain int, ahead of the nested video bean and the
                // slide list.
                dest.writeInt(this.type);
                dest.writeParcelable(this.video, flags);
                dest.writeList(this.slideshow);
            }

            public AdBean() {
            }

            protected AdBean(Parcel in) {
                this.type = in.readInt();
                this.video = in.readParcelable(VideoBean.class.getClassLoader());
                // slideshow, like the other readList targets, comes back empty rather than null if
                // it was null when written.
                this.slideshow = new ArrayList<AdInfo>();
                in.readList(this.slideshow, AdInfo.class.getClassLoader());
            }

            public static final Parcelable.Creator<AdBean> CREATOR = new Parcelable.Creator<AdBean>() {
                @Override
                public AdBean createFromParcel(Parcel source) {
                    return new AdBean(source);
                }

                @Override
                public AdBean[] newArray(int size) {
                    return new AdBean[size];
                }
            };

            /**
             * Two strings for the ad video's cover and url; writeString and readString keep null
             * values as null.
             */
            public static class VideoBean implements Parcelable {
                /**
                 * cover : 封面
                 * url : 视频地址
                 */

                private String cover;
                private String url;

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public VideoBean() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // cover is written before url; since both are strings, changing the order on
                    // one side only would silently swap them.
                    dest.writeString(this.cover);
                    dest.writeString(this.url);
                }

                protected VideoBean(Parcel in) {
                    this.cover = in.readString();
                    this.url = in.readString();
                }

                public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
                    @Override
                    public VideoBean createFromParcel(Parcel source) {
                        return new VideoBean(source);
                    }

                    @Override
                    public VideoBean[] newArray(int size) {
                        return new VideoBean[size];
                    }
                };
            }
        }

        /**
         * Pairs an int end_flag with a list of FindContentBean, the same shape as HomeList but
         * Parcelable.
         */
        public static class GoodsRecBean implements Parcelable {
            /**
             * end_flag : 0
             * list : Content Bean
             */

            private int end_flag;
            private List<FindContentBean> list;

            public int getEnd_flag() {
                return end_flag;
            }

            public void setEnd_flag(int end_flag) {
                this.end_flag = end_flag;
            }

            public List<FindContentBean> getList() {
                return list;
            }

            public void setList(List<FindContentBean> list) {
                this.list = list;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.end_flag);
                // Each FindContentBean goes through writeValue as a Parcelable with its class
                // name, unlike FindContentBean's own resource_list, which is written as a typed
                // list without names.
                dest.writeList(this.list);
            }

            public GoodsRecBean() {
            }

            protected GoodsRecBean(Parcel in) {
                this.end_flag = in.readInt();
                this.list = new ArrayList<FindContentBean>();
                // The FindContentBean class loader lets readValue locate FindContentBean.CREATOR
                // for each element.
                in.readList(this.list, FindContentBean.class.getClassLoader());
            }

            public static final Parcelable.Creator<GoodsRecBean> CREATOR = new Parcelable.Creator<GoodsRecBean>() {
                @Override
                public GoodsRecBean createFromParcel(Parcel source) {
                    return new GoodsRecBean(source);
                }

                @Override
                public GoodsRecBean[] newArray(int size) {
                    return new GoodsRecBean[size];
                }
            };
        }
    }

    /**
     * Describes one tab with name, resource_type, jbid, url, a String type and group_id.
     */
    public static class TabListBean implements Parcelable {
        /**
         * name : 活动
         * resource_type : 1
         * jbid : 100
         * url :
         */

        private String name;
        private int resource_type;
        private String jbid;
        private String url;
        /**
         * Kept raw as received; the default "0" is applied only inside getType.
         */
        private String type;
        //0:课程  1:部落
        public String getType() {
            if(TextUtils.isEmpty(type)){
                type="0";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Declared after the type accessors but parcelled last, after type.
         */
        private String group_id;

        /**
         * Reads the fields directly, bypassing the default that getType applies.
         */
        @Override
        public String toString() {
            return "TabListBean{" +
                    "name='" + name + '\'' +
                    ", resource_type=" + resource_type +
                    ", jbid='" + jbid + '\'' +
                    ", url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    ", group_id='" + group_id + '\'' +
                    '}';
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResource_type() {
            return resource_type;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public String getJbid() {
            return jbid;
        }

        public void setJbid(String jbid) {
            this.jbid = jbid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TabListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is name, resource_type, jbid, url, type, group_id; the Parcel constructor
            // below reads them in this same order.
            dest.writeString(this.name);
            dest.writeInt(this.resource_type);
            dest.writeString(this.jbid);
            dest.writeString(this.url);
            dest.writeString(this.type);
            dest.writeString(this.group_id);
        }

        protected TabListBean(Parcel in) {
            this.name = in.readString();
            this.resource_type = in.readInt();
            this.jbid = in.readString();
            this.url = in.readString();
            this.type = in.readString();
            this.group_id = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild TabListBean, including for the
         * tab_list elements read by FindHome.
         */
        public static final Parcelable.Creator<TabListBean> CREATOR = new Parcelable.Creator<TabListBean>() {
            @Override
            public TabListBean createFromParcel(Parcel source) {
                return new TabListBean(source);
            }

            @Override
            public TabListBean[] newArray(int size) {
                return new TabListBean[size];
            }
        };
    }
}
