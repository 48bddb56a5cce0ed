package welrario.gujarati.english;

import android.app.Application;

import java.util.ArrayList;

public class Global extends Application {

    public static ArrayList<Translation> historyItems;
    public static ArrayList<Translation> favoriteItems;

    public static String appName = "Example Studio";

    public static String promoPackage = "com.example.wordbridge";
    public static String fromLang = "en";
    public static String toLang = "gu";
    public static String inputText = "";
    /** The worker threads' last translation, read by the main screen's handlers. */
    public static String translation;

    /** Where the two translation services are reached; a run may point these at this machine. */
    public static String googleUrl = "https://translate.google.com";
    public static String myMemoryUrl = "http://mymemory.translated.net";

    public static String firstLang = "gu";
    public static String secondLang = "en";
    public static String inputSpeechLang = "en";
    public static String outputSpeechLang = "gu-IN";
    public static int fontSize = 0;
    /**
     * Starts at 2, the value updateAdCounter resets to. Both list screens advance this one
     * counter.
     */
    public static int adCounter = 2;
    /** The main screen's ad counter; starts at 1. */
    public static int count = 1;

}
