package com.melsarel.solvedge.budapp.main.syndata;

import android.content.Context;

import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.json.JSONObject;

/**
 * Runs a fixed chain of reload steps, each calling the next from both its try and its catch, so
 * the chain continues past a failing step.
 */
public class SurveySynDataToLocalStorage {

    String _filepathURL,_unzipPath;
    Context _context;
    SqliteStorage sqlitedb;
    SurveyJSONTOLocalStorage contenObj;

    /**
     * Fields must be set before surveyJSON starts, because every later step reads _filepathURL,
     * _unzipPath or _context.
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
        // If a later step throws through this try, the catch runs the rest of the chain again. A
        // failure deep in the chain can therefore repeat once per enclosing step.
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "survey.json");
            SurveyJSONTOLocalStorage.insertSurvey(jobj, _context);
            biographanswers();
        } catch (Exception e) {
            biographanswers();
        }

    }


    /**
     * This step and the four after it only forward to the next step and load nothing.
     */
    private void biographanswers() {
        try {
            biographyquestions();

        } catch (Exception e) {
            biographyquestions();
        }
    }

    private void biographyquestions() {
        try {
            contactUs();
        } catch (Exception e) {
            contactUs();

        }
    }

    private void contactUs() {
        try {
            countryCode();
        } catch (Exception e) {
            countryCode();

        }
    }

    private void countryCode() {
        try {
            deviceData();
        } catch (Exception e) {
            deviceData();
        }
    }

    private void deviceData() {
        try {
            form();
        } catch (Exception e) {
            form();
        }
    }

    private void form() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "form.json");
            SurveyJSONTOLocalStorage.insertForm(jobj, _context);
            formProduct();
        } catch (Exception e) {
            formProduct();

        }
    }

    /**
     * Loads tips.json into the tips table through insertTips.
     */
    private void formProduct() {
        try {
            JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "tips.json");
            SurveyJSONTOLocalStorage.insertTips(jobj, _context);
            partialSurvey();
        } catch (Exception e) {
            partialSurvey();

        }
    }

    private void partialSurvey() {
        try {
            patientStatus();
        } catch (Exception e) {
            patientStatus();

        }
    }

    private void patientStatus() {
        try {
            profileNotification();
        } catch (Exception e) {
            profileNotification();

        }
    }

    private void profileNotification() {
        try {
            stageCategory();
        } catch (Exception e) {
            stageCategory();

        }
    }

    private void stageCategory() {
        try {
            tips();
        } catch (Exception e) {
            tips();

        }
    }

    private void tips() {
        try {

            video();
        } catch (Exception e) {
            video();

        }

    }

    private void video() {
        // No try here: an exception goes up to tips(), which calls video() again from its catch.
        JSONObject jobj = GetJSONObject.getJsonObj(_filepathURL, "video.json");
        SurveyJSONTOLocalStorage.insertVideo(jobj, _context);
        PatientSynDataToLocalStorage pdata_tolocal = new PatientSynDataToLocalStorage();
        // Patient data is reloaded only after video.json is loaded. With _unzipPath "a/b" it reads
        // from "a/b/resultdata".
        pdata_tolocal.startReloadProcess(_context, _unzipPath+"/resultdata");

    }

}
