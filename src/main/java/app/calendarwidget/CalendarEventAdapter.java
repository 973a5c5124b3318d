/*
 * Binds a list of calendar events to widget rows in a RecyclerView. The adapter keeps the list
 * reference it is given, so the owner changes rows by editing that list and calling
 * notifyDataSetChanged. Each bind fills in the title, a colored timeline bar, an optional location
 * and either a time range or an all-day label. It also sets a tap that opens the event through a
 * view intent and reapplies dark- or light-mode text colors. Row height comes from the launcher's
 * widget height.
 */
package app.calendarwidget;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;
import store.DataStore;
import theme.ThemeUtil;

import java.util.List;

public class CalendarEventAdapter
  extends RecyclerView.Adapter<CalendarEventAdapter.EventViewHolder>
{
  private final LayoutInflater inflater;
  /**
   * This is the same list object the caller passed in. The caller's edits show up after a notify
   * call, and getItemCount reads its size directly.
   */
  private List<CalendarEvent> events;
  private Launcher launcher;
  /**
   * Supplies getScaledSize, which scales the widget height when rows are sized.
   */
  private final DataStore dimensions;

   CalendarEventAdapter(Launcher launcher, List<CalendarEvent> events) {
    this.launcher = launcher;
    this.events = events;
     this.inflater = LayoutInflater.from(ThemeUtil.DarkModeHelper.getThemedContext(launcher, 4));
    this.dimensions = AppUtils.getDataStoreProvider().getDataStore(launcher);
  }

   /**
    * Runs on every bind, so a recycled row takes the colors of the current mode rather than the
    * mode it was first bound in.
    */
   private void applyTextColors(EventViewHolder holder) {
    int textColor;
    if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
      textColor = this.launcher.getResources().getColor(R.color.widget_text_on_dark);
    } else {
      textColor = this.launcher.getResources().getColor(R.color.widget_text_on_light);
    }
     holder.titleView.setTextColor(textColor);
     holder.timeView.setTextColor(textColor);
     holder.locationView.setTextColor(textColor);
   }

  public void onBindViewHolder(EventViewHolder holder, int position)
  {
    final CalendarEvent event = this.events.get(position);

    // TextUtils.isEmpty treats null and "" alike, so both fall back to the no-title string.
    holder.titleView.setText(TextUtils.isEmpty(event.getTitle()) ? this.launcher.getString(R.string.no_title) : event.getTitle());



    // A null color, an empty string or the literal text "null" all use the default event color.
    // Any other value is parsed as a decimal int color, so "-65536" becomes the int -65536.
    if ( event.getColor() == null ||  event.getColor().equals("null") || TextUtils.isEmpty(event.getColor())) {

      holder.timelineView.setBackgroundColor(this.launcher.getResources().getColor(R.color.calendar_event_default));
    }
    else {
      holder.timelineView.setBackgroundColor(Integer.parseInt(event.getColor()));
    }
    String location = event.getLocation();
    // Uses the same three empty cases as the color. GONE means the view takes no space, and it is
    // made visible again explicitly because a recycled row may have hidden it.
    if ((location == null) || (location.equals("null")) || (TextUtils.isEmpty(location))) {
      holder.locationView.setVisibility(View.GONE);
    } else {
      holder.locationView.setVisibility(View.VISIBLE);
      holder.locationView.setText(location);
    }



    // getAllDay returns the raw int, and only the value 1 counts as all-day.
    if (event.getAllDay() == 1) {
      holder.timeView.setText(this.launcher.getResources().getString(R.string.all_day));
    } else {
      // Both ends go through AppUtils.formatTime and are joined as "start - end".
      holder.timeView.setText(String.format("%s - %s", AppUtils.formatTime(event.getStartTime()), AppUtils.formatTime(event.getEndTime())));
    }

    // A new listener is set on every bind, replacing the one from the row's previous event, and it
    // captures the final event bound here.
    holder.container.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // The string id is parsed to a long and appended to the Events content URI, which gives
        // the URI of this single event.
        Intent calendarIntent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(event.getId())));
        // NEW_TASK lets the viewer start in its own task.
        calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(calendarIntent);
      }
    });

     applyTextColors(holder);
  }

  public int getItemCount()
  {
    return this.events.size();
  }

  public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View v = this.inflater.inflate(R.layout.item_calendar_event_widget, parent, false);
    DeviceProfile dp = this.launcher.getDeviceProfile();
    // Inflating against the parent with attachToRoot false gives the view RecyclerView layout
    // params, which this cast relies on.
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)v.getLayoutParams();
    // Each row gets half of the scaled widget height, so two rows fill it. Integer division drops
    // the remainder: a scaled height of 301 gives rows of 150.
    lp.height = (this.dimensions.getScaledSize(dp.getWidgetHeight(this.launcher)) / 2);
    v.setLayoutParams(lp);
    return new EventViewHolder(v);
  }

  /**
   * Looks up the row's child views once per inflated view, so binds reuse them instead of
   * searching again.
   */
  public static class EventViewHolder
    extends RecyclerView.ViewHolder
  {
    RelativeLayout container;
    TextView locationView;
    TextView timeView;
    TextView titleView;
    View timelineView;
    View dividerView;
    public EventViewHolder(View view)
    {
      super(view);
      this.container = view.findViewById(R.id.item_calendar_event_container);
      this.titleView = view.findViewById(R.id.event_title);
      this.locationView = view.findViewById(R.id.event_location);
      this.timeView = view.findViewById(R.id.event_time);
      this.timelineView = view.findViewById(R.id.event_timeline);
      this.dividerView = view.findViewById(R.id.divider);
    }
  }
}
