/*
 * Shows a full-screen map on top of BDMapActivity, whose mapController drives the map. onCreate
 * inflates the layout, routes the title bar and map buttons to this activity's onClick, then hands
 * the MapView to initMapController. onClick sends each button id to a traffic toggle, zoom in or
 * out, recentring on the current position, or the search screen.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

public class NavigationActivity extends BDMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        initViews();
        // The MapView exists only after setContentView, so controller setup comes last.
        initMapController((MapView) findViewById(R.id.bmapView));
    }

    private void initViews() {
        initTopBar();
        findViewById(R.id.map_requesttrafic).setOnClickListener(this);
        findViewById(R.id.map_zoom_add).setOnClickListener(this);
        findViewById(R.id.map_zoom_less).setOnClickListener(this);
        findViewById(R.id.map_requestLoc).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);

    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.navigation);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.layout_titlebar_right).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first; the branches below then act on the ids this screen
        // owns.
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        } else if (v.getId() == R.id.map_requesttrafic) {
            mapController.tootgleTraficTurn();
        } else if (v.getId() == R.id.map_zoom_add) {
            mapController.zoomInMap();
        } else if (v.getId() == R.id.map_zoom_less) {
            mapController.zoomOutMap();
        } else if (v.getId() == R.id.map_requestLoc) {
            mapController.toCurrent();
        } else if (v.getId() == R.id.layout_search) {
            // Search needs a known position: until BDMapController.locationInfo is set, the user
            // gets only a toast and no screen opens.
            if (BDMapController.locationInfo == null) {
                showToast(getString(R.string.getting_curr_location));
            } else {
                Intent intent = new Intent(this, MapSearchActivity.class);
                startActivity(intent);
            }
        }
    }

}
