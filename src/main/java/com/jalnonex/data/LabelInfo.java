/*
 * Plain holder of a label id and a name, both kept as strings.
 */
package com.jalnonex.data;

public class LabelInfo {
    public String id;
    public String name;
}
