/*
 * Lets the user pick a camera-schedule time zone from the list and current zone passed in the
 * arguments. It reports the choice to the host only when leaving, by Up or Back. The host context
 * must implement the listener, the action bar controller and the back-press registry. The fragment
 * registers as a back-press handler and is removed from the registry again later.
 */
package com.amazon.comppai.settings.schedule.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.adapters.TimeZoneAdapter;
import com.amazon.comppai.settings.schedule.listeners.TimeZonePickerListener;
import com.amazon.comppai.settings.schedule.models.TimeZoneItem;
import com.amazon.comppai.settings.schedule.viewmodels.TimeZonePickerViewModel;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.navigation.ActionBarController;
import com.amazon.comppai.ui.common.views.navigation.BackPressHandler;
import com.amazon.comppai.utils.Logger;

import java.util.ArrayList;

public class CameraSettingsTimeZonePickerFragment extends BaseFragment implements BackPressHandler {

    private static final String TAG = "CameraSettingsTimeZonePickerFragment";

    private static final String ARG_TIME_ZONES = "arg.time_zones";
    private static final String ARG_CURRENT_TIME_ZONE = "arg.current_time_zone";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private TimeZonePickerViewModel presenter;

    private TimeZonePickerListener listener;
    private ActionBarController actionBarController;
    private TimeZoneAdapter adapter;

    /**
     * The list and current zone travel in the argument bundle, which a(Bundle) reads back through
     * k().
     */
    public static Fragment newInstance(ArrayList<TimeZoneItem> timeZoneList, TimeZoneItem currentTimeZone) {
        Fragment fragment = new CameraSettingsTimeZonePickerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TIME_ZONES, timeZoneList);
        args.putParcelable(ARG_CURRENT_TIME_ZONE, currentTimeZone);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // A host that lacks any of the three interfaces gets the ClassCastException logged and
        // then rethrown.
        try {
            listener = (TimeZonePickerListener) context;
            actionBarController = (ActionBarController) context;

            ((BackPressHandler.Registry) context).addBackPressHandler(this);
        } catch (ClassCastException e) {
            Logger.error(TAG, "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public void f() {
        super.f();
        ((BackPressHandler.Registry) o()).removeBackPressHandler(this);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        e(true);

        ArrayList<TimeZoneItem> timeZones = k().getParcelableArrayList(ARG_TIME_ZONES);
        TimeZoneItem currentTimeZone = k().getParcelable(ARG_CURRENT_TIME_ZONE);
        // The view model receives the listener that was cast from the context in a(Context).
        presenter = new TimeZonePickerViewModel(n(), timeZones, currentTimeZone, listener);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateBinding(inflater, container, R.layout.fragment_camera_settings_timezone_picker, presenter);
        ButterKnife.a(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        adapter = new TimeZoneAdapter(n(), presenter);
        // The adapter is loaded once here, and the callback below reloads it whenever the groups
        // property changes.
        adapter.setTimeZoneGroups(presenter.getTimeZoneGroups());
        recyclerView.setAdapter(adapter);
        presenter.a(new android.a.g.a_2() {
            @Override
            public void a(android.a.g sender, int propertyId) {
                // 51 is the binding id of the time zone groups property
                if (propertyId == 51) {
                    adapter.setTimeZoneGroups(presenter.getTimeZoneGroups());
                }
            }
        });

        recyclerView.a(adapter.getItemDecoration());

        return rootView;
    }

    @Override
    public void B() {
        super.B();
        actionBarController.setTitle(R.string.settings_schedule_timezone_picker_title);
    }

    @Override
    public boolean a(MenuItem item) {
        // Because && binds tighter than ||, Up is consumed only when a changed selection was
        // reported; every other case goes to super.a.
        return item.getItemId() == android.R.id.home && notifySelectedTimeZone() || super.a(item);
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Back is consumed only when w() holds and a selection was reported; otherwise it is left
        // for other handlers.
        return w() && notifySelectedTimeZone();
    }

    private boolean notifySelectedTimeZone() {
        // The listener is told only when the view model exists, is not busy and holds a changed
        // selection, so an unchanged pick sends nothing.
        if (presenter != null && !presenter.isBusy() && presenter.hasSelectionChanged()) {
            listener.onTimeZoneSelected(presenter.getSelectedTimeZone());
            return true;
        } else {
            return false;
        }
    }
}
