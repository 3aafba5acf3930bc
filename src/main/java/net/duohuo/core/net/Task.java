/*
 * Callback for one request; deliver saves the result before calling onResult.
 */
package net.duohuo.core.net;

public abstract class Task<T extends Result> {
    private T result;

    public abstract void onResult(T result);

    public T getResult() {
        return result;
    }

    public void deliver(T result) {
        // Saved first, so getResult already works inside onResult.
        this.result = result;
        onResult(result);
    }
}
