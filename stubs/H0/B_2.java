/*
 * Stand-in for AndroidX core's big-text notification style (not served here), under the shrunk
 * names the code uses: b is the big text.
 */
package H0;

public class B_2 {
    public CharSequence b;
}
