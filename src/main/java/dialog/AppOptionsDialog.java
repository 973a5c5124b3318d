/*
 * Shows the filtered category names as a list and reports the tapped one together with the app's
 * key. The full constructor builds the choices. When the fragment manager recreates the dialog, it
 * uses the empty constructor instead, and onCreate reads the app and choices back from the Bundle
 * that onSaveInstanceState wrote. Context and listener are not in that Bundle, so setListener must
 * give them again before onCreateDialog runs.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.applibrary.AppLibraryUpdateController;
import com.dranelio.ios15.applibrary.model.AppCategory;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves an app of the App Library to another category: lists the categories an app can be put in
 * (all but its own, Suggestions and Recently Added) and hands the chosen one to the listener.
 */
public class AppOptionsDialog extends DialogFragment {
    public interface OnCategoryChangeListener {
        /** libraryKey is the app's key in the library, "package/class". */
        void onCategoryChanged(String libraryKey, int categoryId);
    }

    private Context context;
    private AppInfo app;
    private OnCategoryChangeListener listener;
    /**
     * Kept in the order of the categories handed to the constructor. The row index the dialog
     * reports is looked up in this list, so it must line up with the order of the names shown.
     */
    private final List<AppCategory> choices = new ArrayList<>();

    /** For the fragment manager, which restores the dialog after a rotation or process restart. */
    public AppOptionsDialog() {
    }

    public AppOptionsDialog(Context context, List<LibraryAppDto> categories, LibraryAppDto current, AppInfo app,
                            OnCategoryChangeListener listener) {
        this.context = context;
        this.app = app;
        this.listener = listener;
        for (LibraryAppDto category : categories) {
            int id = category.getAppCategory().getCategoryId();
            // Drops the app's current category and the two automatic ones. Given ids 1 (current),
            // 2, and the suggestions and recently-added ids, only 2 remains.
            if (id != current.getAppCategory().getCategoryId()
                    && id != AppLibraryUpdateController.Constants.INSTANCE.getSUGGESTIONS_ID()
                    && id != AppLibraryUpdateController.Constants.INSTANCE.getRECENTLY_ADDED_ID()) {
                choices.add(category.getAppCategory());
            }
        }
    }

    /** Given again by AppLibraryFragment to a dialog that the fragment manager restored. */
    public void setListener(Context context, OnCategoryChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A restored dialog takes its app and choices back from the state saved below. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is null only after the empty constructor ran. The Bundle is then expected to hold
        // the keys written in onSaveInstanceState.
        if (app == null) {
            app = new AppInfo(savedInstanceState.getString("title"));
            app.componentName = savedInstanceState.getParcelable("component");
            int[] ids = savedInstanceState.getIntArray("ids");
            String[] names = savedInstanceState.getStringArray("names");
            for (int i = 0; i < ids.length; i++) {
                // The first AppCategory argument is not saved and comes back as 0. Only id and
                // name are read later, by onCreateDialog and the click handler.
                choices.add(new AppCategory(0, ids[i], names[i]));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", app.getTitle());
        outState.putParcelable("component", app.componentName);
        // Ids and names are stored as two parallel arrays of equal length, where index i of one
        // belongs with index i of the other, because onCreate pairs them by position.
        int[] ids = new int[choices.size()];
        String[] names = new String[choices.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = choices.get(i).getCategoryId();
            names[i] = choices.get(i).getCategoryName();
        }
        outState.putIntArray("ids", ids);
        outState.putStringArray("names", names);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getCategoryName();
        }
        return new AlertDialog.Builder(context)
                .setTitle(app.getTitle())
                .setItems(names, (dialog, which) -> listener.onCategoryChanged(
                        app.componentName.getPackageName() + "/" + app.componentName.getClassName(),
                        choices.get(which).getCategoryId()))
                .create();
    }
}
