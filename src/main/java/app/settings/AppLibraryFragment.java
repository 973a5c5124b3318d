/*
 * Settings screen for the app library. It offers an enable switch saved to preferences and a list
 * of library apps whose category can be changed. onAttach fetches the launcher and the update
 * controller, and onViewCreated builds the list and starts a load. Each data call is a suspend
 * call on the controller, driven by a Continuation that resumes on the main dispatcher. A tap on a
 * row opens the options dialog. A chosen category then runs through moveAppToCategory, saveApp and
 * loadApps in that order, each step started from the previous step's continuation.
 */
package app.settings;

import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.AppLibraryContainerView;
import com.dranelio.ios15.applibrary.AppLibraryUpdateController;
import com.dranelio.ios15.applibrary.adapter.AppLibrarySettingAdapter;
import com.dranelio.ios15.applibrary.model.LibraryApp;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.dranelio.ios15.util.SuspendCalls;
import com.senju.ios.iphone.ilauncher.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import dialog.AppOptionsDialog;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class AppLibraryFragment extends BaseFragment {

    /**
     * Shared with the adapter and the options dialog. Loads refill it in place instead of
     * replacing it, so both keep seeing current data.
     */
    private final ArrayList<LibraryAppDto> apps = new ArrayList<>();
    private AppLibrarySettingAdapter adapter;
    private Launcher launcher;
    private ProgressBar progressBar;
    private AppLibraryUpdateController controller;

    /**
     * The clicked view's tag must hold an AppInfo, or the cast throws. The dialog callback moves
     * the chosen app to a category and saves it through moveAppToCategory. The dialog is shown only when
     * a fragment manager is available.
     */
    private void showAppDialog(LibraryAppDto item, View view) {
        AppInfo app = (AppInfo) view.getTag();
        FragmentManager fragmentManager = getFragmentManager();
        final DialogFragment dialog = new AppOptionsDialog(getContext(), apps, item, app, (packageName, categoryId) -> {
            moveAppToCategory(packageName, categoryId);
        });
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "appOptions");
        }
    }

    /**
     * The progress bar stays visible until a result arrives, and it stays up indefinitely when
     * there is no controller.
     */
    private void loadApps() {
        progressBar.setVisibility(View.VISIBLE);
        if (controller != null) {
            // Resumes on the main thread, as given by getContext below, so it may touch the
            // progress bar and the adapter directly.
            Continuation<List<? extends LibraryAppDto>> done = new Continuation<List<? extends LibraryAppDto>>() {
                @Override
                public void resumeWith(Object o) {
                    progressBar.setVisibility(View.GONE);
                    ArrayList<LibraryAppDto> appDtoArrayList = (ArrayList<LibraryAppDto>) o;
                    // Rows are ordered with CategoryIdComparator before the shared list is
                    // refilled.
                    Collections.sort(appDtoArrayList, new AppLibraryContainerView.CategoryIdComparator());
                    apps.clear();
                    apps.addAll(appDtoArrayList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }
            };
            SuspendCalls.resumeIfDone(controller.getAllData(done), done);
        }
    }

    /**
     * Looks up the app for the package name, sets its category to categoryId, and then saves it.
     */
    private void moveAppToCategory(String packageName, int categoryId) {
        if (controller != null) {
            Continuation<LibraryApp> done = new Continuation<LibraryApp>() {
                @Override
                public void resumeWith(Object o) {
                    // The record returned by the lookup is changed in place with the categoryId
                    // captured from the enclosing call.
                    LibraryApp libraryApp = (LibraryApp) o;
                    libraryApp.setCategoryId(categoryId);
                    saveApp(libraryApp);
                }

                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }
            };
            SuspendCalls.resumeIfDone(controller.getAppLibraryByPackageName(packageName, done), done);
        }
    }

    private void toggleEnable(ToggleButton toggleButton, View view) {
        // The switch is flipped first, and its new state is what gets stored. A tap on the whole
        // row drives this.
        toggleButton.setChecked(!toggleButton.isChecked());
        AppUtils.getPreferences(getContext()).setAppLibraryEnabled(toggleButton.isChecked());
    }

    /**
     * Arguments are an empty Bundle; the screen reads no arguments.
     */
    public static AppLibraryFragment newInstance() {
        AppLibraryFragment appLibraryFragment = new AppLibraryFragment();
        appLibraryFragment.setArguments(new Bundle());
        return appLibraryFragment;
    }

    /**
     * Once the app is stored, the list is reloaded and the launcher is told so that it
     * can refresh its own view.
     */
    private void saveApp(LibraryApp libraryApp) {
        if (controller != null) {
            Continuation<Unit> done = new Continuation<Unit>() {
                @Override
                public void resumeWith(Object o) {
                    // Reloading shows the progress bar again and refills the list with data that
                    // includes the new category.
                    loadApps();
                    if (launcher != null) {
                        launcher.onAppLibraryChanged();
                    }
                }

                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }
            };
            SuspendCalls.resumeIfDone(controller.updateAppLibrary(libraryApp, done), done);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are set here, before onViewCreated hands launcher to the adapter. Without a
        // controller every load, lookup and save call is skipped.
        launcher = Launcher.getInstance(context.getApplicationContext());
        controller = AppLibraryUpdateController.Companion.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // BaseFragment wires the back button and the toolbar title here, so this layout must
        // contain btn_back and toolbar_title.
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout constraintLayout = view.findViewById(R.id.item_enable);
        final ToggleButton swEnable = view.findViewById(R.id.sw_enable);
        // The switch starts from the stored preference, and row taps change it through
        // toggleEnable.
        swEnable.setChecked(AppUtils.getPreferences(getContext()).isAppLibraryEnabled());
        constraintLayout.setOnClickListener(view1 -> {
            toggleEnable(swEnable, view1);
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.load_all_app_progress);
        // Shown before the first load. loadApps sets it again, and only a finished load hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The adapter gets the launcher from onAttach and the shared apps list.
        adapter = new AppLibrarySettingAdapter(launcher, apps, new AppClickListener() {
            @Override
            public void onAppClick(LibraryAppDto item, View view) {
                showAppDialog(item, view);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        // An options dialog restored after a rotation or process restart gets its context and
        // listener again.
        AppOptionsDialog restored = (AppOptionsDialog) getParentFragmentManager().findFragmentByTag("appOptions");
        if (restored != null) {
            restored.setListener(getContext(), this::moveAppToCategory);
        }

        // Started last, after the adapter exists, because the load's continuation calls
        // notifyDataSetChanged on it.
        loadApps();
    }


    @Override
    public int getToolbarTitle() {
        // String resource shown by BaseFragment in the toolbar.
        return R.string.str_app_library;
    }

    public interface AppClickListener {
        void onAppClick(LibraryAppDto libraryAppDto, View view);
    }
}
