package app.pay.insets.view.host;

public class CallbackHolder {
    // Stub: always throws a NullPointerException.
    public Callback getCallback() {
        throw null;
    }

    /**
     * Declares no methods, so any class can implement it.
     */
    public interface Callback {
    }
}
