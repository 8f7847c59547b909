/*
 * Stand-in for the Moloco ad SDK's dispose scope (an ad service, not rebuilt), under the shrunk
 * name the code uses.
 */
package H;

public class M_2 {
}
