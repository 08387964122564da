/*
 * Collects several record sets from local SQLite storage and writes each one as a JSON file under
 * the surveyresult folder of the app data directory. It then packs those files and the
 * surveyresult/dam folder into surveyresult.zip and hands that archive to a background upload
 * task. GenJSONFileForSyn starts a fixed chain of private steps that runs on the calling thread.
 * The last step zips the files and calls SendToServer, which stores the context, upload URL and
 * archive path in fields that AsyncTaskRunner reads later. When the upload returns "success",
 * LocalStatusChanges.changeStatus is called. A separate static helper extracts an archive into a
 * directory.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.fileupload.FileUpload;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.zip.ZipEngine;

/**
 * Its instance fields _context, URL and filePath are filled by SendToServer and read by
 * AsyncTaskRunner, so they must be set before a task is started.
 */
public class ResultSynToServer {

    /**
     * Only element 0 is read, as the output name of the first step in the chain.
     */
    String[] jsonFileName = {"surveyResult.json"};
    Context _context;
    /**
     * Empty until SendToServer builds it, and overwritten on every call.
     */
    String URL = "";


    /**
     * Name of the SharedPreferences file from which SendToServer reads randomID and deviceKey.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";


    // Each step writes one JSON file and then calls the next step; the last one zips and uploads.
    public void GenJSONFileForSyn(Context _context) {
        // Every step, up to the moment the upload is handed to the AsyncTask, runs synchronously
        // on the caller's thread, so database reads and file writes happen here.
        surveyResultCreation(_context);
    }

    private void surveyResultCreation(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        // Each step opens its own SqliteStorage and passes the returned string to writeAsJSONObj
        // unchanged.
        String patientSurveyResultCreation= sqliteStorage.surveyResult(_context);

        Log.i("BudApp", jsonFileName[0]);
        writeAsJSONObj(_context, patientSurveyResultCreation,jsonFileName[0]);

        // The chain order only sets the write order, but the zip step names every file explicitly.
        // A new step therefore needs a matching addFile line in GenZipFile1New, and the file name
        // must agree in both places.
        mydocumentResultCreation(_context);
    }

    private void mydocumentResultCreation(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String patientMyDocumentResultCreation= sqliteStorage.documentResult(_context);

        Log.i("BudApp", "patientDocument.json");
        writeAsJSONObj(_context, patientMyDocumentResultCreation,"patientDocument.json");

        userAccountCreation(_context);
    }


    private void userAccountCreation(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String userAccountResultCreation= sqliteStorage.userAccountResult(_context);

        Log.i("BudApp", "user.json");
        writeAsJSONObj(_context, userAccountResultCreation,"user.json");

        addEditPatientCreation(_context);
    }

    private void addEditPatientCreation(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addEditPatientCreation= sqliteStorage.addEditPatientResult(_context);

        Log.i("BudApp", "addEditPatient.json");
        writeAsJSONObj(_context, addEditPatientCreation,"addEditPatient.json");

        addMessageResult(_context);
    }

    private void addMessageResult(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addMessageResultCreation= sqliteStorage.addMessageDetails(_context);

        Log.i("BudApp", "message.json");
        writeAsJSONObj(_context, addMessageResultCreation,"message.json");

        addProfileAnswerResult(_context);
    }

    private void addProfileAnswerResult(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addProfileAnswerResultCreation= sqliteStorage.addProfileAnswerDetails();

        Log.i("BudApp", "addEditProfileResultDetails.json");
        writeAsJSONObj(_context, addProfileAnswerResultCreation,"addEditProfileResultDetails.json");

        addCalories(_context);

    }

    private void addCalories(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addCaloriesCreation= sqliteStorage.addCalories();

        writeAsJSONObj(_context, addCaloriesCreation,"patientCalories.json");

        addSleep(_context);

    }

    private void addSleep(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addSleepCreation= sqliteStorage.addSleep();

        writeAsJSONObj(_context, addSleepCreation,"patientSleep.json");

        addBp(_context);

    }

    private void addBp(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addBpCreation= sqliteStorage.addBpressure();

        writeAsJSONObj(_context, addBpCreation,"patientBp.json");

        addPatMedication(_context);

    }

    private void addPatMedication(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addPatMedicationCreation= sqliteStorage.addPatientMedication();

        writeAsJSONObj(_context, addPatMedicationCreation,"patientMedication.json");

        addMedicationAllergies(_context);

    }

    private void addMedicationAllergies(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addMedicationAllergies= sqliteStorage.addMedicationAllergies(_context);

        writeAsJSONObj(_context, addMedicationAllergies,"medicationAllergies.json");

        addFeedBack(_context);

    }

    private void addFeedBack(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addApppointments= sqliteStorage.addAppFeedbackList(_context);
        writeAsJSONObj(_context, addApppointments,"appfeedback.json");

        addHearRate(_context);
    }


    private void addHearRate(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addHeartRate= sqliteStorage.addHealthHeartRateList(_context);
        writeAsJSONObj(_context, addHeartRate,"healthheartrate.json");

        addHealthWeight(_context);
    }

    private void addHealthWeight(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addHealthWeight= sqliteStorage.addHealthWeightList(_context);
        writeAsJSONObj(_context, addHealthWeight,"healthWeight.json");

        addFoodNutrition(_context);
    }

    private void addFoodNutrition(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addFoodNutrition= sqliteStorage.addFoodNutritionList(_context);
        writeAsJSONObj(_context, addFoodNutrition,"foodDairy.json");

        addCommunityGroup(_context);
    }


    private void addCommunityGroup(Context _context) {
        SqliteStorage sqliteStorage = new SqliteStorage(_context);
        String addCommunityList= sqliteStorage.addCommunityGroup(_context);
        writeAsJSONObj(_context, addCommunityList,"communitygroup.json");

        // Zipping starts only after every JSON step above has run, so all the files it adds have
        // been written during this pass.
        GenZipFile1New(_context);
    }

    public void GenZipFile(Context _context) {
    }

    private static int BUFFER = 6*1024;

    /**
     * One ZipParameters object is shared by every addFile and addFolder call, so all entries get
     * the same compression and encryption settings.
     */
    private void GenZipFile1New(Context _context) {
        try {
            // The same path is rebuilt in SendToServer as the upload source, so the two must stay
            // in sync.
            String zipFilePath = FileUtils.getDataDir(_context).getAbsolutePath()+"/surveyresult.zip";

            ZipFile zipFile = new ZipFile(zipFilePath);
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setAesKeyStrength(5);

            // Each path is surveyresult/<name> under the data directory, which matches the folder
            // and file names that writeAsJSONObj uses.
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/patientDocument.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/surveyResult.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/user.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/addEditPatient.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/message.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/addEditProfileResultDetails.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/patientMedication.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/patientCalories.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/patientSleep.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/patientBp.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/medicationAllergies.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/appfeedback.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/healthheartrate.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/communitygroup.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/healthWeight.json"), parameters);
            zipFile.addFile(FileUtils.getDataDir(_context,"surveyresult/foodDairy.json"), parameters);

            // Adds the dam folder, which sits inside surveyresult, together with its contents.
            zipFile.addFolder(FileUtils.getDataDir(_context,"surveyresult/dam/"), parameters);
            // The upload is reached only if every add above completes without throwing. Any
            // exception goes to the empty catch, and then nothing is sent.
            SendToServer(_context);

        }
        catch (Exception e) {
        }


    }

