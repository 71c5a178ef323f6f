/*
 * Holds one transaction as four String values, plan, payment_gross, payment_status and date,
 * passed to the constructor in that order and returned unchanged by getters, with no parsing.
 */
package RenleVan;

public class TransactionDTO
{
    String plan    = "";
    String payment_gross    = "";
    String payment_status    = "";
    String date = "";
    public TransactionDTO(String plan,String payment_gross, String payment_status,String date) {
        this.plan    = plan;
        this.payment_status    = payment_status;
        this.payment_gross    = payment_gross;
        this.date    = date;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPlan() {
        return plan;
    }

    public String getPayment_gross() {
        return payment_gross;
    }

    public String getDate() {
        return date;
    }
}
