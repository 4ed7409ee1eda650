/*
 * Holds one named group of the grouped help list; each entry of help_list is a nested HelpListBean
 * carrying only an id and a title.
 */
package com.sytarel.anliku.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of the grouped help list.
 */
public class HelpInfo1 implements Serializable {

    private String group_name;
    private ArrayList<HelpListBean> help_list;

    public String getGroup_name() {
        return group_name;
    }

    public ArrayList<HelpListBean> getHelp_list() {
        return help_list;
    }

    /**
     * Static nested, so entries can be created without an enclosing HelpInfo1 instance.
     */
    public static class HelpListBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
