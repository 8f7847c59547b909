/*
 * Stand-in for the Moloco ad SDK's one-argument function type (an ad service, not rebuilt), under
 * the shrunk name the code uses.
 */
package K7;

public interface e_2 {
    Object invoke(Object p1);
}
