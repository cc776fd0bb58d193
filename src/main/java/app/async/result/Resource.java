/*
 * Mutable holder for an asynchronous outcome: a done flag, an error and a value, each set on its
 * own with no synchronization, so readers must not assume the three stay consistent with each
 * other.
 */
package app.async.result;

public final class Resource<T> {
    private boolean done;
    private Throwable error;
    private T value;

    public final T getValue() {
        return this.value;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void setValue(T value) {
        this.value = value;
    }

    public final void setError(Throwable error) {
        this.error = error;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }
}
