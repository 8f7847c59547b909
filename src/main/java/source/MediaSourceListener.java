package source;

/** Receives media source events. */
public interface MediaSourceListener {
}
