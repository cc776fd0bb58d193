package com.google.android.gms.tagmanager;

/**
 * Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager, not served by any registry). The app
 * only keeps one (gtm.ContainerHolderSingleton) and calls none of its members.
 */
public interface ContainerHolder {
}
