/*
 * Serializable category record; HttpData.classList fills name, photo (from "image") and id.
 */
package com.rallalio.babyenlightenment.entity;

import java.io.Serializable;

public class DataTypeEntity implements Serializable {

    public String name;
    public String photo;
    public int id;

}
