/*
 * Declares no fields or methods; it only marks the type as Serializable.
 */
package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

import java.io.Serializable;

public class PaymentMethodData implements Serializable {
}
