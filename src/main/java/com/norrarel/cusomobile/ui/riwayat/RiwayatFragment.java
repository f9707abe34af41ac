/*
 * Shows a member's transaction history in a list fetched from the server, opens a detail dialog
 * for a tapped row, and can share that dialog's card as a PNG image. GetRiwayat posts to
 * riwayat_get_list.php with a bearer token read from shared preferences. A success code of "2"
 * opens a six-digit PIN pad instead, and a full PIN goes to Refresh, which stores a new
 * ACCESS_TOKEN and calls GetRiwayat again. Row data reaches the detail dialog through the
 * d-prefixed fields, which the item click sets before showDetail runs. All requests share one
 * lazily built Volley queue that onDestroy cancels and stops.
 */
package com.norrarel.cusomobile.ui.riwayat;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment holding the history list. Its state lives in fields shared between network
 * callbacks, click listeners and the two dialogs. Volley calls getHeaders and getParams when it
 * sends a request, not when the request is built, so the values they read are the ones current at
 * send time.
 */
public class RiwayatFragment extends Fragment {
    /**
     * Bound to a new SimpleAdapter on each successful load in GetRiwayat; each load also replaces
     * the item click listener.
     */
    ListView lvwRiwayat;
    View root;
    /**
     * Spinner shown only while Refresh waits for auth_refresh.php; both of Refresh's callbacks
     * dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * ID_Anggota comes from the SETUP_NO_PONSEL_LOGIN preference and is empty when that key is
     * absent. ServerAddress is joined directly to script names, so it must end with the path
     * separator. PINRef gathers the digits typed on the PIN pad and is reset each time that pad
     * opens.
     */
    String ID_Anggota,ServerAddress,CU_ID,Token,PINRef;
    /**
     * Each is replaced by a new Dialog whenever its show method runs; listeners dismiss through
     * the field, so they act on the most recently built dialog.
     */
    Dialog dialogDetail,dialogRefresh;
    /**
     * Built on first use by getRequestQueue and torn down in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Text copied from the tapped row's views by the item click listener and read by showDetail,
     * so they must be assigned before showDetail is called. dTotal carries a leading minus sign
     * for outgoing transactions.
     */
    String dKode,dJenis,dKeterangan,dTanggal,dCUSOPay,dCUSOPoint,dBiayaAdmin,dTotal,dStatus;

