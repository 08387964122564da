/*
 * Loads a patient's data from a series of JSON files into local storage, then hands over to the
 * next screen. startReloadProcess stores the context and base path in fields and starts a fixed
 * chain of private steps. Every step except the last calls its successor directly, so the whole
 * load runs synchronously on the caller's thread. Steps that name a file fetch it with
 * GetJSONObject.getJsonObj and pass it to a matching PatientJSONTOLocalStorage insert method; the
 * other steps only forward. The last step, vital, marks loading as finished in shared preferences,
 * opens Acticity_CallName and finishes the calling Activity.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.activityview.Acticity_CallName;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.json.JSONObject;

public class PatientSynDataToLocalStorage {

    SqliteStorage sqlitedb;
    /**
     * Every insert call receives this context, and vital also casts it to Activity, so it must be
     * an Activity for the final finish to happen.
     */
    Context _context;
    JSONObject jobject;
    /**
     * Assigned only in vital, where it writes the end-of-load flags.
     */
    SharedPreferences.Editor editor;
    /**
     * Name of the private shared-preferences file where vital records that loading has ended.
     */
    public static final String MY_PREFS_NAME = "BudAppShared";

    /**
     * Base location passed with each file name to GetJSONObject.getJsonObj; set once per
     * startReloadProcess call and read by every loading step.
     */
    String _filepathURL;
    SurveyJSONTOLocalStorage contenObj;

    // Each step loads one JSON file into local storage and then moves on to the next one,
    // whether or not the current step succeeded.
    public void startReloadProcess(Context context, String filepathURL) {
        // The fields must be set before the chain starts, because the private steps take no
        // arguments and read _context and _filepathURL directly.
        _context = context;
        _filepathURL = filepathURL;
        sqlitedb = new SqliteStorage(context);
        contenObj = new SurveyJSONTOLocalStorage();
        // Starts the chain. Each step calls the next directly, so this call returns only after
        // vital has run, and the caller is blocked for the whole load.
        appointment();
    }

    /**
     * Loads nothing; it only forwards to appointmentlist, which does the first real load.
     */
    private void appointment() {
        try {
            appointmentlist();
        } catch (Exception e) {
            appointmentlist();
        }
    }

    /**
     * If getJsonObj or the insert throws, the catch calls the next step instead. No later step
     * lets an Exception escape: vital swallows its own, and each step before it catches its own.
     * So the call in the catch runs only when this step's own load failed, and the next step is
     * reached once either way.
     */
    private void appointmentlist() {
        try {
            // The file is fetched before the insert is called, so a failed fetch skips the insert
            // and nothing from appointment.json is passed on.
            PatientJSONTOLocalStorage.insertAppoinment(GetJSONObject.getJsonObj(_filepathURL, "appointment.json"), _context);
            biographanswers();
        } catch (Exception e) {
            biographanswers();
        }
    }

    private void biographanswers() {
        try {
            PatientJSONTOLocalStorage.isertBiographAnswers(GetJSONObject.getJsonObj(_filepathURL, "biographanswers.json"), _context);
            biography();
        } catch (Exception e) {
            biography();
        }
    }

    /**
     * Loads nothing; control passes straight to biographyquestions.
     */
    private void biography() {
        try {
            biographyquestions();
        } catch (Exception e) {
            biographyquestions();
        }
    }

    private void biographyquestions() {
        try {
            PatientJSONTOLocalStorage.isertBiographQuestion(GetJSONObject.getJsonObj(_filepathURL, "biographyquestions.json"), _context);
            bulletInBoard();
        } catch (Exception e) {
            bulletInBoard();
        }
    }

    /**
     * bulletInBoard through elapedInterval load nothing and only pass control along to episode.
     */
    private void bulletInBoard() {
        try {
            carefamilymap();
        } catch (Exception e) {
            carefamilymap();
        }
    }

    private void carefamilymap() {
        try {
            careGiver();
        } catch (Exception e) {
            careGiver();
        }
    }

    private void careGiver() {
        try {
            carePartner();
        } catch (Exception e) {
            carePartner();
        }
    }

    private void carePartner() {
        try {
            carePath();
        } catch (Exception e) {
            carePath();
        }
    }

    private void carePath() {
        try {
            configProperties();
        } catch (Exception e) {
            configProperties();
        }
    }

    private void configProperties() {
        try {
            elapedInterval();
        } catch (Exception e) {
            elapedInterval();
        }
    }

    private void elapedInterval() {
        try {
            episode();
        } catch (Exception e) {
            episode();
        }
    }

    private void episode() {
        try {
            PatientJSONTOLocalStorage.insertepisode(GetJSONObject.getJsonObj(_filepathURL, "episode.json"), _context);
            hospital();
        } catch (Exception e) {
            hospital();
        }
    }

    private void hospital() {
        try {
            PatientJSONTOLocalStorage.insertHospital(GetJSONObject.getJsonObj(_filepathURL, "hospital.json"), _context);
            hospitalFormMapping();
        } catch (Exception e) {
            hospitalFormMapping();
        }
    }

    /**
     * hospitalFormMapping through materialPriority load nothing; control passes through them to
     * message.
     */
    private void hospitalFormMapping() {
        try {
            hospitallist();
        } catch (Exception e) {
            hospitallist();
        }
    }

    private void hospitallist() {
        try {
            hospitalSpMaster();
        } catch (Exception e) {
            hospitalSpMaster();
        }
    }

    private void hospitalSpMaster() {
        try {
            hospitalSurgeon();
        } catch (Exception e) {
            hospitalSurgeon();
        }
    }

    private void hospitalSurgeon() {
        try {
            hospitalSurveyMapping();
        } catch (Exception e) {
            hospitalSurveyMapping();
        }
    }

    private void hospitalSurveyMapping() {
        try {
            hospitalVideoMapping();
        } catch (Exception e) {
            hospitalVideoMapping();
        }
    }

    private void hospitalVideoMapping() {
        try {
            incompleteresult();
        } catch (Exception e) {
            incompleteresult();
        }
    }

    private void incompleteresult() {
        try {
            materialPriority();
        } catch (Exception e) {
            materialPriority();
        }
    }

    private void materialPriority() {
        try {
            message();
        } catch (Exception e) {
            message();
        }
    }

    private void message() {
        try {
            // Logged before the fetch, so the entry appears even when message.json fails to load.
            Log.i("BudApp", "Calling --------------> message.json");
            PatientJSONTOLocalStorage.insertMessage(GetJSONObject.getJsonObj(_filepathURL, "message.json"), _context);
            notification();
        } catch (Exception e) {
            notification();
        }
    }

    /**
     * notification and partialSuvery load nothing and forward to patient.
     */
    private void notification() {
        try {
            partialSuvery();
        } catch (Exception e) {
            partialSuvery();
        }
    }

    private void partialSuvery() {
        try {
            patient();
        } catch (Exception e) {
            patient();
        }
    }

    private void patient() {
        try {
            PatientJSONTOLocalStorage.insertpatient(GetJSONObject.getJsonObj(_filepathURL, "patient.json"), _context);
            patientEpisodeCareCircle();
        } catch (Exception e) {
            patientEpisodeCareCircle();
        }
    }

    /**
     * patientEpisodeCareCircle and patientEpisodeTrack load nothing and forward to
     * patientFormMapping.
     */
    private void patientEpisodeCareCircle() {
        try {
            patientEpisodeTrack();
        } catch (Exception e) {
            patientEpisodeTrack();
        }
    }

    private void patientEpisodeTrack() {
        try {
            patientFormMapping();
        } catch (Exception e) {
            patientFormMapping();
        }
    }

    private void patientFormMapping() {
        try {
            PatientJSONTOLocalStorage.inserthospitalPatientFormMapping(GetJSONObject.getJsonObj(_filepathURL, "patientFormMapping.json"), _context);
            patientReadmission();
        } catch (Exception e) {
            patientReadmission();
        }
    }

    /**
     * patientReadmission and patientScannedDoc load nothing and forward to patientStageWorkflow.
     */
    private void patientReadmission() {
        try {
            patientScannedDoc();
        } catch (Exception e) {
            patientScannedDoc();
        }
    }

    private void patientScannedDoc() {
        try {
            patientStageWorkflow();
        } catch (Exception e) {
            patientStageWorkflow();
        }
    }

    private void patientStageWorkflow() {
        try {
            PatientJSONTOLocalStorage.insertpatientStageWorkflow(GetJSONObject.getJsonObj(_filepathURL, "patientStageWorkflow.json"), _context);
            PatientStatus();
        } catch (Exception e) {
            PatientStatus();
        }
    }

    /**
     * Loads nothing; forwards to patientSurveyMapping.
     */
    private void PatientStatus() {
        try {
            patientSurveyMapping();
        } catch (Exception e) {
            patientSurveyMapping();
        }
    }

    private void patientSurveyMapping() {
        try {
            PatientJSONTOLocalStorage.inserthospitalPatientSurveyMapping(GetJSONObject.getJsonObj(_filepathURL, "patientSurveyMapping.json"), _context);
            patientVideoMapping();
        } catch (Exception e) {
            patientVideoMapping();
        }
    }

    private void patientVideoMapping() {
        try {
            PatientJSONTOLocalStorage.inserthospitalPatientVideoMapping(GetJSONObject.getJsonObj(_filepathURL, "patientVideoMapping.json"), _context);
            result();
        } catch (Exception e) {
            result();
        }
    }

    /**
     * Loads nothing; forwards to stages.
     */
    private void result() {
        try {
            stages();
        } catch (Exception e) {
            stages();
        }
    }

    private void stages() {
        try {
            PatientJSONTOLocalStorage.insertstages(GetJSONObject.getJsonObj(_filepathURL, "stages.json"), _context);
            stageWorkflow();
        } catch (Exception e) {
            stageWorkflow();
        }
    }

    private void stageWorkflow() {
        try {
            PatientJSONTOLocalStorage.insertstageWorkflow(GetJSONObject.getJsonObj(_filepathURL, "stageWorkflow.json"), _context);
            surgeon();
        } catch (Exception e) {
            surgeon();
        }
    }

    /**
     * surgeon, surgicalType and surveysummaryscore load nothing and forward to user.
     */
    private void surgeon() {
        try {
            surgicalType();
        } catch (Exception e) {
            surgicalType();
        }
    }

    private void surgicalType() {
        try {
            surveysummaryscore();
        } catch (Exception e) {
            surveysummaryscore();
        }
    }

    private void surveysummaryscore() {
        try {
            user();
        } catch (Exception e) {
            user();
        }
    }

    private void user() {
        try {
            PatientJSONTOLocalStorage.insertuser(GetJSONObject.getJsonObj(_filepathURL, "user.json"), _context);
            userGroup();
        } catch (Exception e) {
            userGroup();
        }
    }

    /**
     * userGroup and VideoAnnotate load nothing and forward to mydocument.
     */
    private void userGroup() {
        try {
            VideoAnnotate();
        } catch (Exception e) {
            VideoAnnotate();
        }
    }

    private void VideoAnnotate() {
        try {
            mydocument();
        } catch (Exception e) {
            mydocument();
        }
    }

    private void mydocument() {
        try {
            PatientJSONTOLocalStorage.insertMyDocument(GetJSONObject.getJsonObj(_filepathURL, "patientDocument.json"), _context);
            medication();
        } catch (Exception e) {
            medication();
        }
    }

    /**
     * From this step on, a failed load writes its stack trace to the log before the chain moves
     * on.
     */
    private void medication() {
        try {
            PatientJSONTOLocalStorage.insertPatientMedication(GetJSONObject.getJsonObj(_filepathURL, "patientMedication.json"), _context);

            calories();
        } catch (Exception e) {
            // Tagged marker line, so a failed medication load can be found in the log just ahead
            // of its stack trace.
            Log.i("BudApp", "************************Patient Medication****************");
            e.printStackTrace();
            calories();
        }
    }

    private void calories() {
        try {
            PatientJSONTOLocalStorage.isertCalories(GetJSONObject.getJsonObj(_filepathURL, "patientCalories.json"), _context);

            sleep();
        } catch (Exception e) {
            sleep();
        }
    }

    /**
     * From here to foodNutrition, every step loads a file; none of them only forwards.
     */
    private void sleep() {

        try {
            PatientJSONTOLocalStorage.isertSleep(GetJSONObject.getJsonObj(_filepathURL, "patientSleep.json"), _context);
            BPressure();
        } catch (Exception e) {
            BPressure();
        }
    }

    //patientBp
    private void BPressure() {

        try {

            PatientJSONTOLocalStorage.isertBP(GetJSONObject.getJsonObj(_filepathURL, "patientBp.json"), _context);
            HealthHeartRate();
        } catch (Exception e) {
            // Same marker pattern as medication, so a failed patientBp.json load stands out ahead
            // of its stack trace.
            Log.i("BudApp", "************************Patient BP ****************");
            e.printStackTrace();
            HealthHeartRate();
        }

    }

    //healthheartrate
    private void HealthHeartRate() {

        try {

            PatientJSONTOLocalStorage.isertHealthHeartRate(GetJSONObject.getJsonObj(_filepathURL, "healthheartrate.json"), _context);
            MedicationAllergies();
        } catch (Exception e) {
            // HealthHeartRate and the steps after it print the stack trace without a marker line.
            e.printStackTrace();
            MedicationAllergies();
        }
    }

    //medicationAllergies
    private void MedicationAllergies() {

        try {

            PatientJSONTOLocalStorage.isertMedicationAllergies(GetJSONObject.getJsonObj(_filepathURL, "medicationAllergies.json"), _context);
            AllPaitentList();
        } catch (Exception e) {
            e.printStackTrace();
            AllPaitentList();
        }
    }

    //allPatientList.json
    private void AllPaitentList() {

        try {

            // Like every other step, this one continues to the next load even if the patient list
            // could not be read.
            PatientJSONTOLocalStorage.isertAllPatient(GetJSONObject.getJsonObj(_filepathURL, "allPatientList.json"), _context);
            CommunityGroup();
        } catch (Exception e) {
            e.printStackTrace();
            CommunityGroup();
        }
    }

    //communityGroup.json
    private void CommunityGroup() {

        try {

            PatientJSONTOLocalStorage.isertCommunityGroup(GetJSONObject.getJsonObj(_filepathURL, "communityGroup.json"), _context);
            HealthWeight();
        } catch (Exception e) {
            e.printStackTrace();
            HealthWeight();
        }
    }

    //healthweight
    private void HealthWeight() {

        try {
            // Failure here is logged and skipped like the others; foodNutrition still runs.
            PatientJSONTOLocalStorage.isertHealthWeight(GetJSONObject.getJsonObj(_filepathURL, "healthWeight.json"), _context);
            foodNutrition();
        } catch (Exception e) {
            e.printStackTrace();
            foodNutrition();
        }
    }

    //foodDairy.json
    private void foodNutrition() {

        try {
            PatientJSONTOLocalStorage.isertFoodDiary(GetJSONObject.getJsonObj(_filepathURL, "foodDairy.json"), _context);
            // foodNutrition is the last loading step. vital runs whether or not the food diary
            // loaded, so the end flags are written even when every earlier load failed.
            vital();
        } catch (Exception e) {
            e.printStackTrace();
            vital();
        }
    }

    /**
     * Ends the load. Its empty catch swallows any failure here, and that is what lets every
     * earlier step rely on no Exception coming back from the chain.
     */
    private void vital() {
        try {
            this.editor = _context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            // Both flags are set to "end" and committed before any navigation, so they are stored
            // even if starting the activity or finishing fails.
            this.editor.putString("loadingstage", "end");
            this.editor.putString("userDownload", "end");
            // commit writes synchronously before returning; its boolean result is not checked.
            this.editor.commit();

            Intent intent = new Intent(_context, Acticity_CallName.class);
            // The next screen receives frompage set to "login" as an extra.
            intent.putExtra("frompage", "login");

            // The activity is started before the cast below. If _context is not an Activity, the
            // new screen still opens, the ClassCastException is swallowed and the calling screen
            // is not finished.
            _context.startActivity(intent);
            ((Activity) _context).finish();
        } catch (Exception e) {

        }

    }
}
