package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.senju.ios.iphone.ilauncher.R;

/**
 * Base for the settings screens. Every layout must contain btn_back and toolbar_title, and
 * subclasses supply the title's string resource through getToolbarTitle.
 */
public abstract class BaseFragment extends Fragment {
    protected TextView toolbarTitle;

    @Override
    public abstract View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle);

    private void onBackClick(View view) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        LinearLayout btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this::onBackClick);

        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getToolbarTitle());
    }

    public abstract int getToolbarTitle();

    /** Names the host activity after this screen, before its views are looked up. */
    protected void prepareView() {
        requireActivity().setTitle(getToolbarTitle());
    }
}
