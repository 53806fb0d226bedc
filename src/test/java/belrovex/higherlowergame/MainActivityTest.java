/*
 * Drives MainActivity under Robolectric. Each test builds the activity, writes hit counts into
 * textView5 and textView6, clicks the higher or lower button and advances the main looper. It then
 * checks the term, count, streak, panel and best-score views. The best score lives in default
 * shared preferences under "SCORE", which outlast start(), so a second start() in one test reads
 * what the first run saved.
 */
package belrovex.higherlowergame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests seed or read the best score here; -1 is never written by the game paths checked, so it
     * marks a missing key.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    private void start() {
        // setup() runs create, start and resume so the views exist; a later call replaces the
        // activity but leaves the preferences as they were.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Adds US grouping to a raw count, e.g. "2500000" becomes "2,500,000"; text that is not an
     * integer throws NumberFormatException.
     */
    private static String formatted(String hits) {
        return String.format(Locale.US, "%,d", Integer.parseInt(hits));
    }

    /**
     * Clicks a guess with the given hit counts and checks that the challenger became the current
     * term and that a new challenger was drawn from the arrays.
     */
    private void guess(int button, String currentHits, String challengerHits) {
        ((TextView) activity.findViewById(R.id.textView5)).setText(currentHits);
        ((TextView) activity.findViewById(R.id.textView6)).setText(challengerHits);
        // Read before the click, since after the guess textView holds a newly drawn challenger and
        // this term should have moved to textView3.
        String challenger = text(R.id.textView);
        activity.findViewById(button).performClick();
        // Moves the fake clock 700 ms so work the click posted with a delay has run before the
        // asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));

        assertEquals(challenger, text(R.id.textView3));
        assertEquals(challengerHits, text(R.id.textView5));
        assertEquals(formatted(challengerHits), text(R.id.textView11));
        List<String> terms = Arrays.asList(activity.getResources().getStringArray(R.array.terms));
        // The view shows the term in quotes, so they are stripped before lookup; the index then
        // picks the matching entries in the hits and url arrays.
        int drawn = terms.indexOf(text(R.id.textView).replace("\"", ""));
        assertEquals(activity.getResources().getStringArray(R.array.hits)[drawn], text(R.id.textView6));
        assertEquals(activity.getResources().getStringArray(R.array.url)[drawn], text(R.id.textView7));
    }

    private void assertCorrect(String streak) {
        assertEquals(streak, text(R.id.textView9));
        assertEquals(streak, text(R.id.textView15));
        assertEquals(View.VISIBLE, visibility(R.id.flayout));
        assertEquals(View.VISIBLE, visibility(R.id.imageView3));
        assertEquals(View.INVISIBLE, visibility(R.id.imageView4));
    }

    private void assertMissed(String best) {
        assertEquals("0", text(R.id.textView9));
        assertEquals(View.VISIBLE, visibility(R.id.flayout2));
        assertEquals(View.INVISIBLE, visibility(R.id.imageView3));
        assertEquals(View.VISIBLE, visibility(R.id.imageView4));
        assertEquals(best, text(R.id.textView17));
        assertEquals(best, text(R.id.textView10));
        // Checks that the best score was stored, not only shown.
        assertEquals(Integer.parseInt(best), prefs.getInt("SCORE", -1));
    }

    @Test
    public void startShowsTwoTermsFormattedHitsStreakAndBestScore() {
        // commit() writes at once, so the activity built next reads 7.
        prefs.edit().putInt("SCORE", 7).commit();
        start();

        List<String> terms = Arrays.asList(activity.getResources().getStringArray(R.array.terms));
        for (int id : new int[] {R.id.textView, R.id.textView3}) {
            assertTrue(text(id), text(id).startsWith("\"") && terms.contains(text(id).replace("\"", "")));
        }
        assertEquals(formatted(text(R.id.textView5)), text(R.id.textView11));
        assertEquals("0", text(R.id.textView9));
        assertEquals("7", text(R.id.textView10));
    }

    /** A right guess from these hit counts, then an equal one, then a wrong one. */
    private void guessRightEqualWrong(int button, String currentHits, String challengerHits) {
        start();
        guess(button, currentHits, challengerHits);
        assertCorrect("1");
        // Equal counts are a right guess for either button, so the streak reaches 2.
        guess(button, challengerHits, challengerHits);
        assertCorrect("2");
        // Swapping the counts makes the same button wrong, and the streak of 2 becomes the stored
        // best.
        guess(button, challengerHits, currentHits);
        assertMissed("2");
    }

    @Test
    public void higherIsRightWhenTheChallengerHasAsManyHitsOrMore() {
        guessRightEqualWrong(R.id.button, "1000", "2500000");
    }

    @Test
    public void lowerIsRightWhenTheChallengerHasAsManyHitsOrFewer() {
        guessRightEqualWrong(R.id.button2, "2500000", "1000");
    }

    @Test
    public void playAgainSlidesTheGameOverPanelOut() {
        start();
        guess(R.id.button, "2500000", "1000");
        activity.findViewById(R.id.button4).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        View panel = activity.findViewById(R.id.flayout2);
        assertTrue(panel.getHeight() > 0);
        // A panel at least its own height below its place and fully transparent has slid out of
        // sight.
        assertTrue(panel.getTranslationY() >= panel.getHeight());
        assertEquals(0f, panel.getAlpha(), 0f);
    }

    @Test
    public void bestScoreIsKeptAcrossStartsAndOnlyABetterStreakReplacesIt() {
        start();
        assertEquals("0", text(R.id.textView10));
        guess(R.id.button, "1000", "2500000");
        // The first guess is right (streak 1) and this one is wrong, so 1 is saved as best.
        guess(R.id.button, "2500000", "1000");
        assertMissed("1");

        start();
        assertEquals("1", text(R.id.textView10));
        // Lower with rising counts is wrong; the streak of 0 is not better than 1, so the stored 1
        // stays.
        guess(R.id.button2, "1000", "2500000");
        assertMissed("1");
    }

    @Test
    public void promotionPictureOpensTheStoreListingAndHides() {
        start();
        activity.findViewById(R.id.imageView6).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.tapmoji", intent.getDataString());
        assertEquals(View.INVISIBLE, visibility(R.id.imageView6));
    }

    @Test
    public void picturesLoadIntoBothImageViews() throws InterruptedException {
        start();
        ImageView challenger = activity.findViewById(R.id.imageView);
        ImageView current = activity.findViewById(R.id.imageView2);
        // Real sleeps let background loaders run and idling delivers their results to the main
        // thread; at most 100 rounds bound the wait.
        for (int i = 0; i < 100 && (challenger.getDrawable() == null || current.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(challenger.getDrawable());
        assertNotNull(current.getDrawable());

        // If the number of dispatcher threads is unchanged after two guesses, the new pictures did
        // not start another loader.
        long loaders = dispatcherThreads();
        guess(R.id.button, "1000", "2500000");
        guess(R.id.button2, "2500000", "1000");
        assertEquals(loaders, dispatcherThreads());
    }

    private static long dispatcherThreads() {
        // Only threads named exactly "Picasso-Dispatcher" are counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
    }
}
