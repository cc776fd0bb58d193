/*
 * Text type returned by LoginResult.getDetail; it holds no fields.
 */
package app.order.detail;

public class DetailText {
    public DetailText() {
    }

    public String getText() {
        throw null;
    }

}
