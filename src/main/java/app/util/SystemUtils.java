/*
 * Gathers device and I/O helpers: a hex SHA-1 of a string, screen size and density cached in
 * static fields, an inclusive random integer, and reading a whole stream as text. screenWidth,
 * screenHeight and screenDensity stay zero until initScreen has run with a context.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Random;

public abstract class SystemUtils {
    public static int screenWidth, screenHeight;
    public static float screenDensity;

    static Context appContext;
    static String[] tempStrings = new String[2];

    /**
     * Returns the digest as 40 lowercase hex characters. The string's bytes use the platform
     * default charset, so the same text can hash differently where that charset differs.
     */
    public static String sha1(String src) {
        // on failure the input is returned unchanged
        String result = src;
        MessageDigest sha1 = null;

        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(src.getBytes());
            byte[] digest = sha1.digest();
            StringBuffer hexString = new StringBuffer();

            // Masking with 0xff turns a negative byte into 0 to 255, so -1 becomes ff. A
            // single-digit result, such as a for 10, gets a leading 0 to keep two characters per
            // byte.
            for(int i = 0; i < digest.length; i++) {
                String data = Integer.toHexString(0xff & digest[i]);
                if(data.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(data);
            }

            result = hexString.toString();

        } catch(Exception e) {
            sha1.reset();
        }

        return result;
    }

    /**
     * Width and height are in pixels from the default display; density comes from the context's
     * resources.
     */
    public static void initScreen(Context context) {
        appContext = context;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Both ends are inclusive: randomInt(1, 6) calls nextInt(6) for 0 to 5 and adds 1. When max
     * equals min the result is always min. When max is below min the bound is not positive, and
     * nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Each line is kept with a line break after it. The stream is always closed,
     * and a failed close returns an empty string.
     */
    public static String readStream(InputStream requestStream) {
        StringBuilder sb = new StringBuilder();
        String tempString;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(requestStream));
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString).append('\n');
            }
        } catch( IOException e) {
            // keep whatever was read before the error
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            requestStream.close();
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }

}
