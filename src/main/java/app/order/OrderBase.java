/*
 * Empty base class with a public no-argument constructor, extended by LoginResult.
 */
package app.order;

public class OrderBase {
    public OrderBase() {
    }
}
