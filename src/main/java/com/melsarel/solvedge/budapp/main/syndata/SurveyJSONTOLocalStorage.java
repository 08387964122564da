/*
 * Copies synced JSON payloads into local SQLite tables. Each public static method takes one parsed
 * payload and turns each item of one or more arrays into a ContentValues row keyed by column name.
 * It then passes the collected list to SqliteStorage.insertMultiData for that table. Most arrays
 * are found by a fixed position inside a wrapper array, such as element 2 of formData, and tables
 * are loaded one after another in a fixed order. If an array can't be reached, that table's list
 * stays empty while later tables still load; if one item fails, only that item is dropped. The
 * methods keep no shared state.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static and keep nothing between calls; each opens its own SqliteStorage from the
 * given Context.
 */
public class SurveyJSONTOLocalStorage {
    /**
     * Loads two tables from a form payload: Form rows from the formMaster array inside element 2
     * of formData, then HospitalFormMapping rows from the assignedForm array inside element 1.
     * Both lookups are by position, so a formData array of only two elements yields no Form rows
     * but still fills HospitalFormMapping.
     */
    public static void insertForm(JSONObject json, Context context) {
        // One storage object serves both inserts below.
        SqliteStorage sq_local = new SqliteStorage(context);
        List<ContentValues> content_values_form = new ArrayList<ContentValues>();
        // An item that throws is logged and skipped, and the other items still reach the table.
        // If item 3 of 5 lacks a key, items 0, 1, 2 and 4 are inserted.
        try {
            JSONObject jobj;
            // A missing formData key, an index past the end or a null json throws here into the
            // empty outer catch. Nothing is logged, the Form list stays empty, and insertMultiData
            // below is still called with that empty list.
            jobj = json.getJSONArray("formData").getJSONObject(2);
            JSONArray jsonformobj = jobj.getJSONArray("formMaster");
            for (int i = 0; i < jsonformobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonformobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                // getInt drops the fraction of a number, so formId 7.9 becomes 7. A key that is
                // missing, or that holds text that isn't a number, throws and drops the item.
                content_values.put("FormId", jsonobj.getInt("formId"));
                content_values.put("Name", jsonobj.getString("name"));
                content_values.put("description", jsonobj.getString("description"));
                content_values.put("FormType", jsonobj.getString("formType"));
                content_values.put("ImagePath", jsonobj.getString("imagePath"));
                content_values.put("FormProductId", jsonobj.getInt("formProductId"));
                content_values.put("pdfPath", jsonobj.getString("pdfPath"));
                // isReadyToUse is read with getInt, so a JSON true or false throws and drops the
                // whole item rather than storing 1 or 0.
                content_values.put("isReadyToUse", jsonobj.getInt("isReadyToUse"));
                content_values.put("CategoryId", jsonobj.getInt("categoryId"));
                // The date is kept as the text it arrives as; nothing here parses or checks its
                // format.
                content_values.put("CreatedDate", jsonobj.getString("createdDate"));
                content_values.put("CreatedBy", jsonobj.getInt("createdBy"));
                content_values.put("AssignedReviewerGroupId", jsonobj.getInt("assignedReviewerGroupId"));
                content_values.put("AssignedOwnershipGroupId", jsonobj.getInt("assignedOwnershipGroupId"));
                content_values.put("shortTitle", jsonobj.getString("shortTitle"));
                // A row is added only after all fourteen columns are read, so the list never holds
                // a partly filled Form row.
                content_values_form.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "Form record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // Runs before the mapping array is read, so Form rows are written even if the
        // HospitalFormMapping section fails.
        sq_local.insertMultiData(content_values_form, "Form");

        List<ContentValues> content_values_hospitalformmapping = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            // Element 1 of the same formData array holds the mappings; the formData lookup is
            // repeated here, so this section doesn't depend on the Form section having succeeded.
            jobj = json.getJSONArray("formData").getJSONObject(1);
            JSONArray jshformobj = jobj.getJSONArray("assignedForm");
            for (int i = 0; i < jshformobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jshformobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                // Each mapping row ties a FormId to an EpisodeId and UserId. All thirteen values
                // are required, and all but entryType must be numeric.
                content_values.put("HospitalFormMappingId", jsonobj.getInt("hospitalFormMappingId"));
                content_values.put("FormId", jsonobj.getInt("formId"));
                content_values.put("EpisodeId", jsonobj.getInt("episodeId"));
                content_values.put("UserId", jsonobj.getInt("userId"));
                content_values.put("StageWorkflowId", jsonobj.getInt("stageWorkflowId"));
                content_values.put("Priority", jsonobj.getInt("priority"));
                content_values.put("EntryType", jsonobj.getString("entryType"));
                content_values.put("reviewDay", jsonobj.getInt("reviewDay"));
                content_values.put("assignmentDay", jsonobj.getInt("assignmentDay"));
                content_values.put("dueDay", jsonobj.getInt("dueDay"));
                content_values.put("expiredDay", jsonobj.getInt("expiredDay"));
                content_values.put("sequenceNo", jsonobj.getInt("sequenceNo"));
                content_values.put("elapsedIntervalId", jsonobj.getInt("elapsedIntervalId"));
                content_values_hospitalformmapping.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "HospitalFormMapping record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // Reached with an empty list when the lookup above failed.
        sq_local.insertMultiData(content_values_hospitalformmapping, "HospitalFormMapping");

    }

    /**
     * Reads the top-level formProductData array, not a positioned wrapper element, and writes each
     * item's FormProductId, Name and Description to the FormProduct table. Its JSON keys are
     * capitalized like the column names, unlike most keys elsewhere in this class.
     */
    public static void insertFormProduct(JSONObject json, Context context) {
        JSONObject jobj;

        JSONArray jsonformobj;
        List<ContentValues> content_values_form = new ArrayList<ContentValues>();
        try {
            // If json has no formProductData array, the catch leaves the list empty; the storage
            // is still opened and called below.
            jsonformobj = json.getJSONArray("formProductData");
            for (int i = 0; i < jsonformobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonformobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("FormProductId", jsonobj.getInt("FormProductId"));
                content_values.put("Name", jsonobj.getString("Name"));
                content_values.put("Description", jsonobj.getString("Description"));
                content_values_form.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "FormProduct record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // The storage is opened only after parsing, whereas insertForm opens it first.
        SqliteStorage sq_local = new SqliteStorage(context);
        sq_local.insertMultiData(content_values_form, "FormProduct");


    }

    /**
     * Builds FormProduct rows from the formProductData keys, step for step as insertFormProduct
     * does.
     */
    public static void insertuser(JSONObject json, Context context) {
        JSONObject jobj;

        JSONArray jsonformobj;
        List<ContentValues> content_values_form = new ArrayList<ContentValues>();
        try {
            jsonformobj = json.getJSONArray("formProductData");
            for (int i = 0; i < jsonformobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonformobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("FormProductId", jsonobj.getInt("FormProductId"));
                content_values.put("Name", jsonobj.getString("Name"));
                content_values.put("Description", jsonobj.getString("Description"));
                content_values_form.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "FormProduct record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        SqliteStorage sq_local = new SqliteStorage(context);
        sq_local.insertMultiData(content_values_form, "FormProduct");


    }

    /**
     * Writes video rows from the videoMaster array inside element 1 of videoData, then
     * HospitalVideoMapping rows from the assignedVideo array inside element 0. The two positions
     * run in the reverse of the order in which they are loaded.
     */
    public static void insertVideo(JSONObject json, Context context) {
        SqliteStorage sq_local = new SqliteStorage(context);
        List<ContentValues> content_values_video = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            // A missing videoData key, an index past the end or a null json leaves the video list
            // empty, with nothing logged.
            jobj = json.getJSONArray("videoData").getJSONObject(1);
            JSONArray jsonvideoobj = jobj.getJSONArray("videoMaster");
            for (int i = 0; i < jsonvideoobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonvideoobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("VideoId", jsonobj.getInt("videoId"));
                content_values.put("Name", jsonobj.getString("name"));
                content_values.put("description", jsonobj.getString("description"));
                content_values.put("VideoType", jsonobj.getString("videoType"));
                content_values.put("ImagePath", jsonobj.getString("imagePath"));
                content_values.put("FileFormat", jsonobj.getString("fileFormat"));
                // Unlike its neighbours, this JSON key starts with a capital letter. Key spelling
                // must match the payload exactly or every item is skipped.
                content_values.put("FilePath", jsonobj.getString("FilePath"));
                // spDomainId and servicelineId must be numeric; a value with a fraction is cut to
                // its whole part by getInt.
                content_values.put("SpDomainId", jsonobj.getInt("spDomainId"));
                content_values.put("ServicelineId", jsonobj.getInt("servicelineId"));
                content_values.put("Category", jsonobj.getString("category"));
                content_values.put("CreatedDate", jsonobj.getString("createdDate"));
                content_values.put("CreatedBy", jsonobj.getInt("createdBy"));
                content_values.put("AssignedReviewerGroupId", jsonobj.getInt("assignedReviewerGroupId"));
                content_values.put("AssignedOwnershipGroupId", jsonobj.getInt("assignedOwnershipGroupId"));
                content_values.put("shortTitle", jsonobj.getString("shortTitle"));
                // Read as text, so a numeric id such as 4 is stored as "4". Like FilePath, its
                // JSON key is capitalized and must match the payload's spelling exactly.
                content_values.put("StageCategoryId", jsonobj.getString("StageCategoryId"));
                content_values.put("ExcerciseCard", jsonobj.getString("ExcerciseCard"));
                content_values_video.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "Video record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // Written before the assignedVideo section is read, so video rows are stored even if that
        // section can't be found.
        sq_local.insertMultiData(content_values_video, " Video");

        List<ContentValues> content_values_hospitalvideomapping = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            // A videoData array of length 1 still stores mappings from element 0 but leaves the
            // video list above empty.
            jobj = json.getJSONArray("videoData").getJSONObject(0);
            JSONArray jshvideoobj = jobj.getJSONArray("assignedVideo");
            for (int i = 0; i < jshvideoobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jshvideoobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                // These are the same thirteen columns as a form mapping, with VideoId in place of
                // FormId, put in a different order. ContentValues matches columns by name, so the
                // order of puts has no effect on the row.
                content_values.put("HospitalVideoMappingId", jsonobj.getInt("hospitalVideoMappingId"));
                content_values.put("VideoId", jsonobj.getInt("videoId"));
                content_values.put("EpisodeId", jsonobj.getInt("episodeId"));
                content_values.put("UserId", jsonobj.getInt("userId"));
                content_values.put("StageWorkflowId", jsonobj.getInt("stageWorkflowId"));
                content_values.put("Priority", jsonobj.getInt("priority"));
                content_values.put("EntryType", jsonobj.getString("entryType"));
                content_values.put("reviewDay", jsonobj.getInt("reviewDay"));
                content_values.put("elapsedIntervalId", jsonobj.getInt("elapsedIntervalId"));
                content_values.put("dueDay", jsonobj.getInt("dueDay"));
                content_values.put("expiredDay", jsonobj.getInt("expiredDay"));
                content_values.put("assignmentDay", jsonobj.getInt("assignmentDay"));
                content_values.put("sequenceNo", jsonobj.getInt("sequenceNo"));
                content_values_hospitalvideomapping.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "HospitalVideoMapping record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_hospitalvideomapping, "HospitalVideoMapping");

    }

    /**
     * Loads eight tables from the surveyDetail array, each from a named array inside a fixed
     * element. Serviceline comes from 5, Survey from 11, s_question from 12, s_answer_choice_type
     * from 13, StageWorkflow from 2, HospitalSurveyMapping from 10, s_answer_score from 14 and
     * Survey_InnerChoice from 3. Each section has its own try and its own insert, so a missing
     * element empties only its own table's list. All eight load only when surveyDetail has at
     * least 15 elements.
     */
    public static void insertSurvey(JSONObject json, Context context) {
        SqliteStorage sq_local = new SqliteStorage(context);
        List<ContentValues> content_values_s_serviceline = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;

            // Indexes are absolute positions. Adding or removing an element earlier in
            // surveyDetail points later sections at the wrong object, where the named array lookup
            // throws.
            jobj = json.getJSONArray("surveyDetail").getJSONObject(5);
            JSONArray jsonSurServObj = jobj.getJSONArray("servicelineData");
            for (int i = 0; i < jsonSurServObj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonSurServObj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("ServicelineId", jsonobj.getInt("servicelineId"));
                content_values.put("Name", jsonobj.getString("name"));
                content_values.put("Code", jsonobj.getString("code"));
                // active is read with getBoolean, so it must be a JSON boolean or the text true or
                // false. A 1 or 0 throws and drops the row.
                content_values.put("Active", jsonobj.getBoolean("active"));
                content_values.put("Location", jsonobj.getString("location"));
                content_values.put("ServicelineLabel", jsonobj.getString("servicelineLabel"));
                content_values.put("laterality", jsonobj.getString("laterality"));
                content_values_s_serviceline.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "Serviceline record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_s_serviceline, "Serviceline");

        List<ContentValues> content_values_survey = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(11);
            JSONArray jssurobj = jobj.getJSONArray("surveyData");
            for (int i = 0; i < jssurobj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jssonobj = jssurobj.getJSONObject(i);
                ContentValues content_values = new ContentValues();

                // surveypk must be numeric, unlike surveyId below, which may also be text.
                content_values.put("surveypk", jssonobj.getInt("surveypk"));
                // surveyId may arrive as a number or a string. Only values parsed as Integer are
                // stored as an int. A number too large for int, such as 3000000000, parses as Long
                // and is stored as text "3000000000". get throws if the key is absent, skipping the
                // survey.
                if (jssonobj.get("surveyId") instanceof Integer) {
                    content_values.put("SurveyId", jssonobj.getInt("surveyId"));
                } else {
                    content_values.put("SurveyId", jssonobj.getString("surveyId"));
                }

                content_values.put("SurveyName", jssonobj.getString("surveyName"));
                content_values.put("SurveyCode", jssonobj.getString("surveyCode"));
                content_values.put("Description", jssonobj.getString("description"));
                content_values.put("active", jssonobj.getBoolean("active"));
                // Several JSON keys differ from their columns: created_date goes to CreatedDate,
                // created_by to CreatedBy, surveyPart to survey_part and isScorable to
                // isscoreable.
                content_values.put("CreatedDate", jssonobj.getString("created_date"));
                content_values.put("ImagePath", jssonobj.getString("imagePath"));
                // created_by is kept as text here, while the Form and Video tables read CreatedBy
                // with getInt.
                content_values.put("CreatedBy", jssonobj.getString("created_by"));
                content_values.put("survey_part", jssonobj.getString("surveyPart"));
                content_values.put("introduction", jssonobj.getString("introduction"));
                content_values.put("BranchPattern", jssonobj.getString("branchPattern"));
                content_values.put("PhyScorePattern", jssonobj.getString("phyScorePattern"));
                content_values.put("FuncScorePattern", jssonobj.getString("funcScorePattern"));
                content_values.put("ansChoiceMsgPattern", jssonobj.getString("ansChoiceMsgPattern"));
                content_values.put("scoreMsgPattern", jssonobj.getString("scoreMsgPattern"));
                content_values.put("AssignedReviewerGroupId", jssonobj.getInt("assignedReviewerGroupId"));
                content_values.put("AssignedOwnershipGroupId", jssonobj.getInt("assignedOwnershipGroupId"));
                content_values.put("orgSurveyCode", jssonobj.getString("orgSurveyCode"));
                content_values.put("isscoreable", jssonobj.getBoolean("isScorable"));
                content_values.put("shortTitle", jssonobj.getString("shortTitle"));
                content_values_survey.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "Survey record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_survey, "Survey");

        List<ContentValues> content_values_s_question = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(12);
            JSONArray jssurques = jobj.getJSONArray("questionData");
            for (int i = 0; i < jssurques.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jssonobj = jssurques.getJSONObject(i);
                ContentValues content_values = new ContentValues();

                // survey_fk and active are read as text, so a JSON true in active is stored as
                // "true", unlike the Survey table, which reads active with getBoolean.
                content_values.put("questionId", jssonobj.getInt("questionId"));
                content_values.put("question", jssonobj.getString("question"));
                content_values.put("question_type", jssonobj.getString("question_type"));
                content_values.put("survey_fk", jssonobj.getString("survey_fk"));
                content_values.put("answertype_fk", jssonobj.getInt("answertype_fk"));
                content_values.put("qrb_fk", jssonobj.getInt("qrb_fk"));
                content_values.put("active", jssonobj.getString("active"));
                content_values.put("seqno", jssonobj.getInt("seqno"));
                content_values_s_question.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "s_question record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }

        sq_local.insertMultiData(content_values_s_question, "s_question");

        List<ContentValues> content_values_s_answer_choice_type = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(13);
            JSONArray jsanschotpe = jobj.getJSONArray("choiceData");
            for (int i = 0; i < jsanschotpe.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jssonobj = jsanschotpe.getJSONObject(i);
                ContentValues content_values = new ContentValues();

                // answertype_fk links each choice type to an answer type; the questions above
                // carry a column of the same name.
                content_values.put("choicetypeId", jssonobj.getInt("choicetypeId"));
                content_values.put("answertype_fk", jssonobj.getInt("answertype_fk"));
                content_values.put("choice_type", jssonobj.getString("choice_type"));
                content_values.put("sequence_no", jssonobj.getInt("sequence_no"));
                content_values_s_answer_choice_type.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "s_answer_choice_type record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_s_answer_choice_type, "s_answer_choice_type");

        List<ContentValues> content_values_stageworkflow = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(2);
            JSONArray jsstgwork = jobj.getJSONArray("stageWorkflowData");
            for (int i = 0; i < jsstgwork.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jssonobj = jsstgwork.getJSONObject(i);
                ContentValues content_values = new ContentValues();

                // RefStageWorkflowId is the one capitalized JSON key here and must be numeric; the
                // mode key goes to a column named MODE.
                content_values.put("StageWorkflowId", jssonobj.getInt("stageWorkflowId"));
                content_values.put("StageWorkflowName", jssonobj.getString("stageWorkflowName"));
                content_values.put("SpecialityId", jssonobj.getInt("specialityId"));
                content_values.put("SpMasterId", jssonobj.getInt("spMasterId"));
                content_values.put("CreatedMode", jssonobj.getString("createdMode"));
                content_values.put("RefStageWorkflowId", jssonobj.getInt("RefStageWorkflowId"));
                content_values.put("MODE", jssonobj.getString("mode"));
                content_values.put("Type", jssonobj.getString("type"));
                content_values_stageworkflow.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "StageWorkflow record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_stageworkflow, "StageWorkflow");


        List<ContentValues> content_values_hospitalsurveymapping = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(10);
            JSONArray jshsurvey = jobj.getJSONArray("assignedSurvey");
            for (int i = 0; i < jshsurvey.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jshsurvey.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("HospitalSurveyMappingId", jsonobj.getInt("hospitalSurveyMappingId"));
                // surveyId gets the same Integer-or-text handling as in the Survey table above.
                if (jsonobj.get("surveyId") instanceof Integer) {
                    content_values.put("SurveyId", jsonobj.getInt("surveyId"));
                } else {
                    content_values.put("SurveyId", jsonobj.getString("surveyId"));
                }
                content_values.put("EpisodeId", jsonobj.getInt("episodeId"));
                content_values.put("UserId", jsonobj.getInt("userId"));
                content_values.put("StageWorkflowId", jsonobj.getInt("stageWorkflowId"));
                content_values.put("Priority", jsonobj.getInt("priority"));
                content_values.put("EntryType", jsonobj.getString("entryType"));
                // This mapping has no reviewDay or sequenceNo, unlike the form and video mappings,
                // so its rows have eleven columns.
                content_values.put("elapsedIntervalId", jsonobj.getInt("elapsedIntervalId"));
                content_values.put("assignmentDay", jsonobj.getInt("assignmentDay"));
                content_values.put("dueDay", jsonobj.getInt("dueDay"));
                content_values.put("expiredDay", jsonobj.getInt("expiredDay"));
                content_values_hospitalsurveymapping.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "HospitalSurveyMapping record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_hospitalsurveymapping, "HospitalSurveyMapping");

        List<ContentValues> content_values_s_answer_score = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;

            JSONArray jsonSurScoreObj;
            // Element 14 is the highest index read, so a surveyDetail of 14 or fewer elements
            // loses this table.
            jobj = json.getJSONArray("surveyDetail").getJSONObject(14);
            jsonSurScoreObj = jobj.getJSONArray("scoreData");
            for (int i = 0; i < jsonSurScoreObj.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonSurScoreObj.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("scoreId", jsonobj.getInt("scoreId"));
                content_values.put("choicetype_fk", jsonobj.getInt("choicetype_fk"));
                // score_value is kept as text, so a number such as 2.5 is stored as "2.5".
                content_values.put("score_value", jsonobj.getString("score_value"));
                content_values_s_answer_score.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "s_answer_score record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        sq_local.insertMultiData(content_values_s_answer_score, "s_answer_score");

        List<ContentValues> content_values_survey_innerchoice = new ArrayList<ContentValues>();
        try {
            JSONObject jobj;

            JSONArray jsonSurInChoice;
            jobj = json.getJSONArray("surveyDetail").getJSONObject(3);
            jsonSurInChoice = jobj.getJSONArray("innerChoiceData");
            for (int i = 0; i < jsonSurInChoice.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsonSurInChoice.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                // Each inner choice names its survey twice, by surveyId and by the numeric
                // surveyPk, along with the question it belongs to; ansChPk is read as text.
                content_values.put("innerChoicePk", jsonobj.getInt("innerChoicePk"));
                if (jsonobj.get("surveyId") instanceof Integer) {
                    content_values.put("SurveyId", jsonobj.getInt("surveyId"));
                } else {
                    content_values.put("SurveyId", jsonobj.getString("surveyId"));
                }
                content_values.put("surveyPk", jsonobj.getInt("surveyPk"));
                content_values.put("questionPk", jsonobj.getInt("questionPk"));
                content_values.put("ansChPk", jsonobj.getString("ansChPk"));
                content_values.put("innerQuestionName", jsonobj.getString("innerQuestionName"));
                content_values.put("innerAnsChName", jsonobj.getString("innerAnsChName"));
                content_values.put("innerQuestionType", jsonobj.getString("innerQuestionType"));
                content_values_survey_innerchoice.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "Survey_InnerChoice record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // The last of the eight inserts; it runs whether or not the earlier sections found their
        // arrays.
        sq_local.insertMultiData(content_values_survey_innerchoice, "Survey_InnerChoice");


    }

    /**
     * Reads the top-level tipsData array, not a positioned element, and writes each tip's six
     * values to the tips table.
     */
    public static void insertTips(JSONObject json, Context context) {
        JSONObject jobj;

        JSONArray jsontips;
        List<ContentValues> content_values_tips = new ArrayList<ContentValues>();
        try {
            // tipsday and createdby are read as ints; getInt throws on a non-numeric value and
            // skips that tip.
            jsontips = json.getJSONArray("tipsData");
            for (int i = 0; i < jsontips.length(); i++) {
                try {
                jobj = new JSONObject();
                JSONObject jsonobj = jsontips.getJSONObject(i);
                ContentValues content_values = new ContentValues();
                content_values.put("tipsId", jsonobj.getInt("tipsId"));
                content_values.put("tipsday", jsonobj.getInt("tipsday"));
                content_values.put("message", jsonobj.getString("message"));
                content_values.put("createdby", jsonobj.getInt("createdby"));
                // heading and imagePath are stored as the text given; the path isn't checked here.
                content_values.put("heading", jsonobj.getString("heading"));
                content_values.put("imagePath", jsonobj.getString("imagePath"));
                content_values_tips.add(content_values);
                } catch (Exception e) {
                    Log.e("BudApp", "tips record " + i + " not stored", e);
                }
            }
        } catch (Exception e) {
        }
        // Opened after parsing; a missing tipsData array still reaches insertMultiData, with an
        // empty list.
        SqliteStorage sq_local = new SqliteStorage(context);
        sq_local.insertMultiData(content_values_tips, "tips");


    }


}
