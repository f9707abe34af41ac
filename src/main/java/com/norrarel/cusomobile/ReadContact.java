/*
 * Lists the device's phone numbers with their contact names, sorted by display name, and hands a
 * tapped number to BillersPulsaData. Contacts are read only once READ_CONTACTS is granted.
 * onCreate either reads them at once or asks for the permission with request code 100, and
 * onRequestPermissionsResult then reads them if the first result is a grant. readContacts turns
 * each row into a map keyed "nama" and "nomor", which a SimpleAdapter binds to the row layout. The
 * click listener takes the number back from the tapped row's views, not from the list.
 */
package com.norrarel.cusomobile;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrarel.cusomobile.billers.BillersPulsaData;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadContact extends BaseActivity {

    ListView listView;
    ImageView ImgBack;
    /**
     * Hold the name and number of the cursor row readContacts read most recently.
     */
    String name,phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_contact);

        listView = findViewById(R.id.lstview);
        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED)
        {
            readContacts();

        }else{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},100);
        }
        listView = findViewById(R.id.lstview);

        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED)
        {
            readContacts();
        }else{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked here. An empty grantResults, as from a cancelled request,
        // leaves the list unfilled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readContacts();
        }
    }
    private void readContacts()
    {
        ContentResolver resolver = getContentResolver();
        ArrayList listData = new ArrayList();

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Each phone row is its own entry, so a contact with two numbers appears twice, both under
        // the same name.
        Cursor cursor = resolver.query(uri,projection,null,null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        int indexDisplayName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);


        // When the query returns no rows, the loop is skipped and no adapter is set.
        if(cursor.moveToFirst()==true)
        {   do{
            HashMap hMap = new HashMap();
            name = cursor.getString(indexDisplayName);
            phoneNumber = cursor.getString(indexNumber);

            hMap.put("nama", name);
            hMap.put("nomor",  phoneNumber);

            listData.add(hMap);

            // The adapter copies each map's "nama" into txt_nama and "nomor" into txt_nomor.
            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listData, R.layout.adapter_kontak, new String[]{"nama", "nomor"}, new int[]{R.id.txt_nama, R.id.txt_nomor});
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView nama = view.findViewById(R.id.txt_nama);
                    TextView nomor = view.findViewById(R.id.txt_nomor);

                    String name  = nama.getText().toString();
                    String nomer = nomor.getText().toString();

                    Intent intent = new Intent(ReadContact.this, BillersPulsaData.class);
                    // Normalises the number before sending it. For example, "+62 812-3456" becomes
                    // "0 812-3456", then "0 8123456", then "08123456". finish() then closes the
                    // list.
                    intent.putExtra("phone",nomer.replace("+62","0").replace("-","").replace(" ",""));
                    startActivity(intent);
                    finish();
                }
            });

        }while(cursor.moveToNext()==true);
        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
       // Back closes the screen directly.
       finish();
    }
}
