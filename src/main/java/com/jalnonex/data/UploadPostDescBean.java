/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.jalnonex.data;

public class UploadPostDescBean {
}
