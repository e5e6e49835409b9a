/*
 * Plain mutable holder for a video's file path, title, size, ID and duration.
 */
package com.example.lbquitsmoke.domain;

public class VideoEntity {
	public String filePath;
	public String title;
	public int size;
	public int ID;
	public int duration;
}
