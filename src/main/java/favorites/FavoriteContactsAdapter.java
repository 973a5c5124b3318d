/*
 * Binds a list of favorite contacts to grid cells for the launcher's favorites widget. The list is
 * held by reference, not copied, so whoever changes it must call a notify method before the grid
 * reflects the change. Each cell shows the contact's name in a dark- or light-mode text color. It
 * shows either the stored photo through Glide or a lettered avatar built from the name's initials.
 * Tapping a cell opens the dialer with the contact's number.
 */
package favorites;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.senju.ios.iphone.ilauncher.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;

import java.util.List;

import imageloader.ImageOptionsFactory;
import store.DataStore;
import theme.ThemeUtil;

public class FavoriteContactsAdapter extends RecyclerView.Adapter<FavoriteContactsAdapter.ContactViewHolder> {

  private Launcher launcher;
  private List<FavoriteContact> contacts;
  private final LayoutInflater inflater;
  /**
   * Supplies the scaled row height that onCreateViewHolder gives every cell.
   */
  private final DataStore sizeHelper;

  public FavoriteContactsAdapter(Launcher launcher, List<FavoriteContact> contacts) {
    this.launcher = launcher;
    this.contacts = contacts;

    // Rows are inflated through a themed wrapper of the launcher, so item layouts resolve their
    // attributes against that theme.
    inflater = LayoutInflater.from(ThemeUtil.DarkModeHelper.getThemedContext(launcher, 4));
    sizeHelper = AppUtils.getDataStoreProvider().getDataStore(launcher);
  }

  @Override
  public void onBindViewHolder(ContactViewHolder viewHolder, int position) {
    FavoriteContact contact = contacts.get(position);

    viewHolder.nameView.setText(contact.getName());

    int tvResource = ThemeUtil.DarkModeHelper.isDarkMode(2)
        ? R.color.widget_text_on_dark
        : R.color.widget_text_on_light;
    viewHolder.nameView
        .setTextColor(launcher.getResources().getColor(tvResource));

    // Initials from the first letters of up to two words of the name
    String contactName = contact.getName();
    String initials = "";
    // Splitting on single spaces leaves empty pieces where spaces repeat, and those are skipped.
    // For example, "Jo  Ann Lee" gives "JA", stopping after two letters. A one-word name gives one
    // letter, and an empty name gives an empty string.
    for (String name : contactName.split(" ")) {
      if (name.isEmpty()) {
        continue;
      }
      initials += name.charAt(0);

      if (initials.length() == 2) {
        break;
      }
    }

    // A stored photo is loaded through Glide. Otherwise a 50dp letter drawable is built from the
    // initials, in white.
    if (contact.getPhoto() != null) {
      Glide.with(launcher).load(contact.getPhoto())
          .apply(ImageOptionsFactory.avatarOptions())
          .into(viewHolder.avatarView);
    } else {
      LetterAvatarDrawable roundedDrawable = LetterAvatarDrawable
          .builder()
          .beginConfig()
          .textColor(Color.WHITE)
          .useFont(
              Typeface.createFromAsset(
                  launcher.getAssets(), "fonts/SFProTextMedium.otf"))
          .fontSize(AppUtils.dpToPx(23, launcher))
          .height(AppUtils.dpToPx(50, launcher))
          .width(AppUtils.dpToPx(50, launcher))
          .endConfig()
          .build(initials, launcher
              .getResources()
              .getColor(R.color.avatar_background));
      viewHolder.avatarView.setImageDrawable(roundedDrawable);
    }

    viewHolder.container.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so
            // no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", contact.getPhone(), null));
            launcher.startActivity(callIntent);
          }
        });
  }

  @Override
  public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Inflating against the parent without attaching gives the view layout params generated by the
    // RecyclerView, which the GridLayoutManager.LayoutParams cast below relies on.
    View pageView = inflater
        .inflate(com.senju.ios.iphone.ilauncher.R.layout.item_favorite_contacts_widget, viewGroup, false);
    DeviceProfile grid = launcher.getDeviceProfile();

    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) pageView.getLayoutParams();
    // Every row gets the scaled height of one widget cell from the device profile, so rows line up
    // with the launcher's widget grid.
    int fullHeight = sizeHelper.getScaledSize(grid.getWidgetCellHeight(launcher));
    lp.height = fullHeight;
    pageView.setLayoutParams(lp);
    return new ContactViewHolder(pageView);
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  /**
   * Finds the container, name and avatar views once per created row, so binding never searches the
   * view hierarchy again.
   */
  public static class ContactViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;
    TextView nameView;
    ImageView avatarView;

    public ContactViewHolder(View view) {
      super(view);
      container = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.item_favorites_container);
      nameView = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.favor_name);
      avatarView = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.favor_image);
    }
  }
}
