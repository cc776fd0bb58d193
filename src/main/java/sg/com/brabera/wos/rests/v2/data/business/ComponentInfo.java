package sg.com.brabera.wos.rests.v2.data.business;

/**
 * A component of a product (see {@link Product#getComponentInfos()}).
 */
public class ComponentInfo {

}
