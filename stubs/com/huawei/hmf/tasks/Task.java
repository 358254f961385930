// Stand-in for the Huawei HMS task library (not served by any registry): the outcome of an HMS call.
// Here every task is already complete, and it has failed; listeners hear of it when added.
package com.huawei.hmf.tasks;

public final class Task<TResult> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <TResult> Task<TResult> failed(Exception exception) {
        return new Task<>(exception);
    }

    public boolean isSuccessful() {
        return false;
    }

    /** There is no result, since no task succeeds here. */
    public TResult getResult() {
        return null;
    }

    public Exception getException() {
        return exception;
    }

    /** Never called back, since the task has failed. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        listener.onFailure(exception);
        return this;
    }
}
