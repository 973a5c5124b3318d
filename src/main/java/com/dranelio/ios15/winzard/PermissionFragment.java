/*
 * Runs one setup step in which the user switches on groups of Android permissions and then passes
 * the matching permission names to a listener. A tap on a row container flips that row's toggle.
 * The continue button turns the current toggle states into a list through
 * collectSelectedPermissions. The view fields are filled in bindViews, called from onCreateView,
 * so onClick and the collection only work once the layout is inflated. The listener is a plain
 * field set from outside with setCallback and is not kept in the arguments, so a restored instance
 * has none until its host sets it again.
 */
package com.dranelio.ios15.winzard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives the chosen permission names. The list is empty when no toggle is on.
     */
    public interface PermissionSelectionListener {
        void onPermissionsSelected(List<String> permissions);
    }

    private RelativeLayout lnStorageContainer;
    private ToggleButton swStorage;
    private RelativeLayout lnCalendarContainer;
    private ToggleButton swCalendar;
    private RelativeLayout lnLocationContainer;
    private ToggleButton swLocation;
    private RelativeLayout lnContactContainer;
    private ToggleButton swContact;
    private RelativeLayout lnPhoneContainer;
    private ToggleButton swPhone;
    private TextView btnContinue;

    /**
     * Null until setCallback runs. While it is null, the continue button does nothing.
     */
    private PermissionSelectionListener callback;

    /**
     * Builds the list in a fixed order: storage, calendar, location, contacts, phone. Storage and
     * phone add one name each and every other group adds two, so the list has at most eight
     * entries. For example, with only calendar and phone on, the result is READ_CALENDAR,
     * WRITE_CALENDAR, CALL_PHONE.
     */
    private ArrayList<String> collectSelectedPermissions() {
        ArrayList<String> selectedPermissions = new ArrayList<>();
        if (swStorage.isChecked()) {
            selectedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (swCalendar.isChecked()) {
            selectedPermissions.add(Manifest.permission.READ_CALENDAR);
            selectedPermissions.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (swLocation.isChecked()) {
            selectedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            selectedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (swContact.isChecked()) {
            selectedPermissions.add(Manifest.permission.READ_CONTACTS);
            selectedPermissions.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (swPhone.isChecked()) {
            selectedPermissions.add(Manifest.permission.CALL_PHONE);
        }
        return selectedPermissions;
    }

    /**
     * Looks up each row and toggle by id and registers this fragment as the click listener for the
     * five rows and the continue button. The toggles get no listener here, so tapping a toggle
     * directly changes its own state without going through onClick.
     */
    private void bindViews(View view) {
        lnStorageContainer = view.findViewById(R.id.ln_storage_container);
        swStorage = view.findViewById(R.id.sw_storage);
        lnCalendarContainer = view.findViewById(R.id.ln_calendar_container);
        swCalendar = view.findViewById(R.id.sw_calendar);
        lnLocationContainer = view.findViewById(R.id.ln_location_container);
        swLocation = view.findViewById(R.id.sw_location);
        lnContactContainer = view.findViewById(R.id.ln_contact_container);
        swContact = view.findViewById(R.id.sw_contact);
        lnPhoneContainer = view.findViewById(R.id.ln_phone_container);
        swPhone = view.findViewById(R.id.sw_phone);
        btnContinue = view.findViewById(R.id.btn_continue);
        lnStorageContainer.setOnClickListener(this);
        lnCalendarContainer.setOnClickListener(this);
        lnLocationContainer.setOnClickListener(this);
        lnContactContainer.setOnClickListener(this);
        lnPhoneContainer.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Creates the fragment with an empty arguments bundle. The listener still has to be set with
     * setCallback before continue has any effect.
     */
    public static PermissionFragment newInstance() {
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        permissionFragment.setArguments(bundle);
        return permissionFragment;
    }

    public void setCallback(PermissionSelectionListener callback) {
        this.callback = callback;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // A row tap inverts its toggle, so two taps return it to the previous state. Only the
        // continue button reads the toggles, and it builds a fresh list on every press.
        switch (view.getId()) {
            case R.id.btn_continue: {
                if (callback != null) {
                    callback.onPermissionsSelected(collectSelectedPermissions());
                }
                break;
            }
            case R.id.ln_calendar_container: {
                swCalendar.setChecked(!swCalendar.isChecked());
                break;
            }
            case R.id.ln_storage_container: {
                swStorage.setChecked(!swStorage.isChecked());
                break;
            }
            case R.id.ln_location_container: {
                swLocation.setChecked(!swLocation.isChecked());
                break;
            }
            case R.id.ln_contact_container: {
                swContact.setChecked(!swContact.isChecked());
                break;
            }
            case R.id.ln_phone_container: {
                swPhone.setChecked(!swPhone.isChecked());
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment manager adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_setup_wizard_3, container, false);
        bindViews(view);
        return view;
    }
}
