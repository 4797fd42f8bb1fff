/*
 * Pairs a list of DetailsEntity items, which starts empty, with an int index.
 */
package com.rallalio.babyenlightenment.entity;

import java.util.ArrayList;
import java.util.List;

public class DataListCaheEntity {

    public List<DetailsEntity> mData = new ArrayList<>();

    public int index;

    public DataListCaheEntity() {
    }
}
