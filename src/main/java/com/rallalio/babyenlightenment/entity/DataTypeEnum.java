/*
 * Media kind of an item, stored in DetailsEntity.type: Video or Audio.
 */
package com.rallalio.babyenlightenment.entity;

public enum DataTypeEnum {


    /**
     * 视频
     */
    Video,

    /**
     * 音频
     */
    Audio
}
