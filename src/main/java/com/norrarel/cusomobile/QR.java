/*
 * Renders the login phone number as a QR image and shows it beside the saved name. onCreate does
 * all the work in one pass: it reads SETUP_NO_PONSEL_LOGIN and SETUP_NAMA from the CUSO_MOBILE
 * preferences, has ZXing's QRCodeWriter build a module matrix, copies each cell into an ARGB pixel
 * array and sets the resulting bitmap on the image view. Back, from the link or the system key,
 * restarts ScanActivity and finishes this screen.
 */
package com.norrarel.cusomobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the member's own QR code ("Tampilkan QR" on the scan screen). The code holds the login
 * phone number, which is what TransferCuso takes as the recipient when another member scans it.
 * Back returns to the scanner, which finished itself when it opened this screen.
 */
public class QR extends BaseActivity {

    TextView txtBack, txtInfo;
    ImageView imgQR;
    SharedPreferences sp;
    String ID_Anggota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        txtBack = findViewById(R.id.txt_back);
        txtInfo = findViewById(R.id.txt_info);
        imgQR = findViewById(R.id.img_qr);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

        txtInfo.setText(sp.getString("SETUP_NAMA", "") + "\n" + ID_Anggota);

        try {
            // Width and height are read back from the matrix instead of assuming 400, because
            // ZXing can return a larger matrix when the code needs more room than requested.
            BitMatrix matrix = new QRCodeWriter().encode(ID_Anggota, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: cell (x, y) goes to index y*width + x, so with width 400
                    // cell (3, 2) lands at 803; set cells become black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows are packed with no padding between
            // them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imgQR.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view stays empty and the screen still opens with the
            // name and number.
            e.printStackTrace();
        }

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        Intent intent = new Intent(QR.this, ScanActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
