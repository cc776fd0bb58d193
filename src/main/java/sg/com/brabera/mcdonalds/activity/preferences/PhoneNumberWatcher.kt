/*
 * Passes a text field's whole current text to PdpaConsentFragment.setPhoneNumber after each edit,
 * once the change has been applied.
 */
package sg.com.brabera.mcdonalds.activity.preferences

import android.text.Editable
import android.text.TextWatcher

import sg.com.brabera.mcdonalds.activity.privacy.PdpaConsentFragment

class PhoneNumberWatcher(private val consentFragment: PdpaConsentFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        consentFragment.setPhoneNumber(s.toString())
    }

    /**
     * Empty because TextWatcher requires both in-progress callbacks, but only the final text from
     * afterTextChanged is forwarded.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
