/*
 * Text type returned by OrderStatus.getDetail; it holds no fields.
 */
package app.order.status;

public class StatusText {
    public StatusText() {
    }

    public String getText() {
        throw null;
    }

}
