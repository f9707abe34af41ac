package com.norrarel.cusomobile.billers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pay a PLN postpaid bill, opened from PLNList: PLNToken's flow with the customer's bill from
 * the inquiry (PLNPASCA) instead of a chosen amount, paid through SPI_Billpayment.
 */
public class PLNPasca extends PLNToken {

    {
        Layout = com.norrarel.cusomobile.R.layout.activity_pln_pasca;
        Cmd = "PLNPASCA";
    }

    @Override
    String Harga(JSONObject inquiry) throws JSONException {
        return inquiry.getString("nominal");
    }

    @Override
    String PayPage() {
        return "SPI_Billpayment.php";
    }

    @Override
    void PayParams(Map<String, String> params) {
        params.put("jenis_billers", "PLN");
        params.put("kode_produk", "PAYPLN");
        params.put("nama_produk", "Pembayaran PLN Pascabayar");
    }
}
