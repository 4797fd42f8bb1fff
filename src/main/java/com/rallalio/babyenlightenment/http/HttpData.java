/*
 * Fetches three kinds of lists from the API (categories, albums and media items), each as a POST
 * through the shared OkhttpManager. Every success handler reads info.data from the JSON reply,
 * turns each array element into an entity and hands the whole list to listener.success. Every
 * failure handler shows a toast with the error text and then passes that text to listener.error.
 * Paging is left to callers, who pass the page number for albums and media items.
 */
package com.rallalio.babyenlightenment.http;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.rallalio.babyenlightenment.entity.DataTypeEntity;
import com.rallalio.babyenlightenment.entity.DataTypeEnum;
import com.rallalio.babyenlightenment.entity.DetailsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {

    /**
     * Sends id as "pid" and builds one DataTypeEntity per element, taking photo from "image", name
     * from "name" and id from "id"; an empty data array yields an empty list.
     */
    public static void classList(int id, final BaseHttpListener listener) {
        HttpBody builder = new HttpBody();
        builder.add("pid", id);
        OkhttpManager.getInstance().post(Url.classList, builder.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                // A reply that is not JSON, or that lacks info or info.data, throws JSONException
                // out of success before the listener is called.
                JSONArray data = new JSONObject(result).getJSONObject("info").getJSONArray("data");
                List<DataTypeEntity> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject res = data.getJSONObject(i);
                    DataTypeEntity entity = new DataTypeEntity();
                    entity.photo = DataUtils.getString(res, "image");
                    entity.name = DataUtils.getString(res, "name");
                    entity.id = DataUtils.getInt(res, "id");
                    list.add(entity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String error) {
                // The error is toasted here before listener.error receives it, so both happen on
                // every failure.
                Toaster.toast(error);
                listener.error(error);
            }
        });
    }

    /**
     * Posts cid as "pid" plus the page number. Each element becomes a DetailsEntity whose pid
     * holds the album's own "id", with name, banner, photo from "image", count, and desc from
     * "content".
     */
    public static void albumList(int cid, int page, final BaseHttpListener listener) {
        HttpBody builder = new HttpBody();
        builder.add("pid", cid);
        builder.add("page", page);
        OkhttpManager.getInstance().post(Url.albumList, builder.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONArray data = new JSONObject(result).getJSONObject("info").getJSONArray("data");
                List<DetailsEntity> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject res = data.getJSONObject(i);
                    DetailsEntity entity = new DetailsEntity();
                    // The album id goes into pid, not id, so id stays 0 on these entities.
                    entity.pid = DataUtils.getInt(res, "id");
                    entity.name = DataUtils.getString(res, "name");
                    entity.banner = DataUtils.getString(res, "banner");
                    entity.photo = DataUtils.getString(res, "image");
                    entity.count = DataUtils.getInt(res, "count");
                    entity.desc = DataUtils.getString(res, "content");
                    // file_type 1 gives Audio and 2 gives Video; any other value leaves type null,
                    // which getTypeState reports as 2.
                    if (DataUtils.getInt(res, "file_type") == 1) {
                        entity.type = DataTypeEnum.Audio;
                    } else if (DataUtils.getInt(res, "file_type") == 2) {
                        entity.type = DataTypeEnum.Video;
                    }
                    list.add(entity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String error) {
                Toaster.toast(error);
                listener.error(error);
            }
        });
    }

    /**
     * Posts id as "class_id" with the page. Each item keeps its "id" in pid, "title" as name, plus
     * "url", "time_len" as time and "status". Every item reuses the photo passed in, because no
     * image is read from this reply.
     */
    public static void videoList(int id, int page, String photo, final BaseHttpListener listener) {
        HttpBody builder = new HttpBody();
        builder.add("class_id", id);
        builder.add("page", page);
        OkhttpManager.getInstance().post(Url.videoList, builder.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONArray data = new JSONObject(result).getJSONObject("info").getJSONArray("data");
                List<DetailsEntity> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject res = data.getJSONObject(i);
                    DetailsEntity entity = new DetailsEntity();
                    entity.pid = DataUtils.getInt(res, "id");
                    entity.name = DataUtils.getString(res, "title");
                    entity.photo = photo;
                    entity.url = DataUtils.getString(res, "url");
                    entity.time = DataUtils.getString(res, "time_len");
                    entity.status = DataUtils.getInt(res, "status");
                    // Same file_type mapping as albumList: 1 gives Audio, 2 gives Video, and
                    // anything else leaves type null.
                    if (DataUtils.getInt(res, "file_type") == 1) {
                        entity.type = DataTypeEnum.Audio;
                    } else if (DataUtils.getInt(res, "file_type") == 2) {
                        entity.type = DataTypeEnum.Video;
                    }
                    list.add(entity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String error) {
                Toaster.toast(error);
                listener.error(error);
            }
        });
    }
}
