/*
 * Fetches the member's event list from the server with one signed Volley POST and shows each
 * event's name, date, start and end times, and check-in and check-out windows in a ListView.
 * onCreate reads the member number from the CUSO_MOBILE preferences and the server settings from
 * string resources into fields, then calls GetListEvent. getParams reads those fields when the
 * request body is built, and the response listener parses the JSON into row maps for a
 * SimpleAdapter. GetListEvent and onDestroy share the requestQueue field. A network error or
 * malformed response shows a generic toast instead of a list.
 */
package com.norrarel.cusomobile.event;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.StringFunction;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event extends AppCompatActivity {
    // Initial variable

    Dialog dialog;

    ListView lvwEvent;

    /**
     * Filled once in onCreate before GetListEvent runs; getParams reads No_BA and CU_ID from here
     * when Volley builds the request body.
     */
    String ID_Anggota,No_BA,ServerAddress,CU_ID,Token;

    /**
     * Recreated by each GetListEvent call and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();

        SharedPreferences cusoMobilePreferences = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);

        // Both keys fall back to an empty string when nothing is saved, and the request is still
        // sent with that value.
        ID_Anggota = cusoMobilePreferences.getString("SETUP_NO_PONSEL_LOGIN","");
        No_BA = cusoMobilePreferences.getString("SETUP_NO_BA","");
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        lvwEvent = findViewById(R.id.list_event);

        GetListEvent();
    }



    /**
     * Only queues the request and returns at once; the list is filled later on the main thread by
     * the response listener, or a toast is shown by the error listener.
     */
    private void GetListEvent()
    {
        // Rows are collected here and handed to the adapter only after the whole array has been
        // parsed.
        ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        String URL = ServerAddress + "event_get_list_event.php";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("ini resp : " + response);
                        try {

                            JSONObject JObj = new JSONObject(response);

                            // getJSONArray and getString throw JSONException when a key is
                            // missing, which abandons the whole list rather than one row and ends
                            // in the toast in the catch below.
                            JSONArray event_data = JObj.getJSONArray("event");
                            for (int i = 0; i < event_data.length(); i++)
                            {
                                JSONObject eventObject = event_data.getJSONObject(i);
                                HashMap<String, String> itemList = new HashMap<>();
                                String nama_event = eventObject.getString("Event_Name").trim();
                                String start_date = eventObject.getString("Event_Start_Date").trim();
                                String end_date = eventObject.getString("Event_End_Date");
                                String check_in_start_date = eventObject.getString("Check_In_Start_Date");
                                String check_in_end_date = eventObject.getString("Check_In_End_Date").trim();
                                String check_out_start_date = eventObject.getString("Check_Out_Start_Date").trim();
                                String check_out_end_date = eventObject.getString("Check_Out_End_Date").trim();

                                // Each display value starts as a dash, so a timestamp that fails
                                // to parse still leaves a placeholder in the row.
                                String tanggal_event = "-";
                                String jam_mulai = "-";
                                String jam_berakhir = "-";
                                String jam_checkin_mulai = "-";
                                String jam_checkin_berakhir = "-";
                                String jam_checkout_mulai = "-";
                                String jam_checkout_berakhir = "-";
                                // The conversions run in order and stop at the first
                                // ParseException. For example, if check_in_end_date is malformed,
                                // the date, the event times and the check-in start are already
                                // formatted, while the check-in end and both check-out times stay
                                // as dashes.
                                try {
                                    // The date column takes the weekday plus day/month/year from
                                    // the start timestamp; every other column keeps only the time
                                    // of day.
                                    tanggal_event = StringFunction.formatDate(start_date,"yyyy-MM-dd HH:mm:ss","EEEE dd/MM/yyyy");
                                    jam_mulai = StringFunction.formatDate(start_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                    jam_berakhir = StringFunction.formatDate(end_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                    jam_checkin_mulai = StringFunction.formatDate(check_in_start_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                    jam_checkin_berakhir = StringFunction.formatDate(check_in_end_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                    jam_checkout_mulai = StringFunction.formatDate(check_out_start_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                    jam_checkout_berakhir = StringFunction.formatDate(check_out_end_date,"yyyy-MM-dd HH:mm:ss","HH:mm:ss");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                itemList.put("nama_event", nama_event);
                                itemList.put("tanggal", tanggal_event);
                                // Ranges are joined with a spaced hyphen, so a range whose two
                                // ends both failed to parse shows as "- - -".
                                itemList.put("jam", jam_mulai + " - "+jam_berakhir);
                                itemList.put("checkin", jam_checkin_mulai + " - "+jam_checkin_berakhir);
                                itemList.put("checkout", jam_checkout_mulai + " - "+jam_checkout_berakhir);

                                contactList.add(itemList);
                            }


                            // The key array and the view-id array are matched by position, so
                            // nama_event fills txt_nama_event, tanggal fills txt_tanggal and so
                            // on; reordering one array without the other mislabels the columns.
                            SimpleAdapter eventAdapter = new SimpleAdapter(Event.this,contactList, R.layout.adapter_list_event,
                                    new String[] { "nama_event","tanggal","jam","checkin","checkout" }, new int[]{R.id.txt_nama_event,R.id.txt_tanggal,R.id.txt_jam_mulai,R.id.txt_jam_check_in,R.id.txt_jam_check_out})
                            {

                                // Only delegates to the default binding, which copies each map
                                // value into its matching TextView.
                                @Override
                                public View getView(int position, View view, ViewGroup parent)
                                {
                                    return super.getView(position, view, parent);
                                }

                            };

                            lvwEvent.setAdapter(eventAdapter);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(Event.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Event.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The signature input is the member number followed by the CU id, passed to
                // AesCrypto.encrypt with R.string.always and R.string.sure as its first two
                // arguments.
                String Base_Signature = No_BA + CU_ID;
                String Security_String = getString(R.string.always);
                String Security_Salt = getString(R.string.sure);

                String Signature = null;
                // The signature is computed only on API 26 and up; otherwise it stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Signature = AesCrypto.encrypt(Security_String, Security_Salt,Base_Signature);
                }
                params.put("token",getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("signature", Signature);
                return params;
            }
        };
        // Any earlier queue is stopped before a new one is made, so repeated calls do not leave
        // several queues running.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no queued work for this activity goes on after it is
        // destroyed; clearing the field means a later check sees no queue to stop.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the message in a dialog that outside touches cannot dismiss; its single Ok button
     * opens MainActivity and closes this screen.
     */
    public void dialog(String message){

        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show, and MATCH_PARENT width
        // makes the dialog span the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();


        TextView ontxtview = dialog.findViewById(R.id.txtMessage);
        Button YesButton = dialog.findViewById(R.id.btnDialogYes);

        ontxtview.setText(message);
        YesButton.setText("Ok");
        YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Home = new Intent(Event.this, MainActivity.class);
                startActivity(Home);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Does nothing below API 21; the draws-system-bar-backgrounds flag is needed for
     * setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
