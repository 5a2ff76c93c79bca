/*
 * Checks InformationActivity's news list against the stub server: once loaded, the list holds
 * every news item in the store with the newest first, and clicking that first item opens
 * AppWebView with the item's text as its url extra. A second test points server.base at a local
 * port nobody listens on and waits until the screen's latest dialog is no longer showing.
 */
package com.mellavan.mssclient.home;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.main.information.InformationActivity;
import com.mellavan.mssclient.main.information.bean.Information;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheServersNewsAndOpensOne() throws Exception {
        final InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 0 of the adapter is not a news item, as the count check below shows, so
                // readiness is judged by position 1 holding an Information.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1
                        && list.getAdapter().getItem(1) instanceof Information;
            }
        });

        // newest first
        List<JsonObject> news = server.store().all("news");
        JsonObject newest = news.get(0);
        // Compares releaseDate as strings, so picking the newest relies on the stored dates
        // sharing one format that sorts by text, year first.
        for (JsonObject item : news) {
            if (item.get("releaseDate").getAsString().compareTo(newest.get("releaseDate").getAsString()) > 0) {
                newest = item;
            }
        }
        Information first = (Information) list.getAdapter().getItem(1);
        // One adapter slot more than there are news items, for the leading non-news row.
        assertEquals(news.size(), list.getAdapter().getCount() - 1);
        assertEquals(newest.get("title").getAsString(), first.getTitle());

        // Clicks position 1, the first news item; its text is expected to be the page address sent
        // on.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getText(), opened.getStringExtra("url"));
    }

    @Test
    public void anUnreachableNewsServerLetsGoOfTheScreen() throws Exception {
        // Port 1 on localhost has no listener here, so the request fails at once.
        System.setProperty("server.base", "http://127.0.0.1:1");
        Robolectric.buildActivity(InformationActivity.class).setup();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only when the failure path has dismissed the latest dialog, so the screen
                // is not left blocked behind it.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
