/*
 * Launches the main screen as the launcher would and checks its eight switch rows, the UDP command
 * each press sends and the options menu. The send tests bind loopback sockets to free ports and
 * seed each switch's IP and port before launch, so the activity reads them when it is created. A
 * press is checked both by the datagram that arrives and by the drawable its image shows, and
 * launch keeps the controller so a test can drive the lifecycle afterwards.
 */
package com.solratro.uwifree8ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;
    /**
     * Kept from the last launch so a test can pause, stop and restart the same activity instance.
     */
    private ActivityController<? extends MainActivity> controller;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        // Each send runs on the pressing thread, so a failure in it fails the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Resolves the launcher class from the package's launch intent instead of naming MainActivity,
     * so the test also proves the manifest starts the main screen; asSubclass throws if the
     * launcher is not a MainActivity.
     */
    private MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup();
        return controller.get();
    }

    private static int imageOf(MainActivity activity, int id) {
        // getCreatedFromResId returns the drawable resource the image was set from, which is how
        // the on and off states are told apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String receive(DatagramSocket socket) throws Exception {
        // Sixteen bytes hold the one-letter commands; with the 5 second timeout the tests set,
        // receive throws instead of hanging when no datagram arrives.
        DatagramPacket packet = new DatagramPacket(new byte[16], 16);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength());
    }

    @Test
    public void launchShowsEightRowsWithSavedOrDefaultNamesThenTheBanner() throws Exception {
        prefs.edit().putString(MainActivity.Name3, "Lampara").commit();
        MainActivity activity = launch();

        // Each switch's name is at even index 2 * i, so eight switches fill children 0 to 15 and
        // the ad banner is child 16, seventeen in all.
        LinearLayout rows = (LinearLayout) activity.findViewById(1).getParent().getParent();
        for (int i = 0; i < 8; i++) {
            String name = i == 2 ? "Lampara" : "Switch " + (i + 1);
            assertEquals(name, ((TextView) rows.getChildAt(2 * i)).getText().toString());
            assertTrue(activity.findViewById(i + 1) instanceof ImageButton);
            assertEquals(R.drawable.off, imageOf(activity, i + 100));
        }
        assertEquals(17, rows.getChildCount());
        assertTrue(rows.getChildAt(16) instanceof AdView);
    }

    @Test
    public void eachPressSendsTheNextCommandToItsOwnSwitch() throws Exception {
        // Port 0 lets the system pick a free port; a socket per switch shows which switch a
        // datagram was sent to.
        try (DatagramSocket socket1 = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket socket2 = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket1.setSoTimeout(5000);
            socket2.setSoTimeout(5000);
            prefs.edit()
                    .putString(MainActivity.Ip1, "127.0.0.1").putInt(MainActivity.Port1, socket1.getLocalPort())
                    .putString(MainActivity.Ip2, "127.0.0.1").putInt(MainActivity.Port2, socket2.getLocalPort())
                    .commit();
            MainActivity activity = launch();

            // A first press sends "A" and shows the on image; the next press of the same switch
            // sends "a" and shows off.
            activity.findViewById(1).performClick();
            assertEquals("A", receive(socket1));
            assertEquals(R.drawable.on, imageOf(activity, 100));

            activity.findViewById(2).performClick();
            assertEquals("A", receive(socket2));

            // Switch 1 turning off leaves switch 2 on, so each switch keeps its own state.
            activity.findViewById(1).performClick();
            assertEquals("a", receive(socket1));
            assertEquals(R.drawable.off, imageOf(activity, 100));
            assertEquals(R.drawable.on, imageOf(activity, 101));

            // Back from settings, the rebuilt screen still shows switch 2 on and its press turns it off.
            controller.pause().stop().restart().start().resume();
            assertEquals(R.drawable.on, imageOf(activity, 101));
            activity.findViewById(2).performClick();
            assertEquals("a", receive(socket2));
        }
    }

    @Test
    public void anAddressThatDoesNotResolveSendsNothingAndTheAppGoesOn() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(5000);
            prefs.edit()
                    .putString(MainActivity.Ip1, "[::1").putInt(MainActivity.Port1, socket.getLocalPort())
                    .putString(MainActivity.Ip2, "127.0.0.1").putInt(MainActivity.Port2, socket.getLocalPort())
                    .commit();
            MainActivity activity = launch();

            activity.findViewById(1).performClick();
            assertEquals(R.drawable.on, imageOf(activity, 100));
            // Switch 2 shares the socket, so its "A" arriving shows the app kept working after the
            // failed send.
            activity.findViewById(2).performClick();
            assertEquals("A", receive(socket));
        }
    }

    @Test
    public void optionsMenuOpensSettingsAndCloses() throws Exception {
        MainActivity activity = launch();
        // RoboMenu lets the test build the options menu without an action bar and select its items
        // directly.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));

        // MnuOpc1 starts the settings screen, seen as the next started intent; MnuOpcs then
        // finishes the main screen.
        activity.onOptionsItemSelected(menu.findItem(R.id.MnuOpc1));
        assertEquals(Main2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(menu.findItem(R.id.MnuOpcs));
        assertTrue(activity.isFinishing());
    }
}
