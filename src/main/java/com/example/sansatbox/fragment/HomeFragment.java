/*
 * Shows the home menu as a TV grid and turns a click on a cell into a controller event. Selection
 * changes are passed to the adapter as its selected position. A click maps the cell position to a
 * menu id and sends it through controller.onEvent with event 0. Loading, load results and view
 * clicks are empty here, because the grid gets its cells from HomeGridAdapter and needs no data
 * from the base class.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.HomeGridAdapter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.GridViewTV;

public class HomeFragment extends BaseSettingsFragment implements OnItemClickListener, OnItemSelectedListener {
    private GridViewTV gridView;
    private HomeGridAdapter homeAdapter;
    private View emptyView2 = null;

    @Override
    public int getLayoutId() {
        return R.layout.tv_fragment_home;
    }

    @Override
    public void initViews(View rootView) {
        gridView = (GridViewTV) rootView.findViewById(R.id.home_gridview);
        homeAdapter = new HomeGridAdapter(getActivity());
        gridView.setAdapter(homeAdapter);
        gridView.setDefualtSelect(0);
        gridView.setOnItemClickListener(this);
        gridView.setClickable(true);
        gridView.setOnItemSelectedListener(this);
    }

    @Override
    public void onResume() {
        Logger.debug("redline", "TVFragmentHomeLayout onResume");
        // Play state 0 is set before super.onResume runs, in the same order the music and radio
        // screens use to set their own values.
        playState.setValue(0);
        Logger.debug("redline", "TVFragmentHomeLayout onResume ok");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.debug("redline", "TVFragmentHomeLayout onPause");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Nothing to load, because HomeGridAdapter is built from the activity alone and supplies the
     * cells itself.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onLoadResult(boolean refresh, int type, String key) {

    }

    /**
     * Positions 0 to 6 map to the same id, so position 3 sends onEvent(0, 3, 0). Any other
     * position leaves id at -1, and no event is sent. The error is logged in that case, the same
     * as when controller is null.
     */
    private void openMenuEntry(int position) {
        int id = -1;
        switch (position) {
            case 0:
                id = 0;
                break;
            case 1:
                id = 1;
                break;
            case 2:
                id = 2;
                break;
            case 3:
                id = 3;
                break;
            case 4:
                id = 4;
                break;
            case 5:
                id = 5;
                break;
            case 6:
                id = 6;
                break;
        }
        if (controller != null && id != -1) {
            controller.onEvent(0, id, 0);
        } else {
            Logger.error("-------mCallBack == null");
        }
    }

    /**
     * Each focus move in the grid is copied to the adapter through setSelectedPosition. Clicks are
     * handled separately in onItemClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        ((HomeGridAdapter) parent.getAdapter()).setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.debug("home item click position = " + position);
        openMenuEntry(position);
    }
}
