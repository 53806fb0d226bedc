package belrovex.higherlowergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTwoTermsFormattedHitsStreakAndBestScore() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SCORE", 7).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> terms = Arrays.asList(activity.getResources().getStringArray(R.array.terms));
        String challenger = text(activity, R.id.textView);
        String current = text(activity, R.id.textView3);
        assertTrue(challenger, challenger.startsWith("\"") && terms.contains(challenger.replace("\"", "")));
        assertTrue(current, current.startsWith("\"") && terms.contains(current.replace("\"", "")));
        String hits = text(activity, R.id.textView5);
        assertEquals(String.format(Locale.US, "%,d", Integer.parseInt(hits)), text(activity, R.id.textView11));
        assertEquals("0", text(activity, R.id.textView9));
        assertEquals("7", text(activity, R.id.textView10));
    }
}
