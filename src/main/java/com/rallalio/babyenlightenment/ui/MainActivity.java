/*
 * Browses three levels in one ListView: categories from classList, albums from albumList, then
 * episodes from videoList. Each answer is pushed onto a stack of lists, and the top of the stack
 * is shown. One shared listener serves every request, so the depth of the stack decides what a
 * click means. Clicking an episode copies the whole episode list into PlayService's static
 * playlist, sets the index and album id, starts the service and posts a play event. Back pops one
 * level until only the categories remain, then leaves the activity.
 */
package com.rallalio.babyenlightenment.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.dialog.LoginDialog;
import com.rallalio.babyenlightenment.dialog.SelectAgeDialog;
import com.rallalio.babyenlightenment.entity.DataTypeEntity;
import com.rallalio.babyenlightenment.entity.DetailsEntity;
import com.rallalio.babyenlightenment.http.HttpData;
import com.rallalio.babyenlightenment.service.PlayEvent;
import com.rallalio.babyenlightenment.service.PlayService;
import com.rallalio.babyenlightenment.utils.SPUtils2;
import com.yc.basis.http.BaseHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//categories -> albums -> episodes; an episode plays its album
public class MainActivity extends BaseFloatViewQmActivity {

    //the lists shown so far, the last one on screen
    private final List<List<?>> levels = new ArrayList<>();
    /**
     * Holds only display names; the entities behind each row stay in levels, at the same
     * positions.
     */
    private ArrayAdapter<String> adapter;
    /**
     * The album picked at level two, kept so that a later episode click can give its pid to
     * PlayService.
     */
    private DetailsEntity album;

    private final BaseHttpListener loader = new BaseHttpListener() {
        @Override
        public void success(Object object) {
            // Assumes each HttpData answer is a list; it becomes the new top level, one level
            // deeper than before.
            levels.add((List<?>) object);
            showLevel();
        }

        // A failed request leaves the stack alone, so the list already on screen stays put.
        @Override
        public void error(String error) {
        }
    };

    @Override
    protected void initData() {
        setContentView(R.layout.activity_main);
        super.initData();
        // 0 is what SPUtils2.getAge returns before any age has been saved, so the dialog appears
        // only on first start.
        if (SPUtils2.getAge() == 0) {
            new SelectAgeDialog(this).myShow();
        }
        findViewById(R.id.tv_main_login).setOnClickListener(view -> LoginDialog.login(this));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_main);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(position));
        // Loads the first level; the list stays empty until this answer arrives on the listener.
        HttpData.classList(0, loader);
    }

    private void showLevel() {
        adapter.clear();
        // The category level holds DataTypeEntity items and deeper levels hold DetailsEntity
        // items; any other type would fail the cast.
        for (Object item : levels.get(levels.size() - 1)) {
            adapter.add(item instanceof DataTypeEntity ? ((DataTypeEntity) item).name : ((DetailsEntity) item).name);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(int position) {
        Object item = levels.get(levels.size() - 1).get(position);
        // The size tells the depth. Size 1 means categories are shown, size 2 means albums, and
        // size 3 means episodes.
        if (levels.size() == 1) {
            HttpData.albumList(((DataTypeEntity) item).id, 1, loader);
        } else if (levels.size() == 2) {
            album = (DetailsEntity) item;
            HttpData.videoList(album.pid, 1, album.photo, loader);
        } else {
            PlayService.mData.clear();
            // Index 2 is the episode list, the same one whose row was clicked; the cast is
            // unchecked, hence the annotation on the method.
            PlayService.mData.addAll((List<DetailsEntity>) levels.get(2));
            PlayService.playIndex = position;
            PlayService.albumId = album.pid;
            startService(new Intent(this, PlayService.class));
            // The event goes out after startService, so the service is already asked to start when
            // the play request is posted.
            EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with episodes shown the size is 3, so back drops to 2 and redraws the albums;
        // at size 1 the activity handles back itself.
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            showLevel();
        } else {
            super.onBackPressed();
        }
    }
}
