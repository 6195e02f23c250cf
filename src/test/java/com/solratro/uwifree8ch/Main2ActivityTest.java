/*
 * Checks that the settings screen loads, validates and saves each of the eight switches' name, IP
 * address and port through its preferences file. Each test launches the activity, edits fields,
 * presses the save button, then reads the stored values, the latest toast and whether the activity
 * is finishing.
 */
package com.solratro.uwifree8ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Opened on the activity's own file name so tests can seed values before launch and read back
     * a save; Robolectric gives each test an empty store.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Main2Activity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private static String text(Main2Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldsShowSavedValuesElseDefaults() {
        // commit writes synchronously, so the values are present when the fields are filled; IP 1
        // and all of switch 8 stay unsaved to check the defaults.
        prefs.edit().putString(Main2Activity.Name1, "Lampara").putInt(Main2Activity.Port1, 7001).commit();
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);

        assertEquals("Lampara", text(activity, R.id.etname1));
        assertEquals("192.168.0.101", text(activity, R.id.etip1));
        assertEquals("7001", text(activity, R.id.etport1));
        assertEquals("Switch 8", text(activity, R.id.etname8));
        assertEquals("192.168.0.108", text(activity, R.id.etip8));
        assertEquals("6000", text(activity, R.id.etport8));
    }

    @Test
    public void saveStoresEveryFieldAndTheMainScreenShowsThem() {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        ((EditText) activity.findViewById(R.id.etname1)).setText("Lampara");
        ((EditText) activity.findViewById(R.id.etip8)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.etport8)).setText("7008");

        activity.findViewById(R.id.button).performClick();

        assertEquals("Lampara", prefs.getString(Main2Activity.Name1, null));
        assertEquals("127.0.0.1", prefs.getString(Main2Activity.Ip8, null));
        assertEquals(7008, prefs.getInt(Main2Activity.Port8, 0));
        // Port 1 was never edited, yet its shown 6000 is stored, so a save writes every field: 8
        // switches times name, IP and port gives 24 entries.
        assertEquals(6000, prefs.getInt(Main2Activity.Port1, 0));
        assertEquals(24, prefs.getAll().size());
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Button id 1 sits two levels below the list of rows, whose first child shows switch 1's
        // name, proving both screens read the same saved values.
        LinearLayout rows = (LinearLayout) main.findViewById(1).getParent().getParent();
        assertEquals("Lampara", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyOrOutOfRangePortIsRefusedAndTheEditsStay() {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        ((EditText) activity.findViewById(R.id.etname1)).setText("Lampara");
        // An empty port and 70000, above the 65535 port limit, are both refused; the second pass
        // also shows the first refusal stored nothing.
        for (String port : new String[] {"", "70000"}) {
            ((EditText) activity.findViewById(R.id.etport5)).setText(port);
            activity.findViewById(R.id.button).performClick();

            assertEquals("Puerto no válido", ShadowToast.getTextOfLatestToast());
            assertTrue(prefs.getAll().isEmpty());
            assertFalse(activity.isFinishing());
        }
        assertEquals("Lampara", text(activity, R.id.etname1));
    }
}
