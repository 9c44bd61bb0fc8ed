/*
 * A plain mutable record for one video, with an id, title, size, file path and duration.
 */
package com.easemob.applib.entity;

public class VideoEntity {
	public int ID;
	public String title;
	public int size;
	public String filePath;
	public int duration;
}
