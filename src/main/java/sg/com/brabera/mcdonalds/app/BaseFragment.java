package sg.com.brabera.mcdonalds.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment class.
 *
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public final void onResume() {
        super.onResume();
        if (McDonaldsApplication.isStartupDone()) {
            refreshContent();
        } else {
            McDonaldsApplication.restartToStartup(getActivity());
        }
    }

    /**
     * Creates the content view for this fragment.
     *
     * @return Fragment's content
     */
    protected View createView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (McDonaldsApplication.isStartupDone()) {
            loadProducts(savedInstanceState);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        if (!getActivity().isFinishing()) {
            // Only inflate the content if the activity is not finishing
            return createView(inflater, container, savedInstanceState);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called from onCreate once the application startup is done.
     *
     * @param savedInstanceState Saved instance state
     */
    protected void loadProducts(Bundle savedInstanceState) {
    }

    /**
     * Called from onResume once the application startup is done.
     */
    protected void refreshContent() {
    }

}
