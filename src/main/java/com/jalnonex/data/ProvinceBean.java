/*
 * Plain holder of a province ID and name, both kept as strings.
 */
package com.jalnonex.data;

public class ProvinceBean {

    public String provinceID;
    public String provinceName;
}
