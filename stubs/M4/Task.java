/*
 * Stand-in for the Play services task that the age signals API answers with: a finished task
 * holding either a result or a failure, handed to each listener of that outcome as it is added.
 */
package M4;

public class Task {
    public interface OnSuccessListener {
        void onSuccess(Object result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final Object result;
    private final Exception failure;

    private Task(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static Task forResult(Object result) {
        return new Task(result, null);
    }

    public static Task forFailure(Exception failure) {
        return new Task(null, failure);
    }

    public Task addOnSuccessListener(OnSuccessListener listener) {
        if (failure == null) listener.onSuccess(result);
        return this;
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        if (failure != null) listener.onFailure(failure);
        return this;
    }
}