    /**
     * Builds the archive through a ZipEngine with a ZipModel set to UTF8 file names and Zip64
     * format, using ultra-level deflate and AES-256. It adds only the first six JSON files.
     */
    private void test(Context _context) {
        try {
            String zipFilePath = FileUtils.getDataDir(_context).getAbsolutePath()+"/surveyresult.zip";

            new ZipFile(zipFilePath);

            ArrayList filesToAdd = new ArrayList();
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/patientDocument.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/surveyResult.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/user.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/addEditPatient.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/message.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/addEditProfileResultDetails.json"));

            ZipModel zipModel = new ZipModel();
            zipModel.setZipFile(zipFilePath);
            zipModel.setFileNameCharset("UTF8");
            zipModel.setZip64Format(true);

            ZipEngine zipEngine = new ZipEngine(zipModel);

            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            parameters.setPassword("ZIP_PASSWORD_PLACEHOLDER");


            try {
                // SendToServer runs only when addFiles does not throw a ZipException.
                zipEngine.addFiles(filesToAdd, parameters, new ProgressMonitor(), true);
                SendToServer(_context);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
        }


    }

    /**
     * Uses default parameters apart from the password and adds the first six JSON files as a list.
     * The dam folder here is taken from the data directory root rather than from surveyresult/dam.
     */
    private void GenZipFile1(Context _context) {
        try {
            String zipFilePath = FileUtils.getDataDir(_context).getAbsolutePath()+"/surveyresult.zip";
            ZipFile zipFile = new ZipFile(zipFilePath);
            ZipParameters parameters = new ZipParameters();
            parameters.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            ArrayList filesToAdd = new ArrayList();
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/patientDocument.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/surveyResult.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/user.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/addEditPatient.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/message.json"));
            filesToAdd.add(FileUtils.getDataDir(_context,"surveyresult/addEditProfileResultDetails.json"));
            zipFile.addFiles(filesToAdd, parameters);
            zipFile.addFolder(new File(FileUtils.getDataDir(_context)+"/dam/"), parameters);
            SendToServer(_context);

        }
        catch (Exception e) {
        }


    }
    /**
     * Walks the directory depth-first and writes each regular file as an entry named by its bare
     * file name. Subfolder structure is therefore flattened in the archive. Two files with the
     * same name make putNextEntry throw, which the IOException catch prints before moving on to
     * the next file.
     */
    private static void addDirToArchive(ZipOutputStream zos, File srcFile) {

        File[] files = srcFile.listFiles();

        System.out.println("Adding directory: " + srcFile.getName());

        for (int i = 0; i < files.length; i++) {

            // if the file is directory, call the function recursively
            if (files[i].isDirectory()) {
                addDirToArchive(zos, files[i]);
                continue;
            }

            /*
             * we are here means, its file and not directory, so
             * add it to the zip file
             */

            try {
                System.out.println("tAdding file: " + files[i].getName());

                // create byte buffer
                byte[] buffer = new byte[1024];

                // create object of FileInputStream
                FileInputStream fis = new FileInputStream(files[i]);

                zos.putNextEntry(new ZipEntry(files[i].getName()));

                int length;

                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }

                // Each entry must be closed before the next putNextEntry call starts a new one.
                zos.closeEntry();

                // close the InputStream
                fis.close();

            } catch (IOException ioe) {
                System.out.println("IOException :" + ioe);
            }

        }

    }

