/*
 * Reloads synced data into SQLite from JSON files found through the path given to
 * startReloadProcess. Each parsed file goes to the matching SurveyJSONTOLocalStorage method, and
 * PatientSynDataToLocalStorage is started at the end. Files load in this order: survey.json,
 * form.json, tips.json, then video.json. The links between them only pass control on. All four
 * loads run in sequence on the calling thread before patient data is started.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.content.Context;

import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.json.JSONObject;

/**
 * Runs a fixed chain of reload steps, each calling the next once after its own try and catch, so
 * the chain continues past a failing step.
 */
public class SurveySynDataToLocalStorage {

    /**
     * The first path is passed with each file name to GetJSONObject.getJsonObj; the second is the
     * base under which patient data is read.
     */
    String _filepathURL,_unzipPath;
    Context _context;
    SqliteStorage sqlitedb;
    SurveyJSONTOLocalStorage contenObj;

    /**
     * This is the only public entry point. It must set the fields before the chain starts, because
     * each loading step reads _context and _filepathURL.
     */
    public void startReloadProcess(Context context, String destPath,String unziPath) {
        _context = context;
        _filepathURL = destPath;
        _unzipPath = unziPath;
        sqlitedb = new SqliteStorage(_context);
        contenObj = new SurveyJSONTOLocalStorage();
        surveyJSON();

    }

    //reload survey json data to local storage
    private void surveyJSON() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "survey.json");
            SurveyJSONTOLocalStorage.insertSurvey(jobj, _context);
        } catch (Exception e) {
        }
        biographanswers();

    }


    /**
     * Each step from here until form only calls the next one and loads nothing.
     */
    private void biographanswers() {
        biographyquestions();
    }

    private void biographyquestions() {
        contactUs();
    }

    private void contactUs() {
        countryCode();
    }

    private void countryCode() {
        deviceData();
    }

    private void deviceData() {
        form();
    }

    private void form() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "form.json");
            SurveyJSONTOLocalStorage.insertForm(jobj, _context);
        } catch (Exception e) {
        }
        formProduct();
    }

    private void formProduct() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "tips.json");
            SurveyJSONTOLocalStorage.insertTips(jobj, _context);
        } catch (Exception e) {
        }
        partialSurvey();
    }

    private void partialSurvey() {
        patientStatus();
    }

    private void patientStatus() {
        profileNotification();
    }

    private void profileNotification() {
        stageCategory();
    }

    private void stageCategory() {
        tips();
    }

    private void tips() {
        video();
    }

    private void video() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "video.json");
            SurveyJSONTOLocalStorage.insertVideo(jobj, _context);
        } catch (Exception e) {
        }
        PatientSynDataToLocalStorage pdata_tolocal = new PatientSynDataToLocalStorage();
        // Patient data is reloaded after video.json, whether or not it loaded. With _unzipPath
        // "a/b" it reads from "a/b/resultdata".
        pdata_tolocal.startReloadProcess(_context, _unzipPath+"/resultdata");

    }

}
