/*
 * Lets the user view a document scan, replace its image from the gallery or camera, and upload it.
 * onCreate reads scanid, scanname and scanimage from the launching intent. It shows any stored
 * image from the extracted result data, sends a tap on the image to the source picker, and sends
 * the upload button to a confirmation dialog. A picked image is held in selectedBitmap; confirming
 * writes it as a JPEG, records its path in the local documents table and then runs the sync in
 * AsyncTaskRunner, which closes the activity when it finishes. Without a new image, confirming
 * skips the write and only runs the sync.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import java.util.Calendar;

public class ActivityMyDocUploadScan extends AppCompatActivity {

    ImageView scanImageView;
    Button yesBtn, NoBtn;
    TextView scannameTxtView, questionTxtView, questionTxtView1;
    String scanname = "", scanImage = "", Question;
    TextView scanUploadNameTxtView, reuploadTxt;
    private static final String IMAGE_DIRECTORY = "/dam/client/HCARE/document";

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a gallery
     * pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    String imgPath = "";
    /**
     * Stays 0 when the intent has no extras or no "scanid"; updateinLocal then targets the
     * documents row with documentId 0.
     */
    int scanid;
    /**
     * Null until an image is picked; saveImage uses it to choose between writing a new file and
     * running the sync alone.
     */
    Bitmap selectedBitmap = null;
    String strProgressValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_doc_upload_scan);
        scanImageView = (ImageView) findViewById(R.id.scanImage);

        reuploadTxt = (TextView) findViewById(R.id.reuploadTxt);
        reuploadTxt.setVisibility(View.GONE);

        scanUploadNameTxtView = (TextView) findViewById(R.id.scanUploadName);
        questionTxtView = (TextView) findViewById(R.id.questionTxtView);
        questionTxtView1 = (TextView) findViewById(R.id.questionTxtView1);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scanid = extras.getInt("scanid", 0);
            scanname = extras.getString("scanname");
            scanImage = extras.getString("scanimage");
        }


        Question = "Did you attend " + scanname + "?";
        reuploadTxt.setVisibility(View.VISIBLE);
        File file = FileUtils.getDataDir(this);
        File catalinaBase = new File(file.getAbsolutePath(), "ExtractLoc/resultdata");
        // The image name is resolved under ExtractLoc/resultdata in the app data directory, so a
        // path in the form updateinLocal stores, such as "/dam/client/document/123.jpg", points at
        // the folder saveImage writes to.
        File targetFile = new File(catalinaBase.getAbsolutePath(), scanImage);
        Log.i("BudApp", "----->" + targetFile.getAbsolutePath());
        // If the file is absent, the view keeps the image set in the layout.
        if (targetFile.exists()) {
            //set the image in image view
            Bitmap bmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
            scanImageView.setImageBitmap(bmap);
        }


        Question = "You can see all the uploads by you in my documents.";
        questionTxtView1.setText(Question);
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

        Button uploadBtm = (Button) findViewById(R.id.uploadBtm);
        uploadBtm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                openConfirmation();
            }
        });


        // Both question views receive the second Question text assigned above.
        questionTxtView.setText(Question);
        questionTxtView1.setText(Question);
        scanUploadNameTxtView.setText(scanname);
        // Tapping the image is the only way to pick a replacement.
        scanImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showPictureDialog();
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
                        // The index follows the order of pictureDialogItems; any other value does
                        // nothing.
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
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent camera_intent
                = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(camera_intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previously selected bitmap and the displayed image in place.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the full image behind the returned URI; on IOException
                    // selectedBitmap keeps its earlier value and a toast is shown instead.
                    Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    scanImageView.setImageBitmap(selectedImage);
                    selectedBitmap = selectedImage;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // The camera thumbnail becomes the bitmap that saveImage writes on upload.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            scanImageView.setImageBitmap(thumbnail);
            selectedBitmap = thumbnail;
        }
    }


    public void openConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityMyDocUploadScan.this);
        alertDialogBuilder.setMessage("Are you sure, wanted to upload scan?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Yes saves the picked image if there is one and then syncs; saveImage decides
                // which.
                saveImage();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Choosing No closes the whole screen, so a picked image is neither saved nor
                // synced.
                finish();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    public void saveImage() {
        if (selectedBitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed in memory at JPEG quality 90 before the file is opened, so the bytes can
            // be written in a single call.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File file = FileUtils.getDataDir(this);
            // java.io.File appends a child that starts with a slash to the parent, so this is
            // <dataDir>/ExtractLoc/resultdata/dam/client/document.
            File wallpaperDirectory = new File(file.getAbsolutePath() + "/ExtractLoc/resultdata", "/dam/client/document");
            // have the object build the directory structure, if needed.
            Log.i("BudApp", "Wiriting Image path ----->" + wallpaperDirectory.getAbsolutePath());
            // mkdirs creates every missing level; its return value is not checked.
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }

            try {
                // The name is the current time in milliseconds plus ".jpg". It is kept in imgPath
                // so that updateinLocal can build the stored path.
                imgPath = Calendar.getInstance().getTimeInMillis() + ".jpg";
                File f = new File(wallpaperDirectory.getAbsolutePath(),
                        imgPath);
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new file as image/jpeg; with a null
                // callback, the call does not report when indexing finishes.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
                fo.close();

                // The database update and the sync run only after the write succeeds; an
                // IOException skips both and leaves the activity open.
                updateinLocal();

            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } else {
            // With no new image, confirming still pushes local data to the server.
            callAsynTask();
        }

    }

    private void callAsynTask() {
        // 1 and 2 are the connected states (wifi / mobile) reported by DeviceNetworkConnection
        if (DeviceNetworkConnection.getConnectivityStatus(ActivityMyDocUploadScan.this) == 1 ||
                DeviceNetworkConnection.getConnectivityStatus(ActivityMyDocUploadScan.this) == 2) {

            // The String argument is not read by doInBackground.
            new AsyncTaskRunner()
                    .execute("");
        } else {
            // When offline, the screen closes and only a toast reports it; the row updated by
            // updateinLocal keeps its issync value of 1.
            finish();
                Toast.makeText(ActivityMyDocUploadScan.this, "No Internet Connection",
                        Toast.LENGTH_LONG).show();
            Log.i("BudApp", "No Internet Connection");

        }
    }

    /**
     * Stores "/dam/client/document/<name>" in the imagepath column of the documents row matching
     * scanid, flags the row for the upload, then starts the sync.
     */
    private void updateinLocal() {
        SqliteStorage sqliteStorage = new SqliteStorage(this);
        ContentValues values = new ContentValues();
        Log.i("ScanImgName", "/dam/client/document/" + imgPath);
        values.put("imagepath", "/dam/client/document/" + imgPath);
        values.put("issync", 1);
        sqliteStorage.updateData(values, "documents", "documentId=?", new String[]{String.valueOf(scanid)});
        callAsynTask();
    }


    /**
     * Runs the server sync off the UI thread. onPreExecute shows a modal progress dialog, and
     * onPostExecute removes it and finishes the activity.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // Receives the activity as context and runs on the background thread; its outcome is
            // not inspected, so resp is always "success".
            new ResultSynToServer().GenJSONFileForSyn(ActivityMyDocUploadScan.this);
            resp = "success";
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the sync returns; dismissing before finish keeps the
            // dialog from outliving the activity's window.
            progressDialog.dismiss();
            finish();
        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground starts; the text is fixed and does not follow the real
            // length of the sync.
            progressDialog = ProgressDialog.show(
                    ActivityMyDocUploadScan.this,
                    "ProgressDialog",
                    "Wait for 5 seconds");

        }

        @Override
        protected void onProgressUpdate(final String... text) {
        }
    }
}
