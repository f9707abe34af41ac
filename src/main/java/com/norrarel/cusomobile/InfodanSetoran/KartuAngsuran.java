/*
 * Shows the instalment schedule of one loan and, when the server rejects the stored access token,
 * asks for a six-digit PIN to get a new token and then loads the list again. onCreate reads the
 * loan number and two type flags from the launching intent. GetList then posts them to the server
 * with the bearer token from shared preferences and fills the list from the returned array. A
 * success code of "2" opens dialogRefresh, whose keypad builds PINRef; the sixth digit calls
 * Refresh, which either stores a new token and calls GetList again or reopens the keypad after a
 * wrong PIN. The flag DataAda links the load to the pay button, and the back arrow, the back
 * button and a failed list request all lead to PJMutasi with the same three extras.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley runs the listener callbacks on the main thread, but it calls getHeaders and getParams
 * only when the request is actually performed. Those two methods therefore read fields such as
 * PINRef and the stored token as they are at that moment, not as they were when the request object
 * was built.
 */
public class KartuAngsuran extends BaseActivity {

    ImageView imgBack;
    /**
     * Filled by GetList through a SimpleAdapter; it stays empty until a success code of "1"
     * arrives with at least one row.
     */
    ListView lvwKartuAngsuran;
    /**
     * Opens the payment screen, but only after DataAda has been set to "YES" by a successful load.
     */
    CardView btnSetor;

    /**
     * Handle to the "CUSO_MOBILE" preferences file. getHeaders reads ACCESS_TOKEN through it on
     * each request, so a token committed by Refresh is picked up by the next GetList.
     */
    SharedPreferences sp;
    /**
     * Values taken from the launching intent. Every navigation away from this screen passes all
     * three on, so PJMutasi and the payment screen get the same loan context back.
     */
    String No_Pinjaman,Jenis_PJ,Jenis_Pembayaran;
    /**
     * DataAda holds the string "YES" or "NO" and is compared with equals, so any other value
     * counts as no data.
     */
    String ID_Anggota,CU_ID,ServerAddress,Token,DataAda;
    /**
     * Shared by GetList and Refresh. Each of them shows it before queuing and dismisses it first
     * thing in both the success and the error listener.
     */
    ProgressDialog pDialog;
    /**
     * One queue for the activity's lifetime; onDestroy stops it.
     */
    RequestQueue requestQueue;

