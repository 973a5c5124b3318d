/*
 * Queries the phone rows of starred contacts on a background thread and hands the resulting list
 * to a listener on the main thread. Each row becomes a FavoriteContact holding a name, a number
 * and an optional thumbnail bitmap. A row equal to one already collected is dropped. The cursor is
 * closed after reading, or in onCancelled if the task is cancelled.
 */
package favorites;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoadFavoriteContactTask extends AsyncTask<Void, Void, List<FavoriteContact>> {

  private Context context;
  private ContactsLoadedListener callback;
  private Cursor cursor;
  private ArrayList<FavoriteContact> contacts = new ArrayList<FavoriteContact>();

  LoadFavoriteContactTask(Context context,
      ContactsLoadedListener callback) {
    this.context = context;
    this.callback = callback;

    contacts.clear();
  }

  @Override
  protected List<FavoriteContact> doInBackground(Void... voids) {
    Log.d("LoadFavoriteContactTask", "doInBackground");
    // Rows come one per phone number, sorted by display name. A contact with two numbers therefore
    // yields two entries, while the same name and number stored in two accounts collapses into
    // one.
    cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, "starred='1'", null,
        Phone.DISPLAY_NAME + " ASC");
    contacts.clear();
    if (cursor != null) {
      Log.d("LoadFavoriteContactTask", "count = " + cursor.getCount());
      FavoriteContact contact = null;
      while (cursor.moveToNext()) {
        Bitmap photo = null;
        String name = cursor
            .getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
        String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        String imageUri = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI));
        try {
          if (imageUri != null) {
            // The thumbnail is decoded here, off the main thread. On an IOException the photo
            // stays null, and the adapter then draws initials instead.
            photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                Uri.parse(imageUri));
          } else {
            Log.d("LoadFavoriteContactTask", "No Image URI");
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        contact = new FavoriteContact();
        contact.setName(name);
        contact.setPhoto(photo);
        contact.setPhone(number);
        // contains scans the whole list using FavoriteContact.equals, so deduplication time grows
        // with the square of the row count.
        if (contacts.contains(contact)) {
          continue;
        }
        contacts.add(contact);
      }
    } else {
      Log.d("LoadFavoriteContactTask", "Close Cursor");
    }

    // Any exception while closing is printed, and the collected list is still returned.
    try {
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return contacts;
  }

  @Override
  protected void onPostExecute(List<FavoriteContact> contacts) {
    super.onPostExecute(contacts);

    // The framework calls onPostExecute only for a task that was not cancelled, so a task replaced
    // in reloadContacts never reaches the listener.
    callback.onContactsLoaded(contacts);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();

    if (cursor != null) {
      try {
        cursor.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    contacts.clear();
  }

  public interface ContactsLoadedListener {

    void onContactsLoaded(List<FavoriteContact> contacts);
  }
}
