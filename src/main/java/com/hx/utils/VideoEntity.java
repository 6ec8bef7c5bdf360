package com.hx.utils;

/**
 * Plain mutable holder for one video; all fields are public and unchecked.
 */
public class VideoEntity {
	//视频标题
	public String title;
	//视频时长
	public int duration;
	//视频大小
	public int size;
	//视频路径
	public String filePath;
	public int ID;

}
