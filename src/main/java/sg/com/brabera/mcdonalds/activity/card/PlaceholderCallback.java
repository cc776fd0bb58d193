/*
 * Stub TaskCallback built with a null constructor argument; its onComplete throws
 * AbstractMethodError whenever invoked.
 */
package sg.com.brabera.mcdonalds.activity.card;

import sg.com.brabera.mcdonalds.task.TaskCallback;

class PlaceholderCallback extends TaskCallback<Void> {

    protected PlaceholderCallback() {
        super(null);
    }

    protected void onComplete(Throwable error, Void result) {
        throw new AbstractMethodError();
    }

}
