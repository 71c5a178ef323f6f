/*
 * Static helpers with no shared state: a network check, an email format check and a profile
 * directory path lookup.
 */
package Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;

public class CommonUtility {

    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo,
     * or any exception (which is printed), gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final static boolean isValidEmail(CharSequence target) {
        // Null or empty input fails at TextUtils.isEmpty before any matching; otherwise the whole
        // text must match Patterns.EMAIL_ADDRESS.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Returns the first profile directory that exists, checking sdcard1 and then sdcard0. Only if
     * neither exists does it build the path under external storage and call mkdirs, without
     * checking whether creation succeeded.
     */
    public static String getIntenalSDCardPath()
    {
        String Path="/storage/sdcard1" + "/Android/data/com.example.voices/profile";
        File fPath=new File(Path);
        if(fPath!=null && !fPath.exists())
        {
            Path="/storage/sdcard0" + "/Android/data/com.example.voices/profile";
            File fPath1=new File(Path);
            if(!fPath1.exists())
            {
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                String TARGET_BASE_PATH =extStorageDirectory  + File.separator + "Android" + File.separator + "data" + File.separator + "com.example.voices" + File.separator + "profile";
                File fPath2=new File(TARGET_BASE_PATH);
                fPath2.mkdirs();
                Path=TARGET_BASE_PATH;
            }
        }
        return Path;
    }
}
