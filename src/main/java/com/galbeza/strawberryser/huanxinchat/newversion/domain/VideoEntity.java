/*
 * Plain holder of a video's id, title, duration, size and file path.
 */
package com.galbeza.strawberryser.huanxinchat.newversion.domain;

public class VideoEntity {
    public int ID;
    public String title;
    public int duration;
    public int size;
    public String filePath;
}
