/*
 * Serializable album or media-item record filled by HttpData's parsers; which fields are set
 * depends on the request.
 */
package com.rallalio.babyenlightenment.entity;

import java.io.Serializable;

public class DetailsEntity implements Serializable {

    public String name;
    public String photo;
    public String time;
    public DataTypeEnum type;
    public String banner;
    public String desc;
    public int count;
    public String url;
    public int status;
    public int pid;
    public int id;

    public DetailsEntity() {
    }

    /**
     * Maps Video to 1 and everything else, including a null type, to 2.
     */
    public int getTypeState() {
        if (type == DataTypeEnum.Video) {
            return 1;
        } else {
            return 2;
        }
    }
}
