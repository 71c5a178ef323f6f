/*
 * Carries four String values, plan_id, call, price and text, given to the constructor in that
 * order and returned unchanged by getters, with no parsing or checks.
 */
package RenleVan;

public class InvestcallsDTO {
    String  plan_id    = "";
    String call = "";
    String price = "";
    String text = "";

    public InvestcallsDTO(String plan_id,String call,String price,String text) {
        this.plan_id = plan_id;
        this.price = price;
        this.call = call;
        this.text = text;
    }

    public String getPrice() {
        return price;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getCall() {
        return call;
    }

    public String getText() {
        return text;
    }
}
