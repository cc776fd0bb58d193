package sg.com.brabera.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Singleton holder to save / retrieve the ContainerHolder object from anywhere
 */
public class ContainerHolderSingleton {
	
    //Container holder.
    private static ContainerHolder containerHolder;
	
	//Private constructor.
    private ContainerHolderSingleton() {
    }

    /**
     * Get the Container Holder
     * @return the ContainerHolder
     */
    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    /**
     * Set the Container Holder
     * @param c the ContainerHolder
     */
    public static void setContainerHolder(ContainerHolder c) {
    	containerHolder = c;
    }
}
