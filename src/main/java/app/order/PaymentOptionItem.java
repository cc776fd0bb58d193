/*
 * Plain holder for one data string, read and written through getData and setData.
 */
package app.order;

public class PaymentOptionItem {
    private String data;

    public PaymentOptionItem() {
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setImageUrl(String imageUrl) {
    }
}
