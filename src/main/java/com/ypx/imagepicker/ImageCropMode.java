/*
 * Holds negative integer codes for crop-view and image scale modes, fill or fit.
 */
package com.ypx.imagepicker;

public class ImageCropMode {
  public static int CropViewScale_FILL = -5;
  public static int CropViewScale_FIT = -6;

  public static int ImageScale_FILL = -7;
  public static int ImageScale_FIT = -8;
}
