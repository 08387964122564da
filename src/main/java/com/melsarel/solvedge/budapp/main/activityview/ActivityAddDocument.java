/*
 * Adds one patient document from a form made of a name, a date picked in a dialog, and a picture
 * taken from the gallery or the camera. onActivityResult keeps the chosen picture in
 * selectedBitmap. saveDocument() then writes the JPEG file, sets imgPath, inserts the documents
 * row that points at that file, and starts a sync. The sync runs in an AsyncTask behind a progress
 * dialog and closes the screen when it is done. When the device is offline, the screen closes at
 * once and the row stays only in the local database.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Adds a document of the type given by the "ScanType" extra (docMasterId): a name, a date and a
 * picture from the gallery or the camera. The picture is stored as a JPEG under
 * ExtractLoc/resultdata/dam/client/document/, the row goes into the documents table with
 * issync = 1, then a sync runs when the device is online.
 */
public class ActivityAddDocument extends AppCompatActivity {

    public static final String MY_PREFS_NAME = "BudAppShared";
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell a
     * gallery pick from a camera shot.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Stays -1 when the starting intent carries no "ScanType" extra, and that value is stored as
     * docMasterId.
     */
    int docMasterId = -1;
    EditText docNameEdt;
    TextView docDateTxt;
    ImageView scanImageView;
    /**
     * Stays null until a picture is chosen, and saveDocument refuses to save while it is null.
     */
    Bitmap selectedBitmap = null;
    /**
     * File name only, set in saveDocument before insertInLocal prefixes it with the document
     * folder, so the file must be written before the row is inserted.
     */
    String imgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_adddocument);
        docMasterId = getIntent().getIntExtra("ScanType", -1);

        docNameEdt = (EditText) findViewById(R.id.docName);
        docDateTxt = (TextView) findViewById(R.id.docDate);
        // The date defaults to today, and the row stores this text as its upload date.
        docDateTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        docDateTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the date currently shown.
                new DatePickerDialog(ActivityAddDocument.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months count from 0, so the month is raised by one: month 0
                        // becomes "01" and day 5 becomes "05".
                        docDateTxt.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        scanImageView = (ImageView) findViewById(R.id.scanImage);
        scanImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showPictureDialog();
            }
        });

        ImageView backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView backTxt = (TextView) findViewById(R.id.bkTxt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                saveDocument();
            }
        });
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the gallery entry, and any other item launches the camera.
                        if (which == 0) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                        } else {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                        }
                    }
                });
        pictureDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the earlier picture, if any, in place.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        if (requestCode == GALLERY) {
            Uri contentURI = data.getData();
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                scanImageView.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA) {
            // A camera intent given no output location returns only a small thumbnail bitmap in
            // the "data" extra, and that thumbnail is what gets saved.
            selectedBitmap = (Bitmap) data.getExtras().get("data");
            scanImageView.setImageBitmap(selectedBitmap);
        }
    }

    private void saveDocument() {
        String docName = docNameEdt.getText().toString().trim();
        if (docName.equals("")) {
            Toast.makeText(this, "Please enter the document name", Toast.LENGTH_LONG).show();
            return;
        }
        if (selectedBitmap == null) {
            Toast.makeText(this, "Please select the document picture", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The picture is re-encoded as JPEG at quality 90, whatever its source format.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // The row stores only the part of this path after ExtractLoc/resultdata, which is
            // "/dam/client/document/" plus the file name.
            File docDirectory = new File(FileUtils.getDataDir(this).getAbsolutePath() + "/ExtractLoc/resultdata", "/dam/client/document");
            if (!docDirectory.exists()) {
                docDirectory.mkdirs();
            }
            // The file name is the current time in milliseconds followed by ".jpg".
            imgPath = Calendar.getInstance().getTimeInMillis() + ".jpg";
            FileOutputStream fo = new FileOutputStream(new File(docDirectory.getAbsolutePath(), imgPath));
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns before the insert, so no row is created
            // without its file.
            return;
        }
        insertInLocal(docName);
        callAsynTask();
    }

    /**
     * New rows are numbered -(count + 1), as the survey results are; the server gives them ids.
     */
    private void insertInLocal(String docName) {
        SqliteStorage sqliteStorage = new SqliteStorage(this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ContentValues values = new ContentValues();
        // The id is the negated current row count, so a table holding 3 documents gives the new
        // row -3.
        values.put("documentId", sqliteStorage.getCountsDocuments() * -1);
        values.put("patientId", prefs.getInt("patientId", 0));
        // patSWFId is taken from the patient's current stage-workflow record.
        values.put("patSWFId", sqliteStorage.getPSWDetails().getpSWDID());
        values.put("docMasterId", docMasterId);
        values.put("imagepath", "/dam/client/document/" + imgPath);
        // now.substring(10) starts at the space, so the picked date gains the current clock time,
        // such as " 14:05:09", which makes a full "yyyy-MM-dd HH:mm:ss" value.
        values.put("imageuploadDate", docDateTxt.getText().toString() + now.substring(10));
        values.put("randomId", UUID.randomUUID().toString());
        values.put("active", 1);
        values.put("createdDate", now);
        values.put("issync", 1);
        values.put("title", docName);
        values.put("doctorreviewed", 0);
        List<ContentValues> rows = new ArrayList<ContentValues>();
        rows.add(values);
        Log.i("BudApp", "Add Document ----->" + values);
        sqliteStorage.insertMultiData(rows, "documents");
    }

    private void callAsynTask() {
        // 1 and 2 are the connected states (wifi / mobile) reported by DeviceNetworkConnection
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityAddDocument.this) == 1 ||
                DeviceNetworkConnection.getConnectivityStatus(ActivityAddDocument.this) == 2) {
            // The empty string argument is ignored by doInBackground.
            new AsyncTaskRunner().execute("");
        } else {
            // The screen finishes first, and the toast is still shown because Toast is not tied to
            // this activity's window.
            finish();
            Toast.makeText(ActivityAddDocument.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");
        }
    }

    /**
     * onPreExecute shows the dialog on the main thread, doInBackground runs the sync file
     * generation off it, and onPostExecute dismisses the dialog and closes the screen. The
     * returned "success" is never examined.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            new ResultSynToServer().GenJSONFileForSyn(ActivityAddDocument.this);
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            finish();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityAddDocument.this,
                    "Update in progress",
                    "Please wait while we update");
        }
    }
}
