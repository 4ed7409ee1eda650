/*
 * Holds a list of ListBean entries, each describing one startup advertisement through its id,
 * type, colour, picture and page URLs, a start and end time, a show duration and a sign string.
 * The outer class only wraps the list. All the data and a full toString for logging live in the
 * nested ListBean.
 */
package com.sytarel.anliku.network.response;

import java.util.List;

public class StartAdResponse {

    /**
     * This has no default and stays null until setList runs, so code that walks the ads must check
     * for null first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Declared static, so an entry can be created on its own without an outer StartAdResponse
     * instance.
     */
    public static class ListBean {

        private String jbid;
        private int type;
        private String background_color;
        private String pic_url;
        private String h5_url;
        private long start_time;

        /**
         * 广告结束时间
         */
        private long end_time;

        /**
         * 展示时长
         */
        private int show_time;

        private String sign;

        /**
         * Every field appears here, with string fields wrapped in single quotes. A missing URL
         * therefore prints as 'null', which tells it apart from an empty string when reading logs.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "jbid='" + jbid + '\'' +
                    ", type=" + type +
                    ", background_color='" + background_color + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", h5_url='" + h5_url + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", show_time=" + show_time +
                    ", sign='" + sign + '\'' +
                    '}';
        }

        public String getJbid() {
            return jbid;
        }

        public void setJbid(String jbid) {
            this.jbid = jbid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        /**
         * The time values are stored and returned as long, while show_time is an int.
         */
        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
