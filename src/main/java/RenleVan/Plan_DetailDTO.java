/*
 * Carries the details of one plan as eight String fields, given to the constructor in declaration
 * order and read back through getters. Values such as price and the call counts are stored as
 * unparsed text, so any numeric use must convert them first.
 */
package RenleVan;

public class Plan_DetailDTO {
    String  plan_id    = "";
    String  plan_name    = "";
    String  no_call    = "";
    String  future_call    = "";
    String  option_call    = "";
    String  guaranteed_return    = "";
    String  customer_support   = "";
    String price = "";
    /**
     * The single constructor assigns all eight fields, so the empty-string defaults are always
     * replaced; a null argument stays null.
     */
    public Plan_DetailDTO(String plan_id,String plan_name, String no_call,String future_call,String option_call
    ,String guaranteed_return, String customer_support, String price) {
        this.plan_id    = plan_id;
        this.plan_name    = plan_name;
        this.no_call    = no_call;
        this.future_call    = future_call;
        this.option_call    = option_call;
        this.guaranteed_return    = guaranteed_return;
        this.customer_support   = customer_support;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getNo_call() {
        return no_call;
    }

    public String getFuture_call() {
        return future_call;
    }

    public String getOption_call() {
        return option_call;
    }

    public String getGuaranteed_return() {
        return guaranteed_return;
    }

    public String getCustomer_support() {
        return customer_support;
    }
}