    /**
     * Sets the password only when the archive reports encryption, then extracts every entry into
     * destinationDir. A ZipException is logged and turned into false. Other runtime exceptions are
     * not caught here.
     */
    public static boolean extratZipfile(File zipDirectory, String destinationDir) {
        try {
            ZipFile zipFile = new ZipFile(zipDirectory);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            }

            zipFile.extractAll(destinationDir + "");
            return true;
        } catch (ZipException e) {
            Log.i("BudApp", e.toString());
            return false;
        }

    }

    /**
     * An inner, non-static class, so it reads the outer URL, filePath and _context at the moment
     * doInBackground runs. The string params it receives are not used.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {

            try {
                // Runs off the main thread. Any exception during the upload becomes "failure"
                // instead of stopping the task.
                FileUpload fileUpload = new FileUpload(_context);
                fileUpload.uploadFile(URL,filePath);
                resp = "success";
            } catch (Exception e) {
                Log.i("BudApp", e.toString());
                resp = "failure";
            }

            return resp;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) { // after completion of the upload


            // onPostExecute runs on the main thread. Local status is changed only after an upload
            // that returned without throwing; a failure leaves the local data as it was.
            if ("success".equals(result)) {
                LocalStatusChanges.changeStatus(_context);

                Log.i("BudApp", "Upload Successfully Completed");
            } else {
                Log.i("BudApp", "Upload Failed");
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

    }

    /**
     * Joins the serverURL resource, the fixed path, randomID and deviceKey with no separator. For
     * example, randomID "ab" and deviceKey "cd" give base + "getpatientresultfilesync/abcd". A
     * missing preference adds an empty string.
     */
    public void SendToServer(Context _context) {

        this._context = _context;

        SharedPreferences prefs = _context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        String rndID = prefs.getString("randomID", "");

        String key = prefs.getString("deviceKey", "");

        URL = _context.getResources().getString(R.string.serverURL) + "getpatientresultfilesync/" + rndID + "" + key;

        // The device key is part of the URL, so only the base is logged
        Log.i("BudApp", "URL--->" + _context.getResources().getString(R.string.serverURL) + "getpatientresultfilesync/");

        File file = FileUtils.getDataDir(_context);

        File newFile = new File(file.getAbsolutePath(), "surveyresult.zip");
        // Points at the same data-directory surveyresult.zip that GenZipFile1New writes.
        filePath = newFile.getPath();

        Log.i("BudApp", "Uploaded File Path--->" + newFile.getAbsolutePath());

        AsyncTaskRunner ats = new AsyncTaskRunner();
        // An AsyncTask instance can be executed only once, so each call creates a new runner. The
        // "" argument is ignored by doInBackground.
        ats.execute("");
    }
    String filePath = "";
    /**
     * FileWriter opens without append, so each run replaces the file's previous contents. Every
     * exception is swallowed. A null jsonObj2, for instance, throws inside write after the file
     * has been created, which leaves it empty.
     */
    public void writeAsJSONObj(Context _context, String jsonObj2, String jsonFileName) {
        File file = FileUtils.getDataDir(_context,"surveyresult");
        Log.i("BudApp", "File Write Path" + file.getAbsolutePath());
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders of surveyresult.
            file.mkdirs();
        }
        try {
            File gpxfile = new File(file.getAbsolutePath(), jsonFileName);
            Log.i("BudApp", "File Write Path" + gpxfile.getAbsolutePath());
            FileWriter writer = new FileWriter(gpxfile.getAbsolutePath());
            writer.write(jsonObj2);
            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

}
