package session;

/** Receives session events. */
public interface Consumer {
}