    /**
     * Builds the view, reads the login number and server settings, then starts the first history
     * load. Each new view for this fragment issues its own request.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_riwayat, container, false);

        // Configured here but shown only by Refresh. setCancelable(false) keeps the back key from
        // closing it, so every path through Refresh's callbacks has to dismiss it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);


        // Same preferences file that holds ACCESS_TOKEN. The login number is read once here, while
        // getHeaders and Refresh read their values from the file again at send time.
        SharedPreferences sP = getActivity().getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        ID_Anggota = sP.getString("SETUP_NO_PONSEL_LOGIN", "");
        // Server base address and cooperative id come from string resources, so they are fixed for
        // a given build.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        lvwRiwayat = root.findViewById(R.id.list_riwayat);

        // Must run after ServerAddress, CU_ID and ID_Anggota are set, because the request URL and
        // getParams use them.
        GetRiwayat();

        return root;
    }

    /**
     * Posts the member id with a signature to riwayat_get_list.php. On success code "1" it turns
     * the "riwayat" array into row maps bound to the list; code "2" opens the PIN pad for a token
     * refresh; any other code leaves the list as it was.
     */
    private void GetRiwayat() {
        // A fresh list is built on each call and captured by the adapter's getView; rows keep the
        // order in which the server sent them.
        final ArrayList contactList = new ArrayList<HashMap<String, String>>();
        // Plain string joining: if ServerAddress lacked a trailing separator, the script name
        // would be glued onto its last path segment.
        String sUrl = ServerAddress +"riwayat_get_list.php";
        // Volley delivers listener callbacks on the main thread, so the list and its views can be
        // updated directly inside them.
        StringRequest Request = new StringRequest(StringRequest.Method.POST,sUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or that lacks "success", throws JSONException,
                    // which is only logged, so the list stays as it was.
                    JSONObject obj = new JSONObject(response);

                    // success is compared as a string; getString converts a numeric 1 in the JSON
                    // to "1", so both forms match.
                    if(obj.getString("success").equals("1")){
                        JSONArray jsArray = obj.getJSONArray("riwayat");
                        // A missing key in any entry throws JSONException, which leaves the loop
                        // before the adapter is set, so one bad entry leaves the whole list
                        // unchanged.
                        for(int i=0; i < jsArray.length(); i++) {
                            JSONObject riwayat = jsArray.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            // Fields used for matching or display are trimmed. Jenis_Transaksi and
                            // Keterangan are kept exactly as sent, so the detail dialog's test for
                            // "14" needs an untrimmed "14".
                            String kode_transaksi = riwayat.getString("Kode_Transaksi").trim();
                            String tipe_transaksi = riwayat.getString("Tipe_Transaksi").trim();
                            String jenis_transaksi = riwayat.getString("Jenis_Transaksi");
                            String keterangan = riwayat.getString("Keterangan");
                            String Tgl_Transaksi = riwayat.getString("Tgl_Transaksi").trim();
                            String Jam_Transaksi = riwayat.getString("Jam_Transaksi").trim();
                            String Nama_Jenis_Transaksi_Detail = riwayat.getString("Nama_Jenis_Transaksi_Detail").trim();
                            String Total_Nominal_Transaksi = riwayat.getString("Nominal_CUSO_Pay").trim();
                            String Total_CUSO_Point = riwayat.getString("Nominal_CUSO_Point").trim();
                            String Biaya_Admin = riwayat.getString("Nominal_Biaya_Transaksi").trim();
                            String Billers_Status = riwayat.getString("Billers_Status").trim();

                            // The pattern has no fraction digits, so amounts are rounded to whole
                            // units using DecimalFormat's default half-even mode. They are grouped
                            // by threes with the default locale's separator.
                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                            // The three amounts are parsed separately; their sum becomes the row
                            // total, and each is also kept formatted on its own.
                            double cusopay = Double.parseDouble(Total_Nominal_Transaksi);
                            double cusopoint = Double.parseDouble(Total_CUSO_Point);
                            double biayaadmin = Double.parseDouble(Biaya_Admin);
                            // Example: Nominal_CUSO_Pay 150000, Nominal_CUSO_Point 0 and
                            // Nominal_Biaya_Transaksi 2500 sum to 152500. This shows as "152,500"
                            // in an English locale, and as "152.500" where the locale groups with
                            // dots.
                            String jumlah = formatter.format(cusopay+cusopoint+biayaadmin);
                            // Tipe_Transaksi "1" marks an outgoing amount, so the example becomes
                            // "-152,500"; every other value stays unsigned.
                            if(tipe_transaksi.equals("1")){
                                jumlah = "-"+jumlah;
                            }

                            // Billers_Status maps to a label: "0" gives Pending, "2" gives Gagal,
                            // and anything else, including "1" or an unknown code, gives Berhasil.
                            // getView colours the badge by matching these same three strings, so a
                            // label changed here must also change there.
                            String Status = "";
                            if(Billers_Status.equals("0")){
                                Status = "Pending";
                            }else if (Billers_Status.equals("2")){
                                Status = "Gagal";
                            }else {
                                Status = "Berhasil";
                            }

                            // tipe_transaksi is stored but bound to no view; getView reads it back
                            // from the map to choose the amount colour.
                            data.put("kode_transaksi",kode_transaksi);
                            data.put("tipe_transaksi",tipe_transaksi);
                            // Date and time are joined with two spaces into one display string.
                            data.put("tgl_jam",Tgl_Transaksi+"  "+Jam_Transaksi);
                            data.put("nama_jenis_transaksi_detail",Nama_Jenis_Transaksi_Detail);
                            data.put("total",jumlah);
                            data.put("status",Status);
                            data.put("jenis_transaksi",jenis_transaksi);
                            data.put("keterangan",keterangan);

                            // The parts are rounded one by one, so the shown parts can differ from
                            // the shown total: 0.5 and 0.5 each show as "0", while their sum shows
                            // as "1".
                            data.put("cusopay",formatter.format(cusopay));
                            data.put("cusopoint",formatter.format(cusopoint));
                            data.put("biayaadmin",formatter.format(biayaadmin));

                            // Appended in loop order, so list positions match the positions
                            // getView and onItemClick receive.
                            contactList.add(data);
                        }

                        // The from-keys and to-ids pair by index: kode_transaksi fills txt_kode,
                        // tgl_jam fills txt_tanggal, and so on, ending with keterangan in
                        // txt_keterangan. The row layout must contain all ten ids, because the
                        // click listener reads them back.
                        ListAdapter adapter = new SimpleAdapter(getContext(), contactList, R.layout.adapter_list_riwayat,
                                new String[]{"kode_transaksi", "tgl_jam", "nama_jenis_transaksi_detail","total","status","jenis_transaksi","cusopay","cusopoint","biayaadmin","keterangan"},
                                new int[]{R.id.txt_kode, R.id.txt_tanggal, R.id.txt_detail,R.id.txt_jumlah,R.id.txt_status,R.id.txt_jenistransaksi,R.id.txt_cusopay,R.id.txt_cusopoint,R.id.txt_biayaadmin,R.id.txt_keterangan}){
                            // Lets SimpleAdapter bind the text first, then colours the status
                            // badge and the amount, since plain binding only sets text.
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent){

                                View v = super.getView(position, convertView, parent);
                                TextView txt_jumlah = v.findViewById(R.id.txt_jumlah);
                                TextView txt_jenis_transaksi = v.findViewById(R.id.txt_jenistransaksi);
                                TextView txt_status = v.findViewById(R.id.txt_status);

                                // Looks up the row's own map at the same position SimpleAdapter
                                // bound, to read the unbound tipe_transaksi.
                                HashMap<String,String> ListId = (HashMap<String, String>) contactList.get(position);
                                String Tipe_Transaksi = ListId.get("tipe_transaksi");

                                // Matches the label text set from Billers_Status and tints the
                                // badge's background drawable, so txt_status needs a background in
                                // the row layout.
                                if(txt_status.getText().toString().equals("Pending")){
                                    txt_status.getBackground().setTint(getResources().getColor(R.color.yellow));
                                }else if (txt_status.getText().toString().equals("Gagal")){
                                    txt_status.getBackground().setTint(getResources().getColor(R.color.red));
                                }else {
                                    txt_status.getBackground().setTint(getResources().getColor(R.color.green));
                                }

                                //cek tipe transaksi
                                if(Tipe_Transaksi.equals("1")){
                                    //Debit
                                    txt_jumlah.setTextColor(getResources().getColor(R.color.red));
                                }else {
                                    //Kredit
                                    txt_jumlah.setTextColor(getResources().getColor(R.color.green));
                                }

                                return v;
                            }

                        };

                        // Replacing the adapter drops the old rows, so a reload after a token
                        // refresh redraws the list from the new response alone.
                        lvwRiwayat.setAdapter(adapter);
                        // Reads the clicked row's bound views rather than contactList, so the
                        // detail shows exactly the formatted text of the row, including jenis and
                        // the three part amounts.
                        lvwRiwayat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                TextView txt_kode = view.findViewById(R.id.txt_kode);
                                TextView txt_jenis = view.findViewById(R.id.txt_jenistransaksi);
                                TextView txt_tanggal = view.findViewById(R.id.txt_tanggal);
                                TextView txt_keterangan = view.findViewById(R.id.txt_keterangan);

                                TextView txt_cusopay = view.findViewById(R.id.txt_cusopay);
                                TextView txt_cusopoint = view.findViewById(R.id.txt_cusopoint);
                                TextView txt_biayaadmin = view.findViewById(R.id.txt_biayaadmin);
                                TextView txt_jumlah = view.findViewById(R.id.txt_jumlah);
                                TextView txt_status = view.findViewById(R.id.txt_status);

                                // Stored in fields because showDetail takes no arguments; these
                                // assignments must come before the call below.
                                dKode = txt_kode.getText().toString();
                                dJenis = txt_jenis.getText().toString();
                                dTanggal = txt_tanggal.getText().toString();
                                dKeterangan = txt_keterangan.getText().toString();
                                dCUSOPay = txt_cusopay.getText().toString();
                                dCUSOPoint = txt_cusopoint.getText().toString();
                                dBiayaAdmin = txt_biayaadmin.getText().toString();
                                dTotal = txt_jumlah.getText().toString();
                                dStatus = txt_status.getText().toString();

                                showDetail();

                            }
                        });

                    }else if (obj.getString("success").equals("2")){
                        // Code "2" starts the PIN flow; the list is not touched until Refresh
                        // succeeds and calls GetRiwayat again.
                        dialogRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no retry: the list stays as it was and the user sees the default alert
                // text.
                Toast.makeText(getActivity(), getText(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        })
        {
            // Volley calls this when it sends the request, so the token is read from preferences
            // at that moment; after Refresh commits a new ACCESS_TOKEN, the reload carries it.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                SharedPreferences sP = getActivity().getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                final String atoken = sP.getString("ACCESS_TOKEN", "");

                Map<String, String> headers = new HashMap<String, String>();
                // Header value example: a stored token abc is sent as "bearer abc".
                headers.put("Authorization", "bearer " +atoken);
                return headers;
            }
            // Form fields for the list request. signature is AesCrypto.encrypt applied to the
            // member id followed by CU_ID.
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> map =new HashMap<String, String>();
                // Plain joining with no separator: a member id of 12345 and a CU_ID of 9 give
                // "123459".
                String t = ID_Anggota + CU_ID;

                // Below Android O the encrypt call is skipped, encryptedMsg stays null and
                // signature is put with a null value.
                String encryptedMsg = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Both inputs to AesCrypto.encrypt are string resources, the same pair Refresh
                    // uses.
                    String Ky = getString(R.string.always);
                    String Iv = getString(R.string.sure);

                    encryptedMsg = AesCrypto.encrypt(Ky, Iv, t);

                }

                // token is taken from the R.string.aboutit resource; Refresh sends the same value.
                map.put("token",getString(R.string.aboutit));
                map.put("cu_id",CU_ID);
                map.put("id_anggota",ID_Anggota);

                map.put("signature",encryptedMsg);
                return map;
            }
        };

        // Requests go through the shared queue, so onDestroy can cancel any request that is still
        // pending.
        getRequestQueue().add(Request);
    }

    //region Dialog Detail
    private void showDetail(){
        // Builds a new detail dialog from the d fields each time a row is clicked; the previous
        // dialogDetail reference is overwritten, not dismissed.
        dialogDetail = new Dialog(getContext(),android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_detail_riwayat);
        dialogDetail.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own card shape show without the
        // theme's frame. The layout call stretches the width to the screen and fits the height to
        // the content.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialogDetail.show();

        final TextView txt_kode = dialogDetail.findViewById(R.id.txt_kode);
        TextView txt_tanggal = dialogDetail.findViewById(R.id.txt_tanggal);
        TextView txt_keterangan = dialogDetail.findViewById(R.id.txt_keterangan);
        TextView txt_cusopay = dialogDetail.findViewById(R.id.txt_cusopay);
        TextView txt_cusopoint = dialogDetail.findViewById(R.id.txt_cusopoint);
        TextView txt_biayaadmin = dialogDetail.findViewById(R.id.txt_biayaadmin);
        TextView txt_total = dialogDetail.findViewById(R.id.txt_total);
        TextView txt_status = dialogDetail.findViewById(R.id.txt_status);
        TextView txt_status_cap = dialogDetail.findViewById(R.id.txt_status_cap);

        // The card that getBitmapFromView renders when the user shares, so the image holds only
        // this card's contents.
        final CardView contentLinearLayout =  dialogDetail.findViewById(R.id.contentLinearLayout);

        txt_kode.setText(dKode);
        txt_tanggal.setText(dTanggal);
        txt_keterangan.setText(dKeterangan);
        txt_cusopay.setText(dCUSOPay);
        txt_cusopoint.setText(dCUSOPoint);
        txt_biayaadmin.setText(dBiayaAdmin);
        // Removes the minus sign of outgoing amounts so the dialog total is unsigned: "-152,500"
        // shows as "152,500". replace strips every minus in the string, not only a leading one.
        txt_total.setText(dTotal.replace("-",""));
        txt_status.setText(dStatus);

        // The status rows appear only for jenis "14". Any other value hides them, including " 14"
        // with spaces, because that field is not trimmed.
        if(dJenis.equals("14")){
            txt_status.setVisibility(View.VISIBLE);
            txt_status_cap.setVisibility(View.VISIBLE);
        }else {
            txt_status.setVisibility(View.GONE);
            txt_status_cap.setVisibility(View.GONE);
        }

        TextView btn_tutup = dialogDetail.findViewById(R.id.txt_tutup);
        btn_tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
            }
        });

        TextView btn_send = dialogDetail.findViewById(R.id.txt_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the card to cacheDir/images/Riwayat_<kode>.png, then shares that file
                // through a content Uri so the receiving app can read it with the granted
                // permission.
                try {
                    File file = new File(getActivity().getCacheDir(), "images");
                    // mkdirs returns false when the folder already exists. The result is ignored,
                    // and a real failure surfaces as an IOException from the stream below.
                    file.mkdirs();
                    // The file name depends only on the transaction code, so sharing the same
                    // transaction again overwrites the earlier image.
                    FileOutputStream fOut = new FileOutputStream(file + "/"+ "Riwayat_"+txt_kode.getText().toString()+".png");

                    // The bitmap is sized from the card's current width and height, which are set
                    // once the shown dialog has been laid out; the button can only be clicked
                    // after that.
                    Bitmap bm = getBitmapFromView(contentLinearLayout);

                    // PNG is lossless and ignores the quality argument, so 100 does not change the
                    // output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();

                    // Rebuilt from the same folder and name parts so the Uri points at the file
                    // just written.
                    File imageFolder = new File(getActivity().getCacheDir(), "images");
                    File imageFile = new File(imageFolder, "Riwayat_"+txt_kode.getText().toString()+".png");
                    // The authority string must match a FileProvider declared for the app, and the
                    // images folder in the cache must be among its shared paths; otherwise
                    // getUriForFile throws IllegalArgumentException.
                    Uri mURI = FileProvider.getUriForFile(getActivity(), "com.norrarel.rhnmobile.fileprovider", imageFile);

                    if (mURI != null) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND); // Make sharing Intent
                        sharingIntent.setType("image/png"); // Set the mime type, here we send png image

                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temporary permission for receiving app to read this file
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, mURI); // Add uri
                        startActivity(Intent.createChooser(sharingIntent, "Pilih Aplikasi")); // Show sharing dialog

                    }
                }catch (IOException e){
                    // Write failures are only logged; no share sheet opens and the user gets no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current size; a width or height of
     * zero makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The canvas is filled first so that transparent areas are not left clear in the image:
        // with the view's background if it has one, otherwise with white.
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        // Draws the view and its children at the bitmap's origin, regardless of where the view
        // sits on screen.
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Writes a bitmap into the device's shared image collection through MediaStore and returns the
     * Uri parsed from the path string that insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

        return Uri.parse(path);
    }
    //endregion

    //region Dialog Refresh
    private void dialogRefresh(){
        // Opens the six-digit PIN pad used to refresh the access token. Digits build up in PINRef,
        // and six dot images show how many have been typed.
        dialogRefresh = new Dialog(getActivity(),android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialogRefresh.show();

        // Reset after showing, so every new pad, including the one reopened after a wrong PIN,
        // starts from an empty entry.
        PINRef = "";

        // Ten digit keys, a delete key and a back key; the six dot images are captured by every
        // listener below.
        final TextView btn_one = dialogRefresh.findViewById(R.id.txt1);
        TextView btn_two = dialogRefresh.findViewById(R.id.txt2);
        TextView btn_three = dialogRefresh.findViewById(R.id.txt3);
        TextView btn_four = dialogRefresh.findViewById(R.id.txt4);
        TextView btn_five = dialogRefresh.findViewById(R.id.txt5);
        TextView btn_six = dialogRefresh.findViewById(R.id.txt6);
        TextView btn_seven = dialogRefresh.findViewById(R.id.txt7);
        TextView btn_eight = dialogRefresh.findViewById(R.id.txt8);
        TextView btn_nine = dialogRefresh.findViewById(R.id.txt9);
        TextView btn_zero = dialogRefresh.findViewById(R.id.txt0);
        TextView btn_back = dialogRefresh.findViewById(R.id.text_back);
        ImageView btn_delete = dialogRefresh.findViewById(R.id.imgdelete);
        final ImageView ImageDot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView ImageDot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView ImageDot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView ImageDot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView ImageDot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView ImageDot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its digit, then fills dot n for each n up to the new length and
        // empties the dots above it. When the length reaches six, the pad closes and Refresh sends
        // the six digits. Example: pressing 1 on an empty entry gives "1", so only the first dot
        // fills.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "1";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    // The pad is closed before Refresh runs; if the PIN is rejected, Refresh's
                    // response opens a new pad with an empty entry.
                    dialogRefresh.dismiss();

                    Refresh();
                }


            }
        });

        // Same rule for digit 2: an entry of "15" becomes "152", length three, so dots one to
        // three fill and dots four to six stay empty.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "2";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }
            }
        });

        // Digit 3: an entry of five digits, such as "11111", becomes "111113", so all six dots
        // fill and the pad hands off to Refresh.
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "3";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    // PINRef is not cleared here, because Refresh reads it when Volley builds the
                    // form; clearing it first would send an empty pin.
                    dialogRefresh.dismiss();

                    Refresh();
                }
            }
        });

        // Digit 4: from an empty entry only the first dot fills; typing continues from the current
        // PINRef, which all ten keys share.
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "4";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }
            }
        });

        // Digit 5 follows the same fill rule: after "12", the entry "125" fills three dots.
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "5";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }

            }
        });

        // Digit 6: the entry "1234" becomes "12346", with five dots filled and the sixth empty, so
        // one more key completes the PIN.
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "6";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }
            }
        });

        // Digit 7: after "123", the entry "1237" fills four dots and leaves two empty.
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "7";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }

            }
        });

        // Digit 8: the entry "99" becomes "998", with three dots filled.
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "8";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }

            }
        });

        // Digit 9: from "0" the entry becomes "09" and fills two dots; the leading zero is kept
        // because PINRef is a string.
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "9";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }

            }
        });

        // Digit 0 is appended as the character "0", so "12345" followed by 0 sends "123450",
        // keeping the zero as the sixth digit.
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "0";
                if(PINRef.length()==0){
                    ImageDot1.setImageResource(R.drawable.dot_kosong2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_kosong2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==2){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_kosong2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==3){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_kosong2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==4){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_kosong2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==5){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
                    ImageDot1.setImageResource(R.drawable.dot_isi2);
                    ImageDot2.setImageResource(R.drawable.dot_isi2);
                    ImageDot3.setImageResource(R.drawable.dot_isi2);
                    ImageDot4.setImageResource(R.drawable.dot_isi2);
                    ImageDot5.setImageResource(R.drawable.dot_isi2);
                    ImageDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();

                    Refresh();
                }
            }
        });

        // Removes the last digit and redraws the dots for the shorter length; on an empty entry it
        // does nothing. Example: "1234" becomes "123", leaving dots one to three filled.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PINRef.length()== 0){
                    PINRef = "";
                }else {
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if(PINRef.length()==0){
                        ImageDot1.setImageResource(R.drawable.dot_kosong2);
                        ImageDot2.setImageResource(R.drawable.dot_kosong2);
                        ImageDot3.setImageResource(R.drawable.dot_kosong2);
                        ImageDot4.setImageResource(R.drawable.dot_kosong2);
                        ImageDot5.setImageResource(R.drawable.dot_kosong2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==1){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_kosong2);
                        ImageDot3.setImageResource(R.drawable.dot_kosong2);
                        ImageDot4.setImageResource(R.drawable.dot_kosong2);
                        ImageDot5.setImageResource(R.drawable.dot_kosong2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==2){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_isi2);
                        ImageDot3.setImageResource(R.drawable.dot_kosong2);
                        ImageDot4.setImageResource(R.drawable.dot_kosong2);
                        ImageDot5.setImageResource(R.drawable.dot_kosong2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==3){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_isi2);
                        ImageDot3.setImageResource(R.drawable.dot_isi2);
                        ImageDot4.setImageResource(R.drawable.dot_kosong2);
                        ImageDot5.setImageResource(R.drawable.dot_kosong2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==4){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_isi2);
                        ImageDot3.setImageResource(R.drawable.dot_isi2);
                        ImageDot4.setImageResource(R.drawable.dot_isi2);
                        ImageDot5.setImageResource(R.drawable.dot_kosong2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==5){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_isi2);
                        ImageDot3.setImageResource(R.drawable.dot_isi2);
                        ImageDot4.setImageResource(R.drawable.dot_isi2);
                        ImageDot5.setImageResource(R.drawable.dot_isi2);
                        ImageDot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==6){
                        ImageDot1.setImageResource(R.drawable.dot_isi2);
                        ImageDot2.setImageResource(R.drawable.dot_isi2);
                        ImageDot3.setImageResource(R.drawable.dot_isi2);
                        ImageDot4.setImageResource(R.drawable.dot_isi2);
                        ImageDot5.setImageResource(R.drawable.dot_isi2);
                        ImageDot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();

                        Refresh();
                    }
                }
            }
        });

        // Abandons the refresh: closes the pad, opens PINActivity and finishes the host activity,
        // so the user leaves this screen entirely.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
                Intent intent = new Intent(getActivity(),PINActivity.class);
                startActivity(intent);
                getActivity().finish();
                // overridePendingTransition applies to the transition just started, so it has to
                // follow startActivity and finish.
                getActivity().overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
            }
        });
    }

    /**
     * Posts the typed PIN with device and login details to auth_refresh.php. When an entry's
     * Is_Login_Success is "YES", it stores the returned Access_Token and reloads the history;
     * otherwise it reopens the PIN pad.
     */
    private void Refresh(){
        // Both callbacks dismiss the spinner first, before any branch, so neither path leaves it
        // showing.
        pDialog.show();
        String sUrl = ServerAddress +"auth_refresh.php";
        StringRequest Request = new StringRequest(StringRequest.Method.POST,sUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The body must contain "Load Berhasil" before it is parsed as JSON; any other
                // body, such as an error page, shows the default alert dialog instead.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        JSONArray jsArray = obj.getJSONArray("status");
                        // Entries are handled in order: a "YES" entry stores its token and reloads
                        // the list, and any other entry reopens the pad.
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject rowmember = jsArray.getJSONObject(i);

                            if (rowmember.getString("Is_Login_Success").equals("YES")) {
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("ACCESS_TOKEN", rowmember.getString("Access_Token"));
                                // commit writes synchronously, so the new token is in preferences
                                // before GetRiwayat's getHeaders reads it.
                                editor.commit();

                                GetRiwayat();
                            } else {
                                // Wrong PIN: a new pad opens with an empty entry, and a toast says
                                // the PIN was wrong.
                                dialogRefresh();
                                Toast.makeText(getActivity(), "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    CreateAlertDialog.createDialogCancelableNewtask(getActivity(), getString(R.string.default_alert));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Network or HTTP errors end the flow here with the same alert as an unexpected
                // body; no further PIN entry is offered.
                CreateAlertDialog.createDialogCancelableNewtask(getActivity(), getString(R.string.default_alert));
            }
        })
        {
            // Built when Volley sends the request, so pin carries PINRef as it stands then, which
            // is the six digits just typed.
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> map =new HashMap<String, String>();

                // The device's ANDROID_ID is sent to the server as the device field.
                String idmobile =  Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sP = getActivity().getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                // Read again from preferences rather than taken from ID_Anggota, although both use
                // the SETUP_NO_PONSEL_LOGIN key.
                String nohp = sP.getString("SETUP_NO_PONSEL_LOGIN", "");

                // The signed text is the login number followed by CU_ID, the same layout as
                // GetRiwayat's signature.
                String t = nohp + CU_ID;

                String encryptedMsg = null;
                // As in GetRiwayat, below Android O the signature is sent with a null value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String Ky = getString(R.string.always);
                    String Iv = getString(R.string.sure);

                    encryptedMsg = AesCrypto.encrypt(Ky, Iv, t);

                }

                map.put("cu_id",CU_ID);
                map.put("no_hp",nohp);
                map.put("token",getString(R.string.aboutit));
                map.put("pin",PINRef);
                map.put("device",idmobile);
                map.put("signature",encryptedMsg);
                return map;
            }
        };

        getRequestQueue().add(Request);
    }

    /**
     * Creates the queue on first use from the application context, which lives as long as the
     * process, and reuses it for every later request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Cancelled requests are not delivered, so a late answer does not reach this closed tab.
            requestQueue.cancelAll(request -> true);
            // stop halts the queue's worker threads. Nulling the field lets getRequestQueue build
            // a new queue if a request is issued after this.
            requestQueue.stop();
            requestQueue = null;
        }
    }
    //endregion
}
