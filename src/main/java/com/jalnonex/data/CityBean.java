/*
 * Plain holder for a city's name and id plus proID.
 */
package com.jalnonex.data;

public class CityBean {
    public String proID;
    public String cityName;
    public String cityId;
}
