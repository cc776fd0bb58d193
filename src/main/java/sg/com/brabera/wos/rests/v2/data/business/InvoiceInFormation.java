package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Invoice information of a customer / order.
 */
public class InvoiceInFormation {

}
