/*
 * Mutable holder for six public int values (received and sent bitrate, received and sent frame
 * rate, and received video width and height), all starting at zero.
 */
package com.garvitor.mediaengine;

public class VideoFrameInfo {

    public VideoFrameInfo(){
        rx_bitrate=0;
        tx_bitrate=0;
        rx_framerate=0;
        tx_framerate=0;
        rx_video_width=0;
        rx_video_height=0;
    }

    public int  rx_bitrate;
    public int tx_bitrate;
    public int rx_framerate;
    public int tx_framerate;
    public int rx_video_width;
    public int rx_video_height;
}
