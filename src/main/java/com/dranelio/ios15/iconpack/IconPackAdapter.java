/*
 * Shows a list of icon choices in a RecyclerView and reports the one the user taps. Each row is
 * inflated from icon_pack_item and filled by IconViewHolder.bind from the IconInfo at its
 * position. A click goes from the holder through notifyItemSelected to the listener set with
 * setOnIconSelectedListener.
 */
package com.dranelio.ios15.iconpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.senju.ios.iphone.ilauncher.R;

import java.util.List;

class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.IconViewHolder> {
  private final Context context;
  /**
   * Kept as passed in, not copied; the count and every bind read straight from this list.
   */
  private final List<EditIconActivity.IconInfo> items;
  private OnIconSelectedListener listener;

  IconPackAdapter(Context context, List<EditIconActivity.IconInfo> items) {
    this.context = context;
    this.items = items;
  }
  
  /**
   * pos comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while the item is
   * being removed or laid out. Such clicks, and clicks while no listener is set, are ignored.
   */
  private void notifyItemSelected(int pos) {
    if (listener == null || pos == RecyclerView.NO_POSITION) return;
	
    listener.onIconSelected(items.get(pos));
  }

@Override
  public void onBindViewHolder(IconPackAdapter.IconViewHolder viewHolder, int pos) {
    viewHolder.bind(items.get(pos));
  }

@Override
  public int getItemCount() {
    return items.size();
  }

@Override
  public IconPackAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent only supplies
    // layout params.
    final View view = LayoutInflater.from(context).inflate(R.layout.icon_pack_item, parent, false);
    return new IconViewHolder(view);
  }
  
  public void setOnIconSelectedListener(OnIconSelectedListener listener) {
    this.listener = listener;
  }
  
  interface OnIconSelectedListener {
    void onIconSelected(EditIconActivity.IconInfo item);
  }
  
  public class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView iconView;
	private final TextView titleView;
	
    IconViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      // The row layout must use the platform icon and title ids, or these fields are null and bind
      // throws.
      iconView = itemView.findViewById(android.R.id.icon);
      titleView = itemView.findViewById(android.R.id.title);
    }
    
    public void bind(EditIconActivity.IconInfo item) {
	  // An entry whose package is this app itself shows the stock label and splash drawable
	  // instead of its own label and icon.
	  if (item.packageName.equals(context.getPackageName())) {
		titleView.setText(context.getString(R.string.stock_icon));
		iconView.setImageDrawable(context.getDrawable(R.drawable.ic_splash));
      } else {
		titleView.setText(item.label);
		iconView.setImageDrawable(item.icon);
      }
    }
	
	@Override
	public void onClick(View view) {
		notifyItemSelected(getAdapterPosition());
	}
  }
}
