package com.sytarel.anliku.bean;

import java.io.Serializable;

/**
 * One province, city or county of the local region data (assets/area.json). parent_id links a city
 * to its province and a county to its city; provinces have "0".
 */
public class CityInfo implements Serializable {

    private String id;
    private String name;
    private String parent_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    /**
     * WheelView shows each item by its toString().
     */
    @Override
    public String toString() {
        return name;
    }
}
