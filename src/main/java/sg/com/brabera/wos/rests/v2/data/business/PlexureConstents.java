/*
 * Holds a Services value together with a consent flag for storing and processing. Services may
 * never be null, which both the constructor and the setter check, while the flag has no
 * constraint.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import kotlin.jvm.internal.Intrinsics;

public final class PlexureConstents {
    private Services services;
    private boolean consentToStoreAndProcess;

    public PlexureConstents(Services services, boolean consentToStoreAndProcess) {
        // Throws at once on a null argument, so getServices never returns null.
        Intrinsics.checkNotNullParameter(services, "services");
        this.services = services;
        this.consentToStoreAndProcess = consentToStoreAndProcess;
    }

    public final boolean getConsentToStoreAndProcess() {
        return this.consentToStoreAndProcess;
    }

    public final Services getServices() {
        return this.services;
    }

    public final void setConsentToStoreAndProcess(boolean consentToStoreAndProcess) {
        this.consentToStoreAndProcess = consentToStoreAndProcess;
    }

    public final void setServices(Services services) {
        // Same null check as the constructor, keeping that rule after construction.
        Intrinsics.checkNotNullParameter(services, "<set-?>");
        this.services = services;
    }
}
