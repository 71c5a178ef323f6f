/*
 * Holds one daily call record as twenty-one String fields, set once through the constructor and
 * read back through getters. There are no setters, though code in the same package can still write
 * the package-private fields. Every value, including prices, targets and date-times, stays as text
 * exactly as passed in, with no parsing or checking. HistoryActivity receives lists of these and
 * fills its table from the update date-time, exchange, scrip name, status, buysell, cmp, target 1,
 * stoploss and initiate date-time getters.
 */
package RenleVan;

public class DailyCallDTO {
    /**
     * The empty-string initialisers never survive construction, because the only constructor
     * assigns every field; a null argument is stored as null.
     */
    String id ="";
    String place ="";
    String update_datetime ="";
    String trade_type ="";
    String asset_class ="";
    String exchange ="";
    String scrip_name ="";
    String status ="";
    String buysell ="";
    String cmp ="";
    String reco_price ="";
    String entry_type ="";
    String target_1 ="";
    String target_2 ="";
    String stoploss ="";
    String price ="";
    String initiate_datetime ="";
    String trial_plan ="";
    String subcription ="";
    String plan_name ="";
    String remaining_days ="";

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getUpdate_datetime() {
        return update_datetime;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String getAsset_class() {
        return asset_class;
    }

    public String getExchange() {
        return exchange;
    }

    public String getScrip_name() {
        return scrip_name;
    }

    public String getStatus() {
        return status;
    }

    public String getBuysell() {
        return buysell;
    }

    public String getCmp() {
        return cmp;
    }

    public String getReco_price() {
        return reco_price;
    }

    public String getEntry_type() {
        return entry_type;
    }

    public String getTarget_1() {
        return target_1;
    }

    public String getTarget_2() {
        return target_2;
    }

    public String getStoploss() {
        return stoploss;
    }

    /**
     * Returns price; callers must use the name with its lowercase p as it stands.
     */
    public String getprice() {
        return price;
    }

    public String getInitiate_datetime() {
        return initiate_datetime;
    }

    /**
     * Arguments must come in this order, which puts subcription before trial_plan, the reverse of
     * their field order, so swapping those two arguments silently swaps the stored values.
     */
    public DailyCallDTO(String id,String place,String update_datetime,String trade_type,
                        String asset_class,String exchange,String scrip_name,String status
                        ,String buysell,String cmp,String reco_price,String entry_type
                        ,String target_1,String target_2,String stoploss,String price,
                        String initiate_datetime,String subcription, String trial_plan
                       ,String plan_name,String remaining_days) {
         this.id = id;
         this.place = place;
         this.update_datetime = update_datetime;
         this.trade_type = trade_type;
         this.asset_class = asset_class;
         this.exchange = exchange;
         this.scrip_name = scrip_name;
         this.status = status;
         this.buysell = buysell;
         this.cmp = cmp;
         this.reco_price = reco_price;
         this.entry_type = entry_type;
         this.target_1 = target_1;
         this.target_2 = target_2;
         this.stoploss = stoploss;
         this.price = price;
         this.initiate_datetime = initiate_datetime;
        this.subcription = subcription;
        this.trial_plan = trial_plan;
        this.plan_name = plan_name;
        this.remaining_days = remaining_days;

    }

    public String getTrial_plan() {
        return trial_plan;
    }

    public String getSubcription() {
        return subcription;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public String getPlan_name() {
        return plan_name;
    }
}
