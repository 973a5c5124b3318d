/*
 * Shows the settings list as widget rows plus one -1 header that splits enabled widgets above it
 * from hidden ones below. Rows above get a remove icon and a visible drag handle; rows below get
 * an add icon and no handle. Touching a handle starts a drag through the helper from
 * setItemTouchHelper, and moves come back through onItemMove, which changes the list in place.
 * Tapping the add or remove button moves the row to the header's position. The list from setItems
 * is kept by reference, so the caller sees the new order.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import java.util.List;

import theme.ThemeUtil;

public class WidgetAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> implements DragCallback.OnItemMoveListener {
    /**
     * Null until setItems; getItemCount returns 0 then. onItemMove changes this same list.
     */
    private List<WidgetItem> items;
    /**
     * Must be set before any handle is touched, since the touch listener calls startDrag on it.
     */
    private ItemTouchHelper itemTouchHelper;
    private Context context;



    public WidgetAdapter(Context context) {
        this.context = context;
    }

    /**
     * touch helper 用于控制拖动
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setItems(List<WidgetItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.nameText.setText(this.items.get(position).getTitle());
                if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
                    itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.widget_text_on_dark));
                } else {
                    itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.widget_text_on_light));
                }
                // Widget type 3 gets an icon built by DateIconDrawable at bind time instead of the
                // stored drawable.
                if (this.items.get(position).getWidgetType() == 3) {
                    Drawable icon = com.dranelio.ios15.pixelify.DateIconDrawable.builder().strokeStep().strokeWidth(0).factory().create(context,"EEE", Color.parseColor("#EFEFEF"), AppUtils.dpToPx(5, context));
                    itemHolder.iconView.setImageDrawable(icon);
                } else {
                    Glide.with(holder.itemView).load(this.items.get(position).getIcon()).into(itemHolder.iconView);
                }
                itemHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Starts the drag as soon as the finger goes down, the only way drags
                        // begin since DragCallback turns off long-press drag. Returning false
                        // leaves the event to other handlers.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });

                itemHolder.addIconContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the row to the header's index. With [weather, suggestion, header,
                        // favorites], tapping suggestion moves 1 to 2, giving [weather, header,
                        // suggestion, favorites], so it becomes hidden; tapping favorites instead
                        // moves 3 to 2, giving [weather, suggestion, favorites, header], so it
                        // becomes the last enabled one.
                        onItemMove(holder, null, holder.getAdapterPosition(), findSeparatorPosition());
                    }
                });

                // At bind time the icon and handle follow the row's side of the header.
                if (position < findSeparatorPosition()) {
                    itemHolder.addIconView.setImageResource(R.drawable.ic_widget_remove);
                    itemHolder.handleView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.addIconView.setImageResource(R.drawable.ic_widget_add);
                    itemHolder.handleView.setVisibility(View.GONE);
                }
            } else {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.titleText.setText(this.items.get(position).getTitle());
                boolean isDarkMode = ThemeUtil.DarkModeHelper.isDarkMode(2);
                int textColor;
                if (isDarkMode) {
                    textColor = context.getResources().getColor(R.color.widget_text_on_dark);
                } else {
                    textColor = context.getResources().getColor(R.color.widget_text_on_light);
                }
                headerHolder.titleText.setTextColor(textColor);
            }

    }

    // Position of the -1 header that separates shown widgets from hidden ones.
    private int findSeparatorPosition() {
        // Scanning starts at 1, so 0 is returned both when the header is at position 0 and when
        // there is none; with 0, every row binds as hidden.
        for (int i = 1; i < this.items.size(); i++) {
           if (this.items.get(i).getWidgetType() == -1) {
               return i;
           }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 header gets view type 2; all other items, and any unknown type in
        // onCreateViewHolder, use the row layout.
        if (items.get(position).getWidgetType() == -1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        RecyclerView.ViewHolder holder;
        View view;
        switch(viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.item_main,viewGroup,false);
                holder = new ItemViewHolder(view);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.item_header,viewGroup,false);
                holder = new HeaderViewHolder(view);
                break;
            default:
                view = layoutInflater.inflate(R.layout.item_main,viewGroup,false);
                holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * 对实体进行位置变化
     *
     * @param source 已有的holder
     * @param target 即将变化位置的holder
     * @param from   已有位置
     * @param to     即将变化的位置
     */
    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target, int from, int to) {
        // The moved item is replaced by a copy with the same fields, including the same Drawable.
        WidgetItem item = items.get(from);
        WidgetItem temp = new WidgetItem(item);
        items.remove(from);
        items.add(to, temp);

        //此方法调用了，View才会真正的移动位置
        notifyItemMoved(from, to);
        if (source instanceof ItemViewHolder) {
            // Computed after the list change, so to is compared with the header's new index. After
            // moving 1 to 2 above, the header is at 1 and 2 is not below 1, so the row gets the
            // add icon and no handle.
            int separatorPosition = findSeparatorPosition();
            if (to < separatorPosition) {
                ((ItemViewHolder) source).addIconView.setImageResource(R.drawable.ic_widget_remove);
                ((ItemViewHolder) source).handleView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) source).addIconView.setImageResource(R.drawable.ic_widget_add);
                ((ItemViewHolder) source).handleView.setVisibility(View.GONE);
            }
        }
    }
}
