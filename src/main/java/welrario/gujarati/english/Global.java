package welrario.gujarati.english;

import android.app.Application;

import java.util.ArrayList;

public class Global extends Application {

    public static ArrayList<Translation> historyItems;
    public static ArrayList<Translation> favoriteItems;

    public static String appName = "Example Studio";

    public static String packageName = "com.example.wordbridge";
    public static String fromLang = "en";
    public static String toLang = "gu";
    public static String inputText = "";

    public static String fromLangTag = "gu";
    public static String toLangTag = "en";
    public static String defaultLang = "en";
    public static String localeTag = "gu-IN";
    public static int fontSize = 0;
    /**
     * Starts at 2, the value updateAdCounter resets to. Both list screens advance this one
     * counter.
     */
    public static int adCounter = 2;

}
