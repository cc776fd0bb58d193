/*
 * Holds a customer's email and SMS consent values as plain strings, set through the constructor or
 * later through setters; nothing is parsed or validated, so any string, null included, is kept as
 * given.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public final class Services {
    private String email_consent;
    private String sms_consent;

    public Services(String email_consent, String sms_consent) {
        this.email_consent = email_consent;
        this.sms_consent = sms_consent;
    }

    public final String getEmail_consent() {
        return this.email_consent;
    }

    public final String getSms_consent() {
        return this.sms_consent;
    }

    public final void setEmail_consent(String email_consent) {
        this.email_consent = email_consent;
    }

    public final void setSms_consent(String sms_consent) {
        this.sms_consent = sms_consent;
    }
}
