package analytics;

/** A listener that a {@link ListenerEvent} is delivered to. */
public interface EventCallback {
}
