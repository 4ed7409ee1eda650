package com.sytarel.anliku.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Local region data read from assets/area.json: a flat array of CityInfo, where provinces have
 * parent_id "0", cities point to their province and counties to their city.
 * Reads the file, so create it off the UI thread.
 */
public class AreaInfo {

    private static final String AREA_FILE = "area.json";
    private static final String ROOT_ID = "0";

    /**
     * Parsed once and kept when an instance is made with useCache = true.
     */
    private static List<CityInfo> cache;

    private final List<CityInfo> areas;

    /**
     * @param useCache true keeps the parsed file for later instances; false always reads the file
     */
    public AreaInfo(Context context, boolean useCache) {
        List<CityInfo> list;
        synchronized (AreaInfo.class) {
            if (useCache && cache != null) {
                list = cache;
            } else {
                list = read(context);
                if (useCache) {
                    cache = list;
                }
            }
        }
        areas = list;
    }

    private static List<CityInfo> read(Context context) {
        try (InputStream in = context.getAssets().open(AREA_FILE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<CityInfo> list = new Gson().fromJson(reader, new TypeToken<List<CityInfo>>() {
            }.getType());
            return list == null ? new ArrayList<CityInfo>() : list;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + AREA_FILE, e);
        }
    }

    private List<CityInfo> getChildren(String parentId) {
        List<CityInfo> list = new ArrayList<>();
        for (CityInfo info : areas) {
            if (parentId != null && parentId.equals(info.getParent_id())) {
                list.add(info);
            }
        }
        return list;
    }

    public List<CityInfo> getProvince() {
        return getChildren(ROOT_ID);
    }

    /**
     * Cities of the province with the given id.
     */
    public List<CityInfo> getCityByCode(String id) {
        return getChildren(id);
    }

    /**
     * Counties of the city with the given id.
     */
    public List<CityInfo> getCounyByCode(String id) {
        return getChildren(id);
    }
}
