/*
 * MainActivity shows eight switches read from the "MyPrefs" preferences, each as a name, a push
 * button and an on/off picture. Tapping a button flips that switch's flag in status, swaps its
 * picture and sends a one-letter UDP datagram, "A" for on and "a" for off, to the switch's IP and
 * port. Each send runs as a separate background task so the UI thread never waits on the network.
 * devices and status are filled once in onCreate, while onStart rebuilds the whole view tree and a
 * banner ad each time, drawing every picture from status. The options menu opens Main2Activity,
 * which edits the stored values, or closes this screen.
 */
package com.solratro.uwifree8ch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;

    /**
     * These keys and defaults must match Main2Activity exactly, since that screen writes what this
     * one reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name1 = "nameKey1";
    public static final String Ip1 = "ipKey1";
    public static final String Port1 = "portKey1";

    public static final String Name2 = "nameKey2";
    public static final String Ip2 = "ipKey2";
    public static final String Port2 = "portKey2";

    public static final String Name3 = "nameKey3";
    public static final String Ip3 = "ipKey3";
    public static final String Port3 = "portKey3";

    public static final String Name4 = "nameKey4";
    public static final String Ip4 = "ipKey4";
    public static final String Port4 = "portKey4";

    public static final String Name5 = "nameKey5";
    public static final String Ip5 = "ipKey5";
    public static final String Port5 = "portKey5";

    public static final String Name6 = "nameKey6";
    public static final String Ip6 = "ipKey6";
    public static final String Port6 = "portKey6";

    public static final String Name7 = "nameKey7";
    public static final String Ip7 = "ipKey7";
    public static final String Port7 = "portKey7";

    public static final String Name8 = "nameKey8";
    public static final String Ip8 = "ipKey8";
    public static final String Port8 = "portKey8";

    List<ImageView> vimg = new ArrayList<ImageView>();
    // The banner that onStart made last; onStop releases it, as the next onStart makes a new one.
    AdView adView;
    /**
     * devices and status are parallel lists: index i is the switch whose button has id i+1 and
     * whose picture has id i+100. Both are filled only in onCreate, so values saved in
     * Main2Activity reach this list when the activity is created again.
     */
    final List<dispositivos> devices = new ArrayList<dispositivos>();
    final List<Boolean> status = new ArrayList<Boolean>();

    ///////////////////////////////////////////////////////
    private void enviar(String ip, int puerto, String comando) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("ip", ip);
        params.put("msg", comando);
        params.put("port", puerto);

        Log.i("Udp:", "before init async: ");

        // get a reference to the class which is doing the async work
        // and run it (asynchronously)
        MsgSender udpsnd = new MsgSender();
        // spawn off the operation into the background so that it is
        // executed outside of the UI thread
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // On Honeycomb and later the thread-pool executor lets several sends run side by side
            // instead of queuing behind each other; older versions use plain execute.
            udpsnd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        else{
            udpsnd.execute(params);
        }

    } // end enviar

    ///////////////////////////////////////////////////////
    // This is the "background" class to send the UDP message
    // that runs off the UI thread so that the UI is not blocked
    // We can create multiple instances of this class as necessary to
    // send multiple UDP messages, each call runs as its own task
    public class MsgSender extends AsyncTask<HashMap, HashMap, Void> {
        @Override
        protected Void doInBackground(HashMap... params) {
            // Only the first map is used; enviar always passes exactly one.
            HashMap<String, Object> p = params[0];
            String ip = (String) p.get("ip");
            String udpMsg = (String) p.get("msg");
            Integer port = (Integer) p.get("port");
            InetAddress serverAddr = null;
            DatagramSocket ds = null;
            Log.i("Udp:", "init async: ");
            try {
                // Name lookup may hit the network, which is why it happens here off the UI thread;
                // a failure is logged and leaves serverAddr null.
                serverAddr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            try {
                // NOTE that we don't set a local listening port here
                // since we are sending commands and not receiving responses
                ds = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // Nothing can be sent without a resolved address and an open socket
            if (serverAddr == null || ds == null) {
                if (ds != null) {
                    ds.close();
                }
                return null;
            }
            DatagramPacket dp;
            // The length passed is the string's char count; for the one-letter ASCII commands "A"
            // and "a" that equals the byte count, 1.
            dp = new DatagramPacket(udpMsg.getBytes(), udpMsg.length(), serverAddr, port);
            try {
                // A send failure is only logged; the socket is closed on the next line either way,
                // and no reply is awaited.
                ds.send(dp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ds.close();
            return null;
        } // end doInBackground()
    } // end MsgSender

    ///////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedpreferences.edit();

        dispositivos temp1 = new  dispositivos("192.168.0.101", "Switch 1", 6000);
            temp1.ip=sharedpreferences.getString(Ip1,"192.168.0.101");
            temp1.nombre=sharedpreferences.getString(Name1,"Switch 1");
            temp1.puerto=sharedpreferences.getInt(Port1,6000);
        devices.add(temp1);
        // Every switch starts as off, and onStart shows each one's image from status.
        status.add(false);

        dispositivos temp2 = new  dispositivos("192.168.0.102", "Switch 2", 6000);
            temp2.ip=sharedpreferences.getString(Ip2,"192.168.0.102");
            temp2.nombre=sharedpreferences.getString(Name2,"Switch 2");
            temp2.puerto=sharedpreferences.getInt(Port2,6000);
        devices.add(temp2);
        status.add(false);

        dispositivos temp3 = new  dispositivos("192.168.0.103", "Switch 3", 6000);
            temp3.ip=sharedpreferences.getString(Ip3,"192.168.0.103");
            temp3.nombre=sharedpreferences.getString(Name3,"Switch 3");
            temp3.puerto=sharedpreferences.getInt(Port3,6000);
        devices.add(temp3);
        status.add(false);

        dispositivos temp4 = new  dispositivos("192.168.0.104", "Switch 4", 6000);
            temp4.ip=sharedpreferences.getString(Ip4,"192.168.0.104");
            temp4.nombre=sharedpreferences.getString(Name4,"Switch 4");
            temp4.puerto=sharedpreferences.getInt(Port4,6000);
        devices.add(temp4);
        status.add(false);

        dispositivos temp5 = new  dispositivos("192.168.0.105", "Switch 5", 6000);
            temp5.ip=sharedpreferences.getString(Ip5,"192.168.0.105");
            temp5.nombre=sharedpreferences.getString(Name5,"Switch 5");
            temp5.puerto=sharedpreferences.getInt(Port5,6000);
        devices.add(temp5);
        status.add(false);

        dispositivos temp6 = new  dispositivos("192.168.0.106", "Switch 6", 6000);
            temp6.ip=sharedpreferences.getString(Ip6,"192.168.0.106");
            temp6.nombre=sharedpreferences.getString(Name6,"Switch 6");
            temp6.puerto=sharedpreferences.getInt(Port6,6000);
        devices.add(temp6);
        status.add(false);

        dispositivos temp7 = new  dispositivos("192.168.0.107", "Switch 7", 6000);
            temp7.ip=sharedpreferences.getString(Ip7,"192.168.0.107");
            temp7.nombre=sharedpreferences.getString(Name7,"Switch 7");
            temp7.puerto=sharedpreferences.getInt(Port7,6000);
        devices.add(temp7);
        status.add(false);

        dispositivos temp8 = new  dispositivos("192.168.0.108", "Switch 8", 6000);
            temp8.ip=sharedpreferences.getString(Ip8,"192.168.0.108");
            temp8.nombre=sharedpreferences.getString(Name8,"Switch 8");
            temp8.puerto=sharedpreferences.getInt(Port8,6000);
        devices.add(temp8);
        status.add(false);
    } // end onCreate()

    ///////////////////////////////////////////////////////
    // This gets called immediately after onCreate() or onRestart()
    @Override
    protected void onStart() {
        // onStart runs on every return to the screen, including after Main2Activity closes, and
        // replaces the whole content view with a fresh tree built from devices and status.
        super.onStart();

        ScrollView scroll = new ScrollView(getApplicationContext());

        // Important: use the FrameLayout.LayoutParams for the ScrollView
        FrameLayout.LayoutParams scrollLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        scrollLayoutParam.setMargins(20, 10, 0, 30);
        setContentView(scroll, scrollLayoutParam);

        LinearLayout linLayout = new LinearLayout(getApplicationContext());
        linLayout.setOrientation(LinearLayout.VERTICAL);
        // Important: use the LinearLayout.LayoutParams for the LinearLayout
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linLayoutParam.setMargins(0, 0, 0, 20);
        scroll.addView(linLayout, linLayoutParam);

        // Each switch gets a name label, then a horizontal row holding its button and its picture.
        for(int i = 0; i < devices.size(); i++){

            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpView.setMargins(40, 30, 0, 20);

            TextView tv = new TextView(getApplicationContext());
            tv.setText(devices.get(i).nombre);
            tv.setTextSize(16);
            tv.setTextColor(Color.BLACK);
            tv.setLayoutParams(lpView);
            linLayout.addView(tv);

            LinearLayout lin2Layout = new LinearLayout(getApplicationContext());
            lin2Layout.setOrientation(LinearLayout.HORIZONTAL);
            // Important: use the LinearLayout.LayoutParams for the LinearLayout
            LinearLayout.LayoutParams lin2LayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            lin2LayoutParam.setMargins(20, 0, 0, 0);
            linLayout.addView(lin2Layout,lin2LayoutParam);

            ImageButton btn = new ImageButton(getApplicationContext());
                btn.setImageResource(R.drawable.button);
                btn.setLayoutParams(new LinearLayout.LayoutParams(250,250));
                btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                btn.setBackgroundColor(Color.TRANSPARENT);
                // The id is how onClick finds the switch: id i+1 maps back to index i, so the
                // eight buttons get ids 1 to 8. The tag also holds the device, but onClick does
                // not read it.
                btn.setId(i+1);
                btn.setTag(devices.get(i));
            lin2Layout.addView(btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the button with id 3 is index 2 and its picture has id 2+100 = 102.
                    // If status[2] is true the picture becomes off, "a" goes to switch 3's
                    // address, and status[2] becomes false; otherwise the reverse happens with
                    // "A". status changes only after the send has been started, and it records the
                    // last command sent, not a reply from the switch.
                    if(status.get(v.getId()-1)){
                        ((ImageView) findViewById(v.getId()-1+100)).setImageResource(R.drawable.off);
                        enviar(devices.get(v.getId()-1).ip,devices.get(v.getId()-1).puerto,"a");
                        status.set(v.getId()-1,false);
                    } else {
                        ((ImageView) findViewById(v.getId()-1+100)).setImageResource(R.drawable.on);
                        enviar(devices.get(v.getId()-1).ip,devices.get(v.getId()-1).puerto,"A");
                        status.set(v.getId()-1,true);
                    }
                Log.i("Udp:", devices.get(v.getId()-1).ip);
            } // end onClick()
        });

            ImageView vimgt = new ImageView(getApplicationContext());
                // The image follows status, which outlives the views rebuilt here.
                vimgt.setImageResource(status.get(i) ? R.drawable.on : R.drawable.off);
                vimgt.setLayoutParams(new LinearLayout.LayoutParams(350,250));
                vimgt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                vimgt.setBackgroundColor(Color.TRANSPARENT);
                // Picture ids 100 to 107 stay clear of button ids 1 to 8, so findViewById in
                // onClick finds the picture and never a button.
                vimgt.setId(i+100);
            lin2Layout.addView(vimgt);

        }

        // A new banner is made on each onStart and placed last in the vertical list, under the
        // eighth switch.
        adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        linLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after every onStart, so each banner is released before the next onStart replaces it
        // with a new one.
        adView.destroy();
    }

    // Inicializa el menu de opciones
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    // Reacciona al evento "Menu Opciones" seleccionado
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno = true;
        // The item ids come from the R.menu.activity_main layout inflated in onCreateOptionsMenu.
        switch (item.getItemId()) {
            case R.id.MnuOpc1: // Abrir la configuración de los dispositivos
                startActivity(new Intent(this, Main2Activity.class));
                break;

            case R.id.MnuOpcs: // Cerrar la actividad
                finish();
                break;

            default:
                // Any other item goes to the superclass, whose result is returned instead of true.
                retorno = super.onOptionsItemSelected(item);
                break;
        }

        return retorno;

    }
}
