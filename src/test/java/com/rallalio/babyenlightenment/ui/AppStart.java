/*
 * Launches MainActivity under Robolectric and waits for the category list to fill from the content
 * API named by bbt.api. It then prints each category name and asserts nothing. The wait is capped
 * by idleUntil at 1000 rounds of 10 ms idling plus a 10 ms sleep, about 20 seconds.
 */
package com.rallalio.babyenlightenment.ui;

import android.widget.ListView;

import com.rallalio.babyenlightenment.ContentApi;
import com.rallalio.babyenlightenment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

//the app's start under Robolectric, not a test: mvn test -Dtest=AppStart -Dbbt.api=<the content API stand-in>
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_main);
        // If the API never answers, the loop gives up and the output reports 0 categories.
        ContentApi.idleUntil(() -> list.getCount() > 0);
        System.out.println("MainActivity shows " + list.getCount() + " categories:");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
