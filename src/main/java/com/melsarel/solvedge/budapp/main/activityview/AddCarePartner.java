/*
 * Screen that collects a care partner's name, relationship, email, phone, gender and an optional
 * photo for the patient whose id is kept in shared preferences, and stores them as one UserAccount
 * row in local SQLite storage. The photo comes from the gallery or the camera through
 * onActivityResult and sits in selectedBitmap until save. On save, saveImage writes it as a JPEG
 * and sets imgLocPath, then updateinLocalStorage inserts the row. callAsynTask then runs the
 * server sync in AsyncTaskRunner when the device has a connection, and the screen closes either
 * way.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.CustomSpinnerAdapter;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class AddCarePartner extends AppCompatActivity {

    private static final String IMAGE_DIRECTORY = "/scanimages";
    CircleImageView imgView;
    EditText firstName,lastName,relationship,emailid,phoenumber;
    Spinner gender;
    TextView errorTxt;
    String[] genderValue = new String[]{
            "Male","Female"
    };
    /**
     * Starts equal to the first spinner entry and is replaced by the spinner listener, so it
     * always holds one of genderValue's items.
     */
    String genValue="Male";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery result from a camera result.
     */
    private int GALLERY = 1, CAMERA = 2;
    public static final String MY_PREFS_NAME = "BudAppShared";
    /**
     * Falls back to 0 when the "patientId" preference is absent; it is written into both
     * userAccountKey and whoseCarePartner.
     */
    int patientId;
    /**
     * File name only (millis plus ".jpg"), set inside saveImage when the file is created.
     */
    String imgPath="";
    Bitmap selectedBitmap=null;
    /**
     * Path stored in the row's imagePath column, relative to the ExtractLoc/resultdata folder;
     * empty means the row has no picture.
     */
    private String imgLocPath = "";
    SqliteStorage sTorage;
    /**
     * Replaced in initView by the stored hospital code; saveImage uses it to build both the folder
     * and imgLocPath.
     */
    String hospitalCode="JNH";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_addcarepartner);
        SharedPreferences prefs_reminder = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        patientId = prefs_reminder.getInt("patientId",0);
        initView();

    }
    private void initView(){
        sTorage = new SqliteStorage(AddCarePartner.this);
        // Read before any view is wired so saveImage always has the stored code for the folder
        // path.
        hospitalCode =sTorage.getHospitalDetails().getCode();
        Log.i("BudApp","Code Here--->"+hospitalCode);
        ImageView backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView bkTxt = (TextView) findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgView=(CircleImageView)findViewById(R.id.proImg);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        gender = (Spinner) findViewById(R.id.gender);
        CustomSpinnerAdapter spinnerArrayAdapter = new CustomSpinnerAdapter(this, R.layout.layout_spinnerrows, genderValue);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(spinnerArrayAdapter);
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {
                genValue = genderValue[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {   }
        });
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        relationship = (EditText) findViewById(R.id.relationShip);
        emailid = (EditText) findViewById(R.id.emailId);
        phoenumber = (EditText) findViewById(R.id.phonenumber);
        errorTxt = (TextView) findViewById(R.id.errorValidationTxt);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact empty strings are rejected, so text made of spaces passes; on any
                // empty field nothing is saved and the screen stays open.
                if(firstName.getText().toString().equals("") ||lastName.getText().toString().equals("") || relationship.getText().toString().equals("") || emailid.getText().toString().equals("")||phoenumber.getText().toString().equals("")){
                    errorTxt.setText("Field is empty");
                }else{
                    updateinLocalStorage();
                }
            }
        });
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera" };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in pictureDialogItems: 0 for the
                        // gallery, 1 for the camera.
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or camera returns here and keeps whatever photo was chosen before.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                Bitmap bitmap = null;
                try {
                    // Loads the full-size image from the picked content URI; on IOException the
                    // preview and selectedBitmap keep their previous values.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    Toast.makeText(AddCarePartner.this, "Image Saved!", Toast.LENGTH_SHORT).show();
                    imgView.setImageBitmap(bitmap);
                    selectedBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(AddCarePartner.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data" extra,
            // and that thumbnail is what gets saved.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            imgView.setImageBitmap(bitmap);
            selectedBitmap = bitmap;
            Toast.makeText(AddCarePartner.this, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs on the UI thread before the row is built, so imgLocPath is final by the time
     * updateinLocalStorage reads it.
     */
    public void saveImage() {
        if(selectedBitmap!=null){
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 90, compressed fully into memory before any file is opened.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File wallpaperDirectory = FileUtils.getDataDir(AddCarePartner.this);
            // The folder is <data dir>/ExtractLoc/resultdata/dam/client/<hospitalCode>/patient,
            // which matches the prefix stored in imgLocPath.
            File wallpaperDirectory1 = new File(wallpaperDirectory.getAbsolutePath() + "/ExtractLoc/resultdata", "/dam/client/"+hospitalCode+"/patient");
            Log.i("BudApp","Wiriting Image path ----->"+wallpaperDirectory1.getAbsolutePath());
            // have the object build the directory structure, if needed.
            if (!wallpaperDirectory1.exists()) {
                wallpaperDirectory1.mkdirs();
            }

            try {
                // The assignment inside the argument also sets imgPath, giving a name such as
                // "<millis>.jpg" that is unique per save as long as saves are more than a
                // millisecond apart.
                File f = new File(wallpaperDirectory1.getAbsolutePath(),imgPath=Calendar.getInstance().getTimeInMillis() + ".jpg" );
                imgLocPath = "/dam/client/"+hospitalCode+"/patient/" +imgPath;
                f.createNewFile();


                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bytes.toByteArray());

                    MediaScannerConnection.scanFile(this,
                            new String[]{f.getPath()},
                            new String[]{"image/jpeg"}, null);
                } finally {
                    // Closing in finally releases the file handle even if the write or the media
                    // scan call throws.
                    fo.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                // No picture was written, so the row keeps none.
                imgLocPath = "";
            }
        }else{
            imgLocPath="";
        }
    }
    private void updateinLocalStorage(){
        // Must come first: it sets imgLocPath, which is read a few lines below.
        saveImage();
        SqliteStorage storage = new SqliteStorage(AddCarePartner.this);
        ContentValues lVal = new ContentValues();
        lVal.put("userAccountId", -1);
        lVal.put("userAccountKey", patientId);
        lVal.put("firstName",firstName.getText().toString());
        lVal.put("lastName", lastName.getText().toString());
        lVal.put("userName", emailid.getText().toString());
        lVal.put("userGroup", 20);//Care Partner
        lVal.put("userGroupName", "Care Partner");
        lVal.put("userGroupCategory", "P");
        lVal.put("imagePath", imgLocPath);
        lVal.put("email", emailid.getText().toString());
        lVal.put("phone", phoenumber.getText().toString());
        lVal.put("description", "Care Partner");
        lVal.put("title", relationship.getText().toString());
        lVal.put("gender", genValue);
        // The same patientId goes into userAccountKey and whoseCarePartner, tying the new account
        // to the patient read in onCreate.
        lVal.put("whoseCarePartner", patientId);
        lVal.put("isSync", 1);
        lVal.put("isEditStatus",0);
        lVal.put("active", 1);
        lVal.put("CreatedBy", storage.userAccountID());
        lVal.put("TeleCountryCode", "");
        // A fresh UUID for each save, so saving twice creates two rows with different randomId
        // values.
        lVal.put("randomId", generateString());
        lVal.put("TeleCode", "");
        List<ContentValues> tVal = new ArrayList<>();
        tVal.add(lVal);
        // The single row is wrapped in a list because insertMultiData takes a batch; the row is
        // stored before any network check, so it stays local even when sync is skipped.
        storage.insertMultiData(tVal, "UserAccount");
        callAsynTask();
    }
    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    private void callAsynTask(){
        // Sync runs only when getConnectivityStatus returns 1 or 2; any other value closes the
        // screen right away with a toast.
        if((DeviceNetworkConnection.getConnectivityStatus(AddCarePartner.this)==1)||(DeviceNetworkConnection.getConnectivityStatus(AddCarePartner.this)==2)){
            new AsyncTaskRunner().execute("");
        }else {
            finish();
            Toast.makeText(AddCarePartner.this,
                    "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }

    /**
     * The order is onPreExecute showing the dialog, then doInBackground off the UI thread, then
     * onPostExecute; this order guarantees progressDialog is set before it is dismissed.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping...");
            // Builds the sync JSON from this activity's context off the UI thread; the result is
            // always "success", so the screen closes whether or not sync succeeded.
            new ResultSynToServer().GenJSONFileForSyn(AddCarePartner.this);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            finish();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AddCarePartner.this,
                    "Update in progress", "Please wait while we update");
        }
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
