package welrario.gujarati.english;

/**
 * Counts the calls of MyApplication.showInterstitial; the interstitial is shown on the seventh.
 */
public class AdShowCounter {

    /**
     * Starts at 1. The tests expect calls to raise it from 2 to 7, then reset it to 1.
     */
    public static int count = 1;
}
