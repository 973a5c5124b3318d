/*
 * Shows starred contacts in a blurred card on the launcher: up to four, or up to eight when
 * expanded. reloadContacts checks the contacts permission and either shows a permission prompt or
 * starts a LoadFavoriteContactTask. That task's result arrives in onContactsLoaded, which stores
 * every contact in allContacts and copies the first slice into visibleContacts, the same list
 * object the adapter reads. The expand arrow flips a stored preference and recomputes that slice.
 * After each layout, the card's offset from the launcher root is measured and combined with the
 * scroll offset, then passed to the blur drawable so the blur matches where the card sits.
 */
package favorites;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.List;

import spotlight.BlurDrawable;
import theme.ThemeUtil;

public class FavoriteContactsWidget extends FrameLayout implements View.OnClickListener,
		LoadFavoriteContactTask.ContactsLoadedListener {

	private Launcher launcher;
	private ImageView moreButton;

	private RecyclerView recyclerView;

	private RelativeLayout noPermissionView;

	@ViewDebug.ExportedProperty(category = "launcher")
	private Drawable blurDrawable;
	private LinearLayout blurBackground;
	private int positionY, offsetX;
	private float scrollOffset;

	private FavoriteContactsAdapter adapter;

	/**
	 * Shared with the adapter by reference. It is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the current contents.
	 */
	private List<FavoriteContact> visibleContacts = new ArrayList<>();

	private List<FavoriteContact> allContacts = new ArrayList<>();
	private LoadFavoriteContactTask loadTask;

	private TextView emptyText;

	public FavoriteContactsWidget(Context context) {
		this(context, null);
	}

	public FavoriteContactsWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FavoriteContactsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void updateVisibleContacts() {
		visibleContacts.clear();

		// The cap is 8 when expanded and 4 otherwise, bounded by how many contacts loaded. With 10
		// contacts the card shows 4 collapsed and 8 expanded; with 3 it shows 3 either way.
		int maxVisible = Math.min(AppUtils.getPreferences(launcher).isFavoritesExpanded() ? 8 : 4, allContacts.size());

		for (int i = 0; i < maxVisible; i++) {
			visibleContacts.add(allContacts.get(i));
		}

		// A full refresh is used because the slice can change in any position, for example when it
		// grows from 4 to 8.
		adapter.notifyDataSetChanged();
	}

	private void initViews(Context context) {
		View view = inflate(context, R.layout.widget_favorites_contact, null);
		// launcher must be set before the blur drawable, the adapter and applyTextColors, since
		// all of them use it. applyTextColors also tints moreButton, so it runs only after the
		// views are found.
		launcher = Launcher.getLauncher(context);

		blurDrawable = launcher.getBlurProvider().createDrawable();

		blurBackground = view
				.findViewById(R.id.blur_background);
		blurBackground.setBackground(blurDrawable);

		moreButton = view.findViewById(R.id.tvShowMore);
		moreButton.setVisibility(View.GONE);
		moreButton.setOnClickListener(this);

		noPermissionView = view
				.findViewById(R.id.ll_favorite_contact_no_permission);
		noPermissionView.setOnClickListener(this);

		recyclerView = view.findViewById(R.id.recycler_view_favorite_contacts);

		emptyText = view.findViewById(R.id.tv_no_favorite_contacts);
		emptyText.setVisibility(View.GONE);

		adapter = new FavoriteContactsAdapter(launcher, visibleContacts);
		// Four columns match the collapsed count, so the expanded eight fill exactly two rows. The
		// view cache of 8 can hold every cell that is ever shown.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(8);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		recyclerView.setAdapter(adapter);

		applyTextColors(view);

		addView(view);
	}

	/**
	 * The blur is sampled at the card's measured position, shifted left by the scroll offset. For
	 * example, offsetX 56 and scrollOffset 20 give an x of 36.
	 */
	private void updateDrawable() {
		((BlurDrawable) blurDrawable).setPositionY(positionY);
		((BlurDrawable) blurDrawable).setPositionX(offsetX - scrollOffset);
	}

	@Override
	public void onContactsLoaded(List<FavoriteContact> contacts) {
		allContacts.clear();
		allContacts.addAll(contacts);
		// The arrow appears only when more than four contacts exist, turned 90 degrees if the
		// expanded preference is set. With four or fewer contacts there is nothing to expand. In
		// that case the empty message replaces the list when nothing loaded.
		if (allContacts.size() > 4) {
			emptyText.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setRotation(AppUtils.getPreferences(launcher).isFavoritesExpanded() ? 90 : 0);
		} else {
			moreButton.setVisibility(View.GONE);
			if (contacts.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
		updateVisibleContacts();
	}

	public void applyTextColors(View view) {
		int tvResource;
		if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
			moreButton.setColorFilter(getResources().getColor(
					R.color.widget_arrow_on_dark),
					PorterDuff.Mode.SRC_ATOP);
			tvResource = R.color.widget_text_on_dark;
		} else {
			moreButton.setColorFilter(
					getResources().getColor(R.color.widget_arrow_on_light),
					PorterDuff.Mode.SRC_ATOP);
			tvResource = R.color.widget_text_on_light;
		}
		int color = launcher.getResources().getColor(tvResource);
		((TextView) view.findViewById(R.id.widget_title)).setTextColor(color);
		((TextView) view.findViewById(R.id.tv_no_permission_title)).setTextColor(color);
		((TextView) view.findViewById(R.id.tv_no_favorite_contacts)).setTextColor(color);
	}

	public void reloadContacts() {
		// Load favorite contacts if permission are granted
		if (!AppUtils.hasContactsPermission(launcher)) {
			noPermissionView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			noPermissionView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);

			// The stored task is cancelled and replaced before each execute, because an AsyncTask
			// can be executed only once. Cancelling also keeps a load still in progress from
			// delivering its result after a newer one has started.
			if (loadTask == null) {
				loadTask = new LoadFavoriteContactTask(launcher, this);
			}

			// Cancel any running load and start over with a fresh task
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = new LoadFavoriteContactTask(launcher, this);
			}

			loadTask.execute();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ll_favorite_contact_no_permission:
			AppUtils.requestContactsPermission(launcher);
			break;
		case R.id.tvShowMore:
			// The arrow is turned from the state before the toggle. Only then is the preference
			// flipped and the slice recomputed from the new value.
			AppUtils.rotateArrow(moreButton, AppUtils.getPreferences(launcher).isFavoritesExpanded());
			AppUtils.getPreferences(launcher).setFavoritesExpanded(!AppUtils.getPreferences(launcher).isFavoritesExpanded());
			updateVisibleContacts();
			break;
		}
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
		updateDrawable();
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
		updateDrawable();
	}

	/**
	 * blur
	 * ---------------------------------------------------------------------------------------------------------
	 */
	private Runnable positionUpdater = new Runnable() {
		@Override
		public void run() {
			int offsetX;
			View currentView = blurBackground;
			offsetX = 0;
			// Sums each view's left edge from blurBackground upward, stopping before the
			// LauncherRootView or at the top of the hierarchy. For example, a background 16px
			// inside a parent that sits at 40px gives 56.
			while (!(currentView instanceof LauncherRootView) && currentView != null) {
				offsetX += currentView.getLeft();
				currentView = (View) currentView.getParent();
			}
			FavoriteContactsWidget.this.offsetX = offsetX;
			positionY = AppUtils.getViewLocation(blurBackground).y;
			updateDrawable();
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The field is typed as a plain Drawable, so its type is checked before its updates are
		// started or stopped along with window attachment.
		if (blurDrawable instanceof BlurDrawable) {
			((BlurDrawable) blurDrawable).startListening();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (blurDrawable instanceof BlurDrawable) {
			((BlurDrawable) blurDrawable).stopListening();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Posted so the positions are read after this layout pass has finished and every
		// ancestor's edges are final.
		post(positionUpdater);
	}
}
