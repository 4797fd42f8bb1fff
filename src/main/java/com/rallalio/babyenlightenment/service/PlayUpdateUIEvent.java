/*
 * EventBus message telling screens to refresh the player UI, or to show or hide its progress bar.
 */
package com.rallalio.babyenlightenment.service;

public class PlayUpdateUIEvent {
    public static String updateUi="更新ui";

    public static String goneBar="隐藏bar进度条";
    public static String showBar="显示bar进度条";


    public String flag;
    public PlayUpdateUIEvent(String flag){
        this.flag=flag;
    }

}
