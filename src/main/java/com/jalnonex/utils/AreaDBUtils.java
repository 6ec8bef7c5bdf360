/*
 * Loads a province and city list once from the JSON asset with Gson and keeps it in a lazily made
 * singleton. selProvices and selCityes copy entries into new beans, so callers can change the
 * results without touching the cached data. If the context, the asset or the parse fails,
 * getInstance returns null, caches nothing and tries again on the next call.
 */
package com.jalnonex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonex.base.BaseApplication;
import com.jalnonex.data.CityBean;
import com.jalnonex.data.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaDBUtils {
    private static final String AREA_ASSET = "area_province_city.json";

    private static AreaDBUtils sInstance;

    private final List<ProvinceEntry> mProvinces;

    private AreaDBUtils(List<ProvinceEntry> provinces) {
        mProvinces = provinces;
    }

    /**
     * null when the data can't be read.
     */
    public static synchronized AreaDBUtils getInstance() {
        if (sInstance == null) {
            Context context = BaseApplication.getmContext();
            if (context == null) {
                return null;
            }
            String json = FileUtil.loadTextFromAssets(context, AREA_ASSET);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            List<ProvinceEntry> provinces;
            try {
                provinces = new Gson().fromJson(json, new TypeToken<List<ProvinceEntry>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
            // Gson can yield null, e.g. for the JSON text null; no instance is cached in that
            // case.
            if (provinces == null) {
                return null;
            }
            sInstance = new AreaDBUtils(provinces);
        }
        return sInstance;
    }

    public List<ProvinceBean> selProvices() {
        List<ProvinceBean> result = new ArrayList<>();
        for (ProvinceEntry entry : mProvinces) {
            ProvinceBean bean = new ProvinceBean();
            bean.provinceID = entry.provinceID;
            bean.provinceName = entry.provinceName;
            result.add(bean);
        }
        return result;
    }

    public List<CityBean> selCityes(String provinceId) {
        for (ProvinceEntry entry : mProvinces) {
            // TextUtils.equals treats two nulls as equal, so a null id matches an entry whose
            // provinceID is null.
            if (TextUtils.equals(entry.provinceID, provinceId)) {
                List<CityBean> result = new ArrayList<>();
                if (entry.cities != null) {
                    for (CityBean city : entry.cities) {
                        CityBean bean = new CityBean();
                        bean.cityId = city.cityId;
                        bean.cityName = city.cityName;
                        // The province id comes from the parent entry, not from the city data in
                        // the JSON.
                        bean.proID = entry.provinceID;
                        result.add(bean);
                    }
                }
                return result;
            }
        }
        // An unknown id gives an empty immutable list; a known province with no cities gives an
        // empty mutable one.
        return Collections.emptyList();
    }

    /**
     * Shape Gson parses into: each array element has these fields, with cities read straight into
     * CityBean.
     */
    private static class ProvinceEntry {
        String provinceID;
        String provinceName;
        List<CityBean> cities;
    }
}
