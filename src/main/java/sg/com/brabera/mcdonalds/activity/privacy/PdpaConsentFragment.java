package sg.com.brabera.mcdonalds.activity.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sg.com.brabera.mcdonalds.LayoutIds;

/**
 * The PDPA consent section of the profile (fragment my_profile_pdpa_fragment of ProfileSSOActivity).
 */
public class PdpaConsentFragment extends PdpaConsentFragment2 {

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(LayoutIds.reusable_pdpa_consent, container, false);
	}
}
