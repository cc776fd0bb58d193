/*
 * Holds one integer constant, gtm_container, assigned once during class initialization.
 */
package sg.com.brabera.mcdonalds;

public final class GtmContainerResources {
    static {
        gtm_container = 2131689472;
    }

    public static final int gtm_container;
}
