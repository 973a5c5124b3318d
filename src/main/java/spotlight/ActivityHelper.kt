/*
 * A static helper that looks up the toolbar view and installs it as the support action bar, but
 * only for an AppCompat activity that has one; in every other case it does nothing.
 */
package spotlight

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.senju.ios.iphone.ilauncher.R

/**
 * Gives a screen of the app's no-action-bar themes its bar: the layout's `toolbar` becomes the
 * action bar, with the activity's title and options menu.
 */
class ActivityHelper {
    companion object {
        fun setup(activity: Activity) {
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            if (activity is AppCompatActivity && toolbar != null) {
                activity.setSupportActionBar(toolbar)
            }
        }
    }
}
