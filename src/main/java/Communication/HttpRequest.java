/*
 * Wraps the app's calls to a trading web service and to a public index-quote feed. Each public
 * method builds a URL from BaseUrl or a fixed quote address, fetches the body through
 * makeconnection, and hands the text to a private parser that returns a status message or a list
 * of DTOs. Most service replies share one layout: an outer JSON object whose "response" entry
 * holds a second object with "msg" and often a "result" array. The login and signup parsers store
 * the returned user in AppSession, and GetDailyCall, GetHistory and GetTransaction read user_id
 * (and device_token) back, so those calls rely on an earlier login. Network and parse failures are
 * caught and printed, so callers get an empty string or empty list instead of an exception.
 */
package Communication;

import RenleVan.DailyCallDTO;
import RenleVan.InvestcallsDTO;
import RenleVan.Plan_DetailDTO;
import RenleVan.SensexNiftyDTO;
import RenleVan.TransactionDTO;

import Utils.AppSession;

import android.content.Context;

import com.dalsazo.shareplan.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every request blocks the calling thread until the whole reply is read; on Android's main thread
 * the platform refuses network access, and that surfaces here only as a caught exception and an
 * empty reply.
 */
public class HttpRequest {
    /**
     * Ends with "?" so each method appends its "method=..." parameter directly, and any further
     * parameters follow with "&".
     */
    String BaseUrl = "https://tradingservice.example/tradingapp/webservice.php?";

    String TAG = getClass().getSimpleName();

    private String json = null;

    /**
     * Used only to read and write AppSession values; the parsers that save user details and the
     * methods that read user_id need it non-null.
     */
    Context mContext;
    public HttpRequest(Context context) {
        mContext = context;
    }

    /**
     * With a null body, makeconnection writes no output, so the connection keeps its default GET
     * method.
     */
    public String makeconnection(String myurl) {
        return makeconnection(myurl, null);
    }