    //PIN
    Dialog dialogRefresh;
    /**
     * Digits entered on the PIN keypad, at most six. The dot images mirror its length, and Refresh
     * sends it as the "pin" parameter.
     */
    String PINRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartu_angsuran);

        //Get data extra
        Bundle extras = getIntent().getExtras();
        // The caller must supply extras; getExtras() returns null when none were put, and the
        // dereference would then throw. Jenis_PJ must also be non-null because the response
        // handler calls equals on it.
        No_Pinjaman = extras.getString("No_Pinjaman");
        Jenis_PJ = extras.getString("Jenis_PJ");
        Jenis_Pembayaran = extras.getString("Jenis_Pembayaran");

        //Loading
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Not cancellable, so the user can't dismiss the spinner while a request is in flight;
        // only the listeners close it.
        pDialog.setCancelable(false);

        // ID_Anggota comes from the key "SETUP_NO_PONSEL", while Refresh reads the separate key
        // "SETUP_NO_PONSEL_LOGIN" for the phone number it sends.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL","");
        // The base address is joined directly with a script name, for example ServerAddress +
        // "pinjaman_get_list_kartuangsuran.php", so the resource must end with a path separator.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Created before GetList runs, because GetList adds its request to this queue.
        requestQueue = Volley.newRequestQueue(this);

        imgBack = findViewById(R.id.image_back);
        lvwKartuAngsuran = findViewById(R.id.lv_kartuangsuran);
        btnSetor = findViewById(R.id.btn_setor);

        // Set to "NO" before the request starts, so tapping pay while loading, after an error or
        // after an empty list only shows the toast.
        DataAda = "NO";

        // Starts PJMutasi again with the loan extras instead of relying on the back stack, then
        // finishes this screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               Intent i = new Intent(KartuAngsuran.this,PJMutasi.class);
               i.putExtra("No_Pinjaman",No_Pinjaman);
               i.putExtra("Jenis_PJ",Jenis_PJ);
               i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
               startActivity(i);
               finish();
               // Called after finish() so that the right-slide animation replaces the default
               // activity transition.
               overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // The request runs asynchronously. The pay listener below reads DataAda at click time, not
        // now, so registering it after this call still sees the loaded result.
        GetList();

        btnSetor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: if the response held three instalments, DataAda is "YES" and the
                // payment screen opens; with an empty "pinjaman" array it stays "NO" and the toast
                // appears.
                if(DataAda.equals("YES")){
                    Intent i = new Intent(KartuAngsuran.this,PJSetorAngsuranTetap.class);
                    i.putExtra("No_Pinjaman",No_Pinjaman);
                    i.putExtra("Jenis_PJ",Jenis_PJ);
                    i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
                    startActivity(i);
                    // finish() keeps only one of this screen or the payment screen in the back
                    // stack; onBackPressed on either side rebuilds the other through an intent.
                    finish();
                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                }else{
                    Toast.makeText(KartuAngsuran.this,"Tidak ada angsuran untuk dibayar",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the loan number to the list script and turns the JSON reply into display rows. If the
     * token is rejected with code "2", control passes to the PIN dialog, and Refresh calls this
     * method again once a new token is saved.
     */
    private void GetList(){
        // Shown here rather than in onCreate because Refresh also calls this method and needs the
        // spinner again.
        pDialog.show();
        // A new list on each call, so a retry after a token refresh replaces the old rows instead
        // of appending to them.
        final List<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress + "pinjaman_get_list_kartuangsuran.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException further down can't leave the
                // spinner on screen.
                pDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);

                    // Only "1" and "2" are handled. Any other success value dismisses the spinner
                    // and leaves the list and DataAda unchanged.
                    if (obj.getString("success").equals("1")) {
                        // Each array element is one instalment. The loop stops after the last
                        // element; an empty array adds no rows and leaves DataAda as "NO".
                        JSONArray contacts = obj.getJSONArray("pinjaman");

                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<String, String>();

                            // getString throws JSONException if any of the five keys is missing.
                            // The catch below then stops the loop, but rows added for earlier
                            // elements stay in the list already set on the adapter.
                            String Angsuran_Ke = c.getString("Angsuran_Ke").trim();
                            String Tgl_Angsuran = c.getString("Tgl_Angsuran").trim();
                            String Besar_Angsuran = c.getString("Besar_Angsuran").trim();
                            String Angsuran_Pokok = c.getString("Angsuran_Pokok").trim();
                            String Jasa = c.getString("Jasa").trim();

                            // No decimal places are allowed, so amounts are rounded with
                            // DecimalFormat's default HALF_EVEN mode. Grouping follows the device
                            // locale; in an English locale "1500000" becomes "1,500,000" and
                            // "1500000.5" becomes "1,500,000".
                            DecimalFormat decf = new DecimalFormat("#,###,###,###");

                            contact.put("angsuran",Angsuran_Ke);
                            contact.put("tgl",Tgl_Angsuran);
                            // The three amounts must parse as numbers. Double.parseDouble throws
                            // NumberFormatException for text such as "", and that exception is not
                            // a JSONException, so the catch below does not handle it.
                            contact.put( "besar","Rp. "+ decf.format(Double.parseDouble(Besar_Angsuran)));
                            contact.put("angsuran_pokok","Rp. "+ decf.format(Double.parseDouble(Angsuran_Pokok)));
                            contact.put("jasa","Rp. "+ decf.format(Double.parseDouble(Jasa)));
                            // The map keys here must match the from array passed to SimpleAdapter;
                            // a key not in that array is never displayed.
                            contactList.add(contact);

                            // A Jenis_PJ of "0" uses the standard row layout; any other value uses
                            // the accrual-based layout. Both bind the same five keys to the same
                            // five view ids.
                            if(Jenis_PJ.equals("0")){
                                ListAdapter adapter = new SimpleAdapter(KartuAngsuran.this, contactList,R.layout.adapter_kartu_angsuran,
                                        new String[]{"angsuran","tgl","besar","angsuran_pokok","jasa"},
                                        new int[]{R.id.txt_no_angsuran,R.id.txt_tanggal,R.id.txt_angsuran,R.id.txt_pokok,R.id.txt_jasa});
                                // The adapter is rebuilt on each pass over the same growing
                                // contactList, so after the last element the list shows every
                                // parsed row in server order.
                                lvwKartuAngsuran.setAdapter(adapter);
                                // Set inside the loop, so it becomes "YES" only when at least one
                                // row has been added.
                                DataAda = "YES";
                            }else{
                                ListAdapter adapter = new SimpleAdapter(KartuAngsuran.this, contactList, R.layout.adapter_kartu_angsuran_acrual_base,
                                        new String[]{"angsuran","tgl","besar","angsuran_pokok","jasa"},
                                        new int[]{R.id.txt_no_angsuran,R.id.txt_tanggal,R.id.txt_angsuran,R.id.txt_pokok,R.id.txt_jasa});
                                lvwKartuAngsuran.setAdapter(adapter);
                                DataAda = "YES";
                            }
                        }

                    } else if(obj.getString("success").equals("2")){
                        // Code "2" opens the PIN keypad; the list is loaded again only after
                        // Refresh gets a new token.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the screen stays with whatever rows were
                    // shown before the error.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // The intent is built here but not started; it is handed to the alert helper
                // together with the default alert text.
                Intent i = new Intent(KartuAngsuran.this, PJMutasi.class);
                i.putExtra("No_Pinjaman",No_Pinjaman);
                i.putExtra("Jenis_PJ",Jenis_PJ);
                i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
                CreateAlertDialog.createDialogWithPayloadPJ(KartuAngsuran.this, getText(R.string.default_alert).toString(),i);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The scheme word is lower-case "bearer" followed by one space and the stored
                // token.
                headers.put("Authorization","bearer "+sp.getString("ACCESS_TOKEN",""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends four form fields: a fixed token from resources, the loan number, the CU id
                // and an AES value computed from the CU id with key and IV read from resources.
                Map<String, String> attend = new HashMap<String, String>();

                String _CU_ID = CU_ID;
                String KEY = getString(R.string.always);
                String IV = getString(R.string.sure);

                //AES Encryption
                String secret = null;
                // AesCrypto is called only on API 26 or later; on older devices secret stays null
                // and is put into the map as the signature value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    secret = AesCrypto.encrypt(KEY, IV, _CU_ID);
                }

                attend.put("token", getString(R.string.aboutit));
                // No_Pinjaman is read when Volley builds the body; it is set once in onCreate and
                // not changed afterwards.
                attend.put("no_pj",No_Pinjaman);
                attend.put("cu_id", CU_ID);
                attend.put("signature", secret);
                return attend;
            }

        };
        // Each call uses the single request queue built in onCreate.
        requestQueue.add(strReq);
    }

    //PIN dialog to refresh the access token
    private void dialogRefresh(){
        // Rebuilds the keypad dialog on each call and overwrites the field, so the digit listeners
        // below close over the new dot views and the dismiss calls reach the dialog that is
        // currently open.
        dialogRefresh = new Dialog(this,android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touching outside doesn't close it; only the back text and the sixth digit dismiss it.
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh .getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden, because input comes from the ten TextView keys, not from
        // an edit field.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout must be set after setContentView and on the shown window so the dialog spans
        // the screen width.
        dialogRefresh.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared on each opening, so digits left over from an earlier attempt or a dismissed
        // dialog are not carried into the new PIN.
        PINRef = "";

        TextView txt1 = dialogRefresh.findViewById(R.id.txt1);
        TextView txt2 = dialogRefresh.findViewById(R.id.txt2);
        TextView txt3 = dialogRefresh.findViewById(R.id.txt3);
        TextView txt4 = dialogRefresh.findViewById(R.id.txt4);
        TextView txt5 = dialogRefresh.findViewById(R.id.txt5);
        TextView txt6 = dialogRefresh.findViewById(R.id.txt6);
        TextView txt7 = dialogRefresh.findViewById(R.id.txt7);
        TextView txt8 = dialogRefresh.findViewById(R.id.txt8);
        TextView txt9 = dialogRefresh.findViewById(R.id.txt9);
        TextView txt0 = dialogRefresh.findViewById(R.id.txt0);

        TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // Six indicator images: a dot is drawn with dot_isi2 when its position is at most
        // PINRef.length(), otherwise with dot_kosong2.
        ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each of the ten keys appends its digit and then redraws all six dots from the new
        // length. On the sixth digit it closes the dialog and calls Refresh.
        txt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "1";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    // Example: after tapping 9 then 1, PINRef is "91" with length 2, so the next
                    // branch fills dot1 and dot2 and empties dots 3 to 6; the dots show how many
                    // digits there are, not which ones.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The dialog is dismissed before Refresh shows the progress dialog. PINRef is
                    // not cleared here because Refresh's getParams reads it later, when Volley
                    // sends the request.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "2". Any mix of six key presses, for example 2,0,2,4,1,1,
        // ends in the length-6 branch.
        txt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "2";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // After dismiss the listeners are unreachable until dialogRefresh builds a new
                    // dialog, so PINRef can't grow past six through this dialog.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "3"; the branch chosen depends only on the length after
        // the append.
        txt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "3";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "4".
        txt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "4";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "5". Starting from "1234", this key makes "12345" and
        // fills dots 1 to 5.
        txt5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "5";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "6".
        txt6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "6";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "7".
        txt7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "7";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "8".
        txt8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "8";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "9".
        txt9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "9";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same steps as key 1, appending "0". PINRef is a String, so a leading zero such as
        // "012345" is kept and sent as typed.
        txt0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef += "0";
                if ((PINRef.length() == 0)){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else   if((PINRef.length() == 1)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 2)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if((PINRef.length() == 3)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 4)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }  else if((PINRef.length() == 5)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if((PINRef.length() == 6)){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Removes the last digit and redraws the dots, so the dots keep matching PINRef.length().
        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On an empty PIN nothing changes and the dots are not redrawn, because they
                // already show all empty.
                if(PINRef.length() == 0){
                    PINRef = "";
                }else{
                    // Example: "1234" becomes "123", so the length-3 branch fills dots 1 to 3 and
                    // empties dots 4 to 6.
                    PINRef =PINRef.substring(0,PINRef.length() - 1);
                    if ((PINRef.length() == 0)){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else   if((PINRef.length() == 1)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if((PINRef.length() == 2)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if((PINRef.length() == 3)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }  else if((PINRef.length() == 4)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }  else if((PINRef.length() == 5)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if((PINRef.length() == 6)){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            }
        });

        // Closes the keypad without sending anything. PINRef keeps its digits until the next
        // dialogRefresh call clears it, and the list stays as it was.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the entered PIN with the device id and the login phone number to the auth script. A
     * "YES" status saves the returned access token and calls GetList again; a "NO" status reopens
     * the keypad.
     */
    private void Refresh() {
        // Covers the gap between dismissing the keypad and the server's answer; both listeners
        // dismiss it first.
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The reply is parsed as JSON only if its raw text contains "Load Berhasil"; any
                // other body goes straight to the alert that targets MainActivity.
                if(response.contains("Load Berhasil")){
                    try {
                        JSONObject obj = new JSONObject(response);

                        // Results come in a "status" array, and each element is handled in turn,
                        // so more than one element would trigger more than one GetList or dialog.
                        JSONArray contacts = obj.getJSONArray("status");

                        for (int j = 0; j < contacts.length(); j++) {
                            JSONObject c = contacts.getJSONObject(j);
                            // The flag is compared as the exact string "YES"; any other value,
                            // including "yes", counts as a wrong PIN.
                            if(c.getString("Is_Login_Success").equals("YES")){
                                SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                // Written to the same "CUSO_MOBILE" file that getHeaders reads,
                                // under the same "ACCESS_TOKEN" key.
                                editor.putString("ACCESS_TOKEN",c.getString("Access_Token"));
                                // commit() writes synchronously before GetList is called, so the
                                // retried request's getHeaders reads the new token.
                                editor.commit();
                                // Retries the list load with the new token; if the server again
                                // answers "2", the keypad opens again.
                                GetList();
                            }else {
                                // dialogRefresh already clears PINRef when it opens the new
                                // keypad, before the toast appears.
                                dialogRefresh();
                                Toast.makeText(KartuAngsuran.this,"PIN yang Anda masukan salah",Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that contains "Load Berhasil" but is not valid JSON is only
                        // logged; the spinner is already gone and no dialog is reopened.
                        e.printStackTrace();
                    }
                }else{
                    // Passes MainActivity.class to the alert helper instead of returning to this
                    // list.
                    CreateAlertDialog.createDialogCancelable2(KartuAngsuran.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network or HTTP failure is handled the same way as an unrecognised reply body.
                CreateAlertDialog.createDialogCancelable2(KartuAngsuran.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Computed when Volley sends the request, so PINRef still holds the six digits
                // entered; it is cleared only in the response path.
                Map<String, String> attend = new HashMap<String, String>();

                // Sent as the "device" field so the server receives the Settings.Secure.ANDROID_ID
                // of the device along with the PIN.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // If the key is missing, the empty string is used, and the signed text is then the
                // CU id alone.
                String SETUP_NO_PONSEL = sp.getString("SETUP_NO_PONSEL_LOGIN","");
                // The phone number comes first and the CU id is appended directly with no
                // separator; for example "P1" and "C9" give "P1C9".
                String plainText = SETUP_NO_PONSEL + CU_ID;
                String KEY2 = getString(R.string.always);
                String IV = getString(R.string.sure);

                //AES Encryption
                String secret = null;
                // Same API 26 gate as in GetList; below it the signature field carries null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    secret = AesCrypto.encrypt(KEY2, IV, plainText);
                }

                attend.put("cu_id",CU_ID);
                attend.put("no_hp", SETUP_NO_PONSEL);
                attend.put("token", getString(R.string.aboutit));
                // The PIN is sent exactly as typed, as a digit string of length six.
                attend.put("pin",PINRef);
                attend.put("device",android_id);
                attend.put("signature", secret);
                return attend;
            }
        };
        requestQueue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the activity is destroyed, so requests still
        // waiting in the queue are not processed afterwards.
        requestQueue.stop();
        super.onDestroy();
    }


    @Override
    public void onBackPressed(){
        // Same target and extras as the back arrow, so the system back key and the on-screen arrow
        // behave the same way and this screen is finished instead of kept in the stack.
        Intent i = new Intent(KartuAngsuran.this,PJMutasi.class);
        i.putExtra("No_Pinjaman",No_Pinjaman);
        i.putExtra("Jenis_PJ",Jenis_PJ);
        i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
        startActivity(i);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
