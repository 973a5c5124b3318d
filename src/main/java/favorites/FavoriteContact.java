package favorites;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * Holder for one starred contact. The photo may be null, and the adapter then draws letter
 * initials instead.
 */
public class FavoriteContact {

  private String phone;

  private String name;

  private Bitmap photo;

  public String getPhone() {
    return phone;
  }

  public String getName() {
    return name;
  }

  public Bitmap getPhoto() {
    return photo;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhoto(Bitmap photo) {
    this.photo = photo;
  }

  /** The same name and number make the same contact, as when it is kept in two accounts. */
  @Override
  public boolean equals(Object o) {
    return o instanceof FavoriteContact && Objects.equals(name, ((FavoriteContact) o).name)
        && Objects.equals(phone, ((FavoriteContact) o).phone);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, phone);
  }
}