    /** Sends post, when given, as a form body (POST), so that it stays out of the URL. */
    public String makeconnection(String myurl, String post) {
        // Starts empty so that any failure below, whether a malformed URL, no network, or an HTTP
        // error status (for which getInputStream throws), yields "" rather than null; every parser
        // then fails to parse "" and returns its own empty result.
        String response="";
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            if (post != null) {
                // setDoOutput(true) turns the request into a POST; it must come before
                // getOutputStream, and the body is written and closed before getInputStream sends
                // the request and reads the reply.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = urlConnection.getOutputStream();
                // Body bytes are UTF-8, the same charset encode uses for the escaped values inside
                // it.
                out.write(post.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());
            // The whole reply becomes one string, joined without line breaks.
            response = getStringFromInputStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /** Escapes a value for a query or form body, so that a space, &, +, % or # in it stays in it. */
    private static String encode(String value) {
        try {
            // Example: "a b&c" becomes "a+b%26c", so the server reads one value instead of a
            // second parameter starting at c.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not reached in practice.
            return value;
        }
    }

    /**
     * Sends the credentials in a POST body; ParseLogin stores the user in AppSession on success,
     * and the returned msg tells the caller the outcome.
     */
    public String LoginUser(String userId, String password) {
        userId = encode(userId);

        password = encode(password);

        String url = BaseUrl +"method=login";

        // Changing a key's spelling here, passward included, changes the parameter name the server
        // receives.
        String response = makeconnection(url, "mobile_no=" + userId + "&passward=" + password);

        return ParseLogin(response);
    }

    public String ForgetPassword(String userId, String email) {

        userId = encode(userId);
        // Both values are escaped into the query string; the reply goes through ParseRegistraion,
        // so a success reply also overwrites the stored user fields, with "" for any key it lacks.
        String url = BaseUrl +"method=forget_password&mobile_no=" + userId + "&email=" + encode(email);

        String response = makeconnection(url);

        return ParseRegistraion(response);
    }

    /**
     * Fetches quotes from a fixed public address rather than BaseUrl and returns one
     * SensexNiftyDTO per quote.
     */
    public List<SensexNiftyDTO> GetNiftyPrice() {
        String response = "";
        try {
            String url = "https://www.google.com/finance/info?q=NSE:NIFTY,SEN:SENSEX";

            response = makeconnection(url);

            // drop the leading prefix before the JSON array
            response = response.substring(2, response.length());
        } catch (Exception e){
            // When the reply has fewer than two characters, as with "" after a failed fetch,
            // substring throws, response keeps the unstripped text, and the parse below ends as an
            // empty list.
            e.printStackTrace();
        }

        return ParseSensexNifty(response);
    }

    /**
     * Plain GET with no user parameters; each element of the reply's result array becomes one
     * Plan_DetailDTO.
     */
    public List<Plan_DetailDTO> GetPlanDetail() {
        String url = BaseUrl +"method=get_plan";

        String response = makeconnection(url);

        return ParseplanDetail(response);
    }

    /**
     * The reply goes through ParseDailyCall, so it must carry the success flag and msg that parser
     * checks before any entry becomes a DailyCallDTO.
     */
    public List<DailyCallDTO> GetInvestCall(){
        String url = BaseUrl +"method=get_investmentplan";

        String response = makeconnection(url);

        return ParseDailyCall(response);
    }

    public String CheckCouponCode(String coupncode, String amount){

        // Both values are appended to the query string as given.
        String url = BaseUrl +"method=check_coupan&coupan=" + coupncode + "&amount=" + amount;

        String response = makeconnection(url);

        return ParseCoupnt(response);
    }

    /**
     * Returns the reply's msg, with "#" and the final amount appended on success, or "" when the
     * reply cannot be read.
     */
    private String ParseCoupnt(String response) {
        String result = "";
        String msg = "";

        try {
            // nextValue reads only the first JSON value to learn its kind: a top-level array or
            // bare string skips parsing and leaves msg "", and an empty reply throws and is
            // caught.
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    // The value is read as text and parsed again; org.json's getString coerces a
                    // nested object to its JSON text, so this works whether the server nests an
                    // object or a string holding JSON.
                    result = jsonobj.getString("response");
                }

                // Runs even when "response" was absent, in which case new JSONObject("") throws
                // and the method returns "".
                JSONObject responseobj = new JSONObject(result);

                if(responseobj.has("msg")){
                    msg = responseobj.getString("msg");
                }

                // Success is found with contains, so any msg with "success" inside it qualifies.
                // Example: msg "success" with final_amount "450" returns "success#450"; without
                // final_amount, msg is returned unchanged.
                if(msg != null && msg.contains("success")){
                    if(responseobj.has("final_amount")){
                        String amount = responseobj.getString("final_amount");
                        msg = msg + "#" + amount;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Same two-level layout as the other parsers; maps each result element's id, call, price and
     * text into an InvestcallsDTO, using "" for absent keys. A missing result array throws before
     * the loop and gives an empty list.
     */
    private List<InvestcallsDTO> ParseInvestcall(String response) {
        String result = "";

        List<InvestcallsDTO> list = new ArrayList<InvestcallsDTO>();

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                JSONObject responseobj = new JSONObject(result);

                JSONArray json_array = responseobj.getJSONArray("result");

                for (int i = 0; i < json_array.length(); i++) {

                    // Each element is read as text and reparsed, so a number element throws and
                    // ends the loop, keeping the DTOs already added.
                    JSONObject respobj = new JSONObject(json_array.getString(i));

                    // Declared inside the loop, so each entry starts with fresh "" defaults.
                    String id = "";
                    String call = "";
                    String price = "";
                    String text = "";

                    if(respobj.has("id")){
                        id = respobj.getString("id");
                    }

                    if(respobj.has("call")){
                        call = respobj.getString("call");
                    }

                    if(respobj.has("price")){
                        price = respobj.getString("price");
                    }

                    if(respobj.has("text")){
                        text = respobj.getString("text");
                    }

                    list.add(new InvestcallsDTO(id, call, price, text));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Maps each result element to a Plan_DetailDTO with "" for absent keys; a missing result array
     * or non-object reply gives an empty list.
     */
    private List<Plan_DetailDTO> ParseplanDetail(String response) {
        String result = "";

        List<Plan_DetailDTO> list = new ArrayList<Plan_DetailDTO>();

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                JSONObject responseobj = new JSONObject(result);

                JSONArray json_array = responseobj.getJSONArray("result");

                for (int i = 0; i < json_array.length(); i++) {

                    JSONObject respobj = new JSONObject(json_array.getString(i));

                    String id = "";
                    String plan_name = "";
                    String call = "";
                    String future_call = "";
                    String option_call = "";
                    String guaranteed_return = "";
                    String customer_support = "";
                    String price = "";

                    if(respobj.has("id")){
                        id = respobj.getString("id");
                    }

                    if(respobj.has("plan_name")){
                        plan_name = respobj.getString("plan_name");
                    }

                    // The no_call key fills the call argument of the DTO.
                    if(respobj.has("no_call")){
                        call = respobj.getString("no_call");
                    }

                    if(respobj.has("future_call")){
                        future_call = respobj.getString("future_call");
                    }

                    if(respobj.has("option_call")){
                        option_call = respobj.getString("option_call");
                    }

                    if(respobj.has("guaranteed_return")){
                        guaranteed_return = respobj.getString("guaranteed_return");
                    }

                    if(respobj.has("customer_support")){
                        customer_support = respobj.getString("customer_support");
                    }

                    if(respobj.has("price")){
                        price = respobj.getString("price");
                    }

                    list.add(new Plan_DetailDTO(id, plan_name, call, future_call, option_call,
                            guaranteed_return, customer_support, price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Sends the stored device_token and user_id as query parameters; ParseDailyCall returns the
     * calls, or sets MainActivity.message when the reply's success flag is not "1".
     */
    public List<DailyCallDTO> GetDailyCall() {

       String token =  AppSession.getValue(mContext, "device_token");
       String userId =  AppSession.getValue(mContext, "user_id");

       String url = BaseUrl +"method=get_board&device_token=" + token + "&userid=" + userId;

       String response = makeconnection(url);

       return ParseDailyCall(response);
    }

    public List<DailyCallDTO> GetHistory(){

        String userId =  AppSession.getValue(mContext, "user_id");

        // Only the stored user_id identifies the user here.
        String url = BaseUrl +"method=get_history&userid=" + userId;

        String response = makeconnection(url);

        return ParseDailyCall(response);
    }

    public List<TransactionDTO> GetTransaction(){
        String userId =  AppSession.getValue(mContext, "user_id");

        String url = BaseUrl +"method=show_payment&userid=" + userId;

        String response = makeconnection(url);

        // Parsetransaction returns an empty list unless msg is exactly "success", ignoring case.
        return Parsetransaction(response);
    }

    /**
     * Reads result only when "response" is non-blank and msg equals "success" ignoring case; any
     * other msg returns an empty list. msg is read with getString, so a reply without it throws
     * and also ends empty.
     */
    private List<TransactionDTO> Parsetransaction(String response) {

        String result = "";
        String msg = "";
        String payment_status = "";
        String payment_gross = "";
        String date = "";
        String plan = "";

        List<TransactionDTO> list = new ArrayList<TransactionDTO>();

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                if(result != null && !result.equalsIgnoreCase("")){
                    JSONObject responseobj = new JSONObject(result);

                    msg = responseobj.getString("msg");

                    if(msg != null && msg.equalsIgnoreCase("success")){
                        JSONArray json_array = responseobj.getJSONArray("result");

                        for(int i = 0; i < json_array.length(); i++){
                            JSONObject respobj = new JSONObject(json_array.getString(i));
                            // Each payment starts empty, so a field that it omits is not taken from the one before.
                            plan = payment_gross = payment_status = date = "";

                            if(respobj.has("plan")){
                                plan = respobj.getString("plan");
                            }

                            if(respobj.has("payment_gross")){
                                payment_gross = respobj.getString("payment_gross");
                            }

                            if(respobj.has("payment_status")){
                                payment_status = respobj.getString("payment_status");
                            }

                            if(respobj.has("date")){
                                date = respobj.getString("date");
                            }

                            // One DTO per element, in array order; an element that fails to parse
                            // ends the loop but keeps the earlier ones.
                            list.add(new TransactionDTO(plan, payment_gross, payment_status, date));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Trims and escapes the user fields, then POSTs them with the stored device_token and a fixed
     * device_type of 0. trim is called on each of the first four arguments, so a null one throws
     * NullPointerException here, outside any catch.
     */
    public String RegisterationUser(String phonenum, String firstName, String lastname, String password, String email ){

        String token =  AppSession.getValue(mContext, "device_token");

        firstName = encode(firstName.trim());

        phonenum = encode(phonenum.trim());

        lastname = encode(lastname.trim());

        password = encode(password.trim());

        String url = BaseUrl +"method=signup";

        String response = makeconnection(url, "first_name=" + firstName + "&last_name=" + lastname + "&passward=" + password
                + "&mobile_no="+ phonenum + "&device_token="+ token + "&device_type=0&email="+ encode(email));

        // ParseRegistraion stores the new user in AppSession when msg is "success".
        return ParseRegistraion(response);
    }

    /**
     * Sends every field in the query string, with userId appended as passed; the reply's msg is
     * returned and nothing is stored.
     */
    public String UpdateProfile(String firstName, String lastname, String email, String userId){

        firstName = encode(firstName);

        lastname = encode(lastname);

        String url = BaseUrl +"method=update_profile&first_name=" + firstName + "&last_name=" + lastname + "&userid=" + userId
                + "&email="+ encode(email) ;

        String response = makeconnection(url);

       return Parseupdateprofile(response);
    }

    /**
     * readLine drops line terminators, so a multi-line reply is concatenated into one line; JSON
     * stays readable because line breaks between tokens are only whitespace. An IOException
     * mid-read returns whatever was read so far.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped connection stream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Returns msg from the inner object; a blank "response", a non-object reply, or a reply
     * without msg returns "".
     */
    private String Parseupdateprofile(String response) {
        String result = "";
        String msg = "";

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                if(result != null && !result.equalsIgnoreCase("")){
                    JSONObject responseobj = new JSONObject(result);

                    msg = responseobj.getString("msg");

                    if(msg != null && msg.equalsIgnoreCase("success")){
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  msg;
    }


    /**
     * Shared by signup and password reset. On a "success" msg, in any case, it saves five user
     * fields to AppSession; each key absent from the reply is saved as "", replacing any earlier
     * value.
     */
    private String ParseRegistraion(String response) {

        String result = "";
        String msg = "";
        String first_name = "";
        String lastname = "";
        String mobile_num = "";
        String user_id = "";
        String email = "";

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                if(result != null && !result.equalsIgnoreCase("")){
                    JSONObject responseobj = new JSONObject(result);

                     // getString throws when msg is absent, which jumps to the catch and returns
                     // "".
                     msg = responseobj.getString("msg");

                    if(msg != null && msg.equalsIgnoreCase("success")){

                        if(responseobj.has("first_name")){
                            first_name = responseobj.getString("first_name");
                        }

                        if(responseobj.has("last_name")){
                            lastname = responseobj.getString("last_name");
                        }

                        if(responseobj.has("mobile_no")){
                            mobile_num = responseobj.getString("mobile_no");
                        }

                        if(responseobj.has("id")){
                            user_id = responseobj.getString("id");
                        }

                        if(responseobj.has("email")){
                            email = responseobj.getString("email");
                        }

                        // Saves come after all fields are read, so the five keys are written
                        // together from this one reply.
                        AppSession.save(mContext, "user_id", user_id);
                        AppSession.save(mContext, "first_name", first_name);
                        AppSession.save(mContext, "last_name", lastname);
                        AppSession.save(mContext, "phone_num", mobile_num);
                        AppSession.save(mContext, "email_id", email);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Unlike ParseRegistraion, the success path reads firstname, last_name, mobile_no and userid
     * with getString, so if one is missing the exception skips every save below while msg, already
     * "success", is still returned.
     */
    private String ParseLogin(String response) {

        String result = "";
        String msg = "";
        String first_name = "";
        String lastname = "";
        String mobile_num = "";

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                if(jsonobj.has("response")){
                    result = jsonobj.getString("response");
                }

                if(result != null && !result.equalsIgnoreCase("")){
                    JSONObject responseobj = new JSONObject(result);

                    msg = responseobj.getString("msg");

                    if(msg != null && msg.equalsIgnoreCase("success")){

                        first_name = responseobj.getString("firstname");
                        lastname = responseobj.getString("last_name");
                        mobile_num = responseobj.getString("mobile_no");
                        String user_id = responseobj.getString("userid");

                        // profile_pic is saved only when the reply has an image key; otherwise any
                        // earlier stored value remains.
                        if(responseobj.has("image")){
                            String image = responseobj.getString("image");
                            AppSession.save(mContext, "profile_pic", image);
                        }

                        AppSession.save(mContext, "first_name", first_name);
                        AppSession.save(mContext, "last_name", lastname);
                        AppSession.save(mContext, "phone_num", mobile_num);
                        AppSession.save(mContext, "user_id", user_id);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }


    /**
     * Requires t, l_fix and c_fix in every quote; a missing one throws and ends parsing with the
     * quotes already added. Example: a reply "[{...},{...}]" is wrapped as
     * {"response":[{...},{...}]} and yields two DTOs.
     */
    private List<SensexNiftyDTO> ParseSensexNifty(String res) {
        // wrap the bare array so it can be read as an object
        String response = "{\"response\":" + res + "}";

        // Overwritten for each quote, since all three keys are read unconditionally before each
        // add.
        String type = "";
        String price = "";
        String difference = "";

        List<SensexNiftyDTO> list = new ArrayList<SensexNiftyDTO>();

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                JSONArray json_array = jsonobj.getJSONArray("response");

                for (int i = 0; i < json_array.length(); i++) {

                    JSONObject respobj = new JSONObject(json_array.getString(i));

                    type = respobj.getString("t");
                     price = respobj.getString("l_fix");
                    difference = respobj.getString("c_fix");

                    list.add(new SensexNiftyDTO(type, price, difference));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * The inner object needs a success flag equal to "1" and a msg equal to "success", ignoring
     * case, before result is read. When the flag is not "1", msg goes to MainActivity.message and
     * the list stays empty; when the flag is "1" but msg differs, the list is empty and no message
     * is set.
     */
    private List<DailyCallDTO> ParseDailyCall(String response) {
        String id = "";
        String place = "";
        String update_datetime = "";
        String trade_type = "";
        String asset_class = "";
        String exchange = "";
        String scrip_name = "";
        String buysell = "";
        String cmp = "";
        String reco_price = "";
        String entry_type = "";
        String target_1 = "";
        String target_2 = "";
        String stoploss = "";
        String exit_price = "";
        String initiate_datetime = "";

        String subcription = "";
        String trial_plan = "";
        String plan_name = "";
        String remaining_days = "";

        List<DailyCallDTO> list = new ArrayList<DailyCallDTO>();

        try {
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonobj = new JSONObject(response);

                // response, msg and success are all read with getString, so a reply lacking any of
                // them throws and returns an empty list without setting the message.
                String result = jsonobj.getString("response");
                JSONObject responseobj = new JSONObject(result);

                String msg = responseobj.getString("msg");
                // status first holds the reply's flag; inside the loop it is reset and reused for
                // each call's own status, after the flag check has already run.
                String status = responseobj.getString("success");

                if(status != null && status.equalsIgnoreCase("1")){

                    // Read once per reply, these plan fields are copied into every DTO in the
                    // list.
                    if(responseobj.has("trial_plan")){
                        trial_plan = responseobj.getString("trial_plan");
                    }

                    if(responseobj.has("subcription")){
                        subcription = responseobj.getString("subcription");
                    }
                    if(responseobj.has("plan_name")){
                        plan_name = responseobj.getString("plan_name");
                    }

                    if(responseobj.has("remaining_days")){
                        remaining_days = responseobj.getString("remaining_days");
                    }


                    if(msg != null && msg.equalsIgnoreCase("success")){

                        JSONArray json_array = responseobj.getJSONArray("result");

                        for (int i = 0; i < json_array.length(); i++) {

                            JSONObject respobj = new JSONObject(json_array.getString(i));
                            // Each call starts empty, so a field that it omits is not taken from the call before.
                            id = place = update_datetime = trade_type = asset_class = exchange = scrip_name = status = "";
                            buysell = cmp = reco_price = entry_type = target_1 = target_2 = stoploss = exit_price = initiate_datetime = "";

                            if(respobj.has("id")){
                                id = respobj.getString("id");
                            }

                            if(respobj.has("place")){
                                place = respobj.getString("place");
                            }

                            if(respobj.has("update_datetime")){
                                update_datetime = respobj.getString("update_datetime");
                            }

                            if(respobj.has("trade_type")){
                                trade_type = respobj.getString("trade_type");
                            }

                            if(respobj.has("asset_class")){
                                asset_class = respobj.getString("asset_class");
                            }

                            if(respobj.has("exchange")){
                                exchange = respobj.getString("exchange");
                            }

                            if(respobj.has("scrip_name")){
                                scrip_name = respobj.getString("scrip_name");
                            }

                            if(respobj.has("status")){
                                status = respobj.getString("status");
                            }

                            if(respobj.has("buy/sell")){
                                buysell = respobj.getString("buy/sell");

                            }

                            if(respobj.has("cmp")){
                                cmp = respobj.getString("cmp");
                            }

                            if(respobj.has("reco_price")){
                                reco_price = respobj.getString("reco_price");
                            }

                            if(respobj.has("entry_type")){
                                entry_type = respobj.getString("entry_type");
                            }

                            if(respobj.has("target_1")){
                                target_1 = respobj.getString("target_1");
                            }

                            if(respobj.has("target_2")){
                                target_2 = respobj.getString("target_2");
                            }

                            if(respobj.has("stoploss")){
                                stoploss = respobj.getString("stoploss");
                            }

                            // The price key fills the exit_price argument.
                            if(respobj.has("price")){
                                exit_price = respobj.getString("price");
                            }

                            if(respobj.has("initiate_datetime")){
                                initiate_datetime = respobj.getString("initiate_datetime");
                            }

                            list.add(new DailyCallDTO(id, place, update_datetime, trade_type, asset_class, exchange, scrip_name,
                                    status, buysell, cmp, reco_price, entry_type,target_1, target_2, stoploss,
                                    exit_price, initiate_datetime, subcription, trial_plan, plan_name, remaining_days));
                        }
                    }

                }else {
                    // A static field on MainActivity, written only on this path, carrying the
                    // server's msg for the flag-not-"1" case.
                    MainActivity.message = msg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
