/*
 * Zone record holding a city id, zone id and zone name as public Strings.
 */
package com.jalnonex.data;

/**
 * 区域划分信息bean对象
 */

public class ZoneBean {
    public String cityID;
    public String zoneID;
    public String zoneName;
}
