/*
 * Main2Activity is a settings form for eight switches, each with a name, an IP text and a port.
 * onCreate fills the form from the "MyPrefs" preferences file, using the same defaults as
 * MainActivity. The save button checks all eight ports first and stores nothing if any is refused.
 * Otherwise it writes all twenty-four values in one editor, shows a confirmation and closes the
 * screen. MainActivity reads these same keys, so the file name, the key strings and the value
 * types must stay the same in both classes.
 */
package com.solratro.uwifree8ch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Main2Activity extends AppCompatActivity {

    Button saveButton;
    /**
     * Three fields per slot; slot n is read from and written to the keys NameN, IpN and PortN, so
     * field and key numbers must line up.
     */
    EditText nameInput1, ipInput1, portInput1, nameInput2, ipInput2, portInput2, nameInput3, ipInput3, portInput3, nameInput4, ipInput4, portInput4, nameInput5, ipInput5, portInput5, nameInput6, ipInput6, portInput6, nameInput7, ipInput7, portInput7, nameInput8, ipInput8, portInput8;
    SharedPreferences sharedpreferences;

    /**
     * These strings are the keys MainActivity reads, so they must stay identical there. Ports are
     * stored with putInt; SharedPreferences.getInt throws ClassCastException if a key holds a
     * value of another type, so both classes must keep treating ports as ints.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        nameInput1 = findViewById(R.id.etname1);
        ipInput1 = findViewById(R.id.etip1);
        portInput1 = findViewById(R.id.etport1);

        nameInput2 = findViewById(R.id.etname2);
        ipInput2 = findViewById(R.id.etip2);
        portInput2 = findViewById(R.id.etport2);

        nameInput3 = findViewById(R.id.etname3);
        ipInput3 = findViewById(R.id.etip3);
        portInput3 = findViewById(R.id.etport3);

        nameInput4 = findViewById(R.id.etname4);
        ipInput4 = findViewById(R.id.etip4);
        portInput4 = findViewById(R.id.etport4);

        nameInput5 = findViewById(R.id.etname5);
        ipInput5 = findViewById(R.id.etip5);
        portInput5 = findViewById(R.id.etport5);

        nameInput6 = findViewById(R.id.etname6);
        ipInput6 = findViewById(R.id.etip6);
        portInput6 = findViewById(R.id.etport6);

        nameInput7 = findViewById(R.id.etname7);
        ipInput7 = findViewById(R.id.etip7);
        portInput7 = findViewById(R.id.etport7);

        nameInput8 = findViewById(R.id.etname8);
        ipInput8 = findViewById(R.id.etip8);
        portInput8 = findViewById(R.id.etport8);

        saveButton = findViewById(R.id.button);

        // MODE_PRIVATE keeps the file readable only by this app; MainActivity opens the same file
        // by the same name.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        nameInput1.setText(sharedpreferences.getString(Name1, "Switch 1"));
        ipInput1.setText(sharedpreferences.getString(Ip1, "192.168.0.101"));
        // The port is kept as an int, so it is turned into text for the field; the validation
        // below turns it back.
        portInput1.setText(String.valueOf(sharedpreferences.getInt(Port1, 6000)));

        nameInput2.setText(sharedpreferences.getString(Name2, "Switch 2"));
        ipInput2.setText(sharedpreferences.getString(Ip2, "192.168.0.102"));
        portInput2.setText(String.valueOf(sharedpreferences.getInt(Port2, 6000)));

        nameInput3.setText(sharedpreferences.getString(Name3, "Switch 3"));
        ipInput3.setText(sharedpreferences.getString(Ip3, "192.168.0.103"));
        portInput3.setText(String.valueOf(sharedpreferences.getInt(Port3, 6000)));

        nameInput4.setText(sharedpreferences.getString(Name4, "Switch 4"));
        ipInput4.setText(sharedpreferences.getString(Ip4, "192.168.0.104"));
        portInput4.setText(String.valueOf(sharedpreferences.getInt(Port4, 6000)));

        nameInput5.setText(sharedpreferences.getString(Name5, "Switch 5"));
        ipInput5.setText(sharedpreferences.getString(Ip5, "192.168.0.105"));
        portInput5.setText(String.valueOf(sharedpreferences.getInt(Port5, 6000)));

        nameInput6.setText(sharedpreferences.getString(Name6, "Switch 6"));
        ipInput6.setText(sharedpreferences.getString(Ip6, "192.168.0.106"));
        portInput6.setText(String.valueOf(sharedpreferences.getInt(Port6, 6000)));

        nameInput7.setText(sharedpreferences.getString(Name7, "Switch 7"));
        ipInput7.setText(sharedpreferences.getString(Ip7, "192.168.0.107"));
        portInput7.setText(String.valueOf(sharedpreferences.getInt(Port7, 6000)));

        nameInput8.setText(sharedpreferences.getString(Name8, "Switch 8"));
        ipInput8.setText(sharedpreferences.getString(Ip8, "192.168.0.108"));
        portInput8.setText(String.valueOf(sharedpreferences.getInt(Port8, 6000)));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A port that is empty, not a decimal integer or above 65535 is refused before
                // anything is stored; the screen stays open with its edits.
                for (EditText portInput : new EditText[] {portInput1, portInput2, portInput3, portInput4, portInput5, portInput6, portInput7, portInput8}) {
                    String port = portInput.getText().toString();
                    // Examples: "6000" passes; "70000" matches five digits but is above 65535 and
                    // is refused; "" and "-1" fail the pattern; "0" passes. Limiting the text to
                    // five ASCII digits keeps parseInt inside int range, so it cannot throw here.
                    // Only the first bad port raises the message, then the whole save is
                    // abandoned.
                    if (!port.matches("\\d{1,5}") || Integer.parseInt(port) > 65535) {
                        Toast.makeText(Main2Activity.this, "Puerto no válido", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Every field is read before the editor opens.
                String name1 = nameInput1.getText().toString();
                String ip1 = ipInput1.getText().toString();
                // This parse cannot fail because the same text passed the check above, and both
                // steps run on the UI thread with no chance for the field to change in between.
                // Names and IP texts are stored exactly as typed, with no check.
                int port1 = Integer.parseInt(portInput1.getText().toString());

                String name2 = nameInput2.getText().toString();
                String ip2 = ipInput2.getText().toString();
                int port2 = Integer.parseInt(portInput2.getText().toString());

                String name3 = nameInput3.getText().toString();
                String ip3 = ipInput3.getText().toString();
                int port3 = Integer.parseInt(portInput3.getText().toString());

                String name4 = nameInput4.getText().toString();
                String ip4 = ipInput4.getText().toString();
                int port4 = Integer.parseInt(portInput4.getText().toString());

                String name5 = nameInput5.getText().toString();
                String ip5 = ipInput5.getText().toString();
                int port5 = Integer.parseInt(portInput5.getText().toString());

                String name6 = nameInput6.getText().toString();
                String ip6 = ipInput6.getText().toString();
                int port6 = Integer.parseInt(portInput6.getText().toString());

                String name7 = nameInput7.getText().toString();
                String ip7 = ipInput7.getText().toString();
                int port7 = Integer.parseInt(portInput7.getText().toString());

                String name8 = nameInput8.getText().toString();
                String ip8 = ipInput8.getText().toString();
                int port8 = Integer.parseInt(portInput8.getText().toString());

                // All slots go into one editor, so the single commit below writes the whole form
                // together rather than slot by slot.
                SharedPreferences.Editor editor = sharedpreferences.edit();

                editor.putString(Name1, name1);
                editor.putString(Ip1, ip1);
                editor.putInt(Port1, port1);

                editor.putString(Name2, name2);
                editor.putString(Ip2, ip2);
                editor.putInt(Port2, port2);

                editor.putString(Name3, name3);
                editor.putString(Ip3, ip3);
                editor.putInt(Port3, port3);

                editor.putString(Name4, name4);
                editor.putString(Ip4, ip4);
                editor.putInt(Port4, port4);

                editor.putString(Name5, name5);
                editor.putString(Ip5, ip5);
                editor.putInt(Port5, port5);

                editor.putString(Name6, name6);
                editor.putString(Ip6, ip6);
                editor.putInt(Port6, port6);

                editor.putString(Name7, name7);
                editor.putString(Ip7, ip7);
                editor.putInt(Port7, port7);

                editor.putString(Name8, name8);
                editor.putString(Ip8, ip8);
                editor.putInt(Port8, port8);

                // commit writes to storage before it returns, on the UI thread, so the new values
                // are in the file by the time finish runs and the main screen comes back.
                editor.commit();

                Toast.makeText(Main2Activity.this, "Guardado", Toast.LENGTH_LONG).show();
                // Closes this screen and returns to the activity that started it, which for this
                // app is MainActivity's menu.
                finish();

            }
        });

    }
}
