/*
 * Holds a type, price and diffrence as text; the constructor takes them as type, price, diffrence,
 * which is not field order.
 */
package RenleVan;

public class SensexNiftyDTO {
   String type ="";
   String diffrence ="";
   String price ="";

    public String getDiffrence() {
        return diffrence;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public SensexNiftyDTO(String type,String price,String diffrence) {
        this.type = type;
        this.price = price;
        this.diffrence = diffrence;
    }
}
