/*
 * OrderBase subclass that carries one DetailText, exposed through a getter with no setter.
 */
package app.order.detail;

import app.order.OrderBase;

public class LoginResult extends OrderBase {
    private DetailText detail;

    public LoginResult() { }

    public DetailText getDetail() { return detail; }

}
