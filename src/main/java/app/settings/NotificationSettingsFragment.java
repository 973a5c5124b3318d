/*
 * Shows the notification settings screen, where the badge row and the badge toggle both open the
 * system page for notification-listener access. The toggle's checked state is not stored here:
 * onResume rebuilds it from AppUtils.isNotificationAccessGranted each time the fragment comes
 * back, so returning from the system page shows whether access was actually granted.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

public class NotificationSettingsFragment extends BaseFragment {
    private ConstraintLayout badgeItem;
    private ToggleButton badgeToggle;

    private void onBadgeItemClick(View view) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivity(intent);
    }

    /**
     * A ToggleButton flips its own checked state before this listener runs, and the next onResume
     * sets it back to the real access state.
     */
    private void onBadgeToggleClick(View view) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivity(intent);
    }

    @Override
    public int getToolbarTitle() {
        return R.string.notification;
    }

    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment myFragment = new NotificationSettingsFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG::", "NotificationSettingsFragment");
        View view = inflater.inflate(R.layout.fragment_settings_ios_notification, container, false);
        prepareView();
        badgeItem = view.findViewById(R.id.item_notification_badge);
        badgeToggle = view.findViewById(R.id.sw_notification_badge_status);
        badgeItem.setOnClickListener(v -> onBadgeItemClick(v));
        badgeToggle.setOnClickListener(v -> onBadgeToggleClick(v));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the update if the view was never created or the fragment is no longer attached to
        // a context.
        if (badgeToggle != null && getContext() != null) {
            badgeToggle.setChecked(AppUtils.isNotificationAccessGranted(getContext().getApplicationContext()));
        }
    }
}
