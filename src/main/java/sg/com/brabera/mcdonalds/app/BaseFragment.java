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
    public final void N0() {
        super.N0();
        if (McDonaldsApplication.isStartupDone()) {
            onResumeDeferred();
        } else {
            McDonaldsApplication.restartToStartup(l());
        }
    }

    /**
     * Creates the content view for this fragment.
     *
     * @return Fragment's content
     */
    protected View createFragmentView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        if (McDonaldsApplication.isStartupDone()) {
            onCreateDeferred(savedInstanceState);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        if (!l().isFinishing()) {
            // Only inflate the content if the activity is not finishing
            return createFragmentView(inflater, container, savedInstanceState);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called from s0 once the application startup is done.
     *
     * @param savedInstanceState Saved instance state
     */
    protected void onCreateDeferred(Bundle savedInstanceState) {
    }

    /**
     * Called from N0 once the application startup is done.
     */
    protected void onResumeDeferred() {
    }

}
