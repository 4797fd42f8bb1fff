/*
 * Endpoint addresses, each a fixed path appended to one base that comes from the bbt.api system
 * property when it is set and is read once at class load.
 */
package com.rallalio.babyenlightenment.http;

public class Url {

    static String ip = System.getProperty("bbt.api", "https://api.service.example/api/bbt/");
    //分类列表
    public static String classList = ip + "bbt-class-list";
    //专辑列表
    public static String albumList = ip + "bbt-album-list";
    //视频列表
    public static String videoList = ip + "bbt-video-list";
    public static String bbtSwitch = ip + "bbt-switch";
}
