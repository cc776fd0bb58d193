/*
 * Two server targets; GooglePaySettings stores Production as true and Sandbox as false.
 */
package app.googlepay;

public enum Environment {
    Sandbox,
    Production
}
