package d.b.a.a.b;

/**
 * Stand-in for the setup error of the unidentified SDK d.b.a.a (see d.b.a.a.a).
 */
public class a extends Exception {
}
