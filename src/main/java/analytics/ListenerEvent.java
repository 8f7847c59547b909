/*
 * Listener-set event that carries an integer eventId and casts each listener it is delivered to
 * into an EventCallback. It implements both the per-listener event and the iteration-finished
 * event, and the second form also receives a FlagSet. In the shown code, neither form of delivery
 * calls anything on the listener beyond getClass().
 */
package analytics;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;

public final class ListenerEvent
    implements ListenerSet.Event, ListenerSet.IterationFinishedEvent {

  /**
   * Selects the branch in invoke(Object). It is fixed at construction and never changes
   * afterwards.
   */
  public final int eventId;

  public ListenerEvent(int eventId) {
    this.eventId = eventId;
  }

  @Override
    public void invoke(Object obj, FlagSet flagSet) {
        EventCallback listener = (EventCallback) obj;
  }

  @Override
    public void invoke(Object obj) {
        EventCallback listener = (EventCallback) obj;
        // Every branch only calls listener.getClass(), which throws NullPointerException for a
        // null listener, so each eventId has the same effect: the cast plus that null check. The
        // listed ids run from 0 to 28 without 12, so 12 and any out-of-range id reach the default
        // branch, which behaves identically.
        switch (eventId) {
            case 0:
                listener.getClass();
                break;
            case 1:
                listener.getClass();
                break;
            case 2:
                listener.getClass();
                break;
            case 3:
                listener.getClass();
                break;
            case 4:
                listener.getClass();
                break;
            case 5:
                listener.getClass();
                break;
            case 6:
                listener.getClass();
                break;
            case 7:
                listener.getClass();
                break;
            case 8:
                listener.getClass();
                break;
            case 9:
                listener.getClass();
                break;
            case 10:
                listener.getClass();
                break;
            case 11:
                listener.getClass();
                break;
            case 13:
                listener.getClass();
                break;
            case 14:
                listener.getClass();
                break;
            case 15:
                listener.getClass();
                break;
            case 16:
                listener.getClass();
                break;
            case 17:
                listener.getClass();
                break;
            case 18:
                listener.getClass();
                break;
            case 19:
                listener.getClass();
                break;
            case 20:
                listener.getClass();
                break;
            case 21:
                listener.getClass();
                break;
            case 22:
                listener.getClass();
                break;
            case 23:
                listener.getClass();
                break;
            case 24:
                listener.getClass();
                break;
            case 25:
                listener.getClass();
                break;
            case 26:
                listener.getClass();
                break;
            case 27:
                listener.getClass();
                break;
            case 28:
                listener.getClass();
                break;
            default:
                listener.getClass();
                break;
        }
    }
}
