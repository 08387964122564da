/*
 * Copies a server sync payload into local SQLite tables. Each public static method takes the
 * parsed JSONObject and a Context and reads one or two named arrays. It maps each element's keys
 * onto table column names in a ContentValues, then hands the list to a fresh SqliteStorage's
 * insertMultiData. The methods share no state and never call each other, so nothing in this code
 * forces an order between them. Value types come from the org.json getters: getString turns any
 * present value into text, getInt accepts numbers and numeric strings and truncates decimals, and
 * getBoolean accepts true, false or those words as strings.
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
 * Static helpers that each read one array from a sync response and bulk-insert it into one local
 * table through SqliteStorage.insertMultiData. Every method follows the same rule. If the array
 * key is missing, nothing is parsed and insertMultiData still runs with an empty list. If a record
 * throws, for example because a key is absent or a value has the wrong type, that record is
 * logged and skipped, and the other rows are still written.
 */
public class PatientJSONTOLocalStorage {

	/**
	 * Builds Appointmentlist rows with five columns from appointmentData. appointmentId goes
	 * through getInt, so 12.7 or "12.7" is stored as 12, while "abc" throws and drops only that
	 * appointment.
	 */
	public static void insertAppoinment(JSONObject patientjson, Context mContext) {

		// The list is created outside the try so it still exists, possibly empty, when
		// insertMultiData runs after a failed array lookup.
		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		// A record that fails is logged and skipped; a missing array is dropped silently.
		try {
			// getJSONArray throws when the key is absent or holds a non-array such as null or an
			// object. The outer catch below swallows that without logging.
			JSONArray appointmentArray = patientjson
					.getJSONArray("appointmentData");
			for (int i = 0; i < appointmentArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				// getJSONObject throws if this element is not an object, for example a bare
				// number, and the inner catch logs it as a skipped record.
				patientJOBJ = appointmentArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				// getString only throws on a missing key. A numeric title 5 becomes "5" and a JSON
				// null becomes the text "null".
				contentValues.put("Title",
						patientJOBJ.getString("title"));

				contentValues.put(
						"Description",
						patientJOBJ.getString("description"));

				contentValues.put("Time",
						patientJOBJ.getString("time"));
				contentValues.put(
						"AppointmentDate", patientJOBJ
								.getString("appointmentDate"));

				contentValues.put("AppointmentId",
						patientJOBJ.getInt("appointmentId"));

				// A row joins the list only after every put above has succeeded, so a throw midway
				// never leaves a partial row in the list.
				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "Appointmentlist record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {
		}

		// The count logged is the number of rows built, without the records skipped, not the
		// length of the JSON array.
		Log.i("BudApp", "Patient Content Val" + contentValuesList.size());
		// A new storage object is made from the caller's Context on each call; none is kept
		// between methods.
		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"Appointmentlist");
	}

	/**
	 * Maps each patientData element onto 27 Patient columns. patientId, createdBy and
	 * hospitalSurgeonId go through getInt and the rest through getString, so a single absent key
	 * among the 27 drops the whole patient.
	 */
	public static void insertpatient(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray patientArray = patientjson.getJSONArray("patientData");
			// Logging the array length before parsing lets it be compared with the row count
			// logged after the loop. For example, 10 here and 8 later means two patients failed.
			Log.i("BudApp", "PatientJSOn" + patientArray.length());
			for (int i = 0; i < patientArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = patientArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put("PatientId",
						patientJOBJ.getInt("patientId"));

				contentValues.put("FirstName",
						patientJOBJ.getString("firstName"));

				contentValues.put("LastName",
						patientJOBJ.getString("lastName"));
				contentValues.put("DOB",
						patientJOBJ.getString("dob"));
				contentValues.put("Email",
						patientJOBJ.getString("email"));
				contentValues.put("Phone",
						patientJOBJ.getString("phone"));
				contentValues.put("CreatedDate",
						patientJOBJ.getString("createdDate"));
				contentValues.put("CreatedBy",
						patientJOBJ.getInt("createdBy"));
				// The key is read exactly as "lastModfiedDate". A lookup that is spelled
				// differently throws and skips the patient.
				contentValues.put("LastModifiedDate",
						patientJOBJ.getString("lastModfiedDate"));
				contentValues.put("ImagePath",
						patientJOBJ.getString("imagePath"));
				contentValues.put("Gender",
						patientJOBJ.getString("gender"));
				contentValues.put("HospitalSurgeonId",
						patientJOBJ.getInt("hospitalSurgeonId"));
				contentValues.put("Adherence",
						patientJOBJ.getString("adherence"));
				contentValues.put("Engagement",
						patientJOBJ.getString("engagement"));
				contentValues.put("ComType",
						patientJOBJ.getString("comType"));

				contentValues.put("difficultLevel1",
						patientJOBJ.getString("difficultLevel1"));
				contentValues.put("difficultLevel2",
						patientJOBJ.getString("difficultLevel2"));
				contentValues.put("painlevel1",
						patientJOBJ.getString("painlevel1"));
				contentValues.put("painlevel2",
						patientJOBJ.getString("painlevel2"));
				contentValues.put("vital1",
						patientJOBJ.getString("vital1"));
				contentValues.put("vital2",
						patientJOBJ.getString("vital2"));
				contentValues.put("bmi",
						patientJOBJ.getString("bmi"));
				// The JSON key obgScore feeds the lower-case column obgscore. Both lookups are
				// case-sensitive, so each spelling must stay as written.
				contentValues.put("obgscore",
						patientJOBJ.getString("obgScore"));
				contentValues.put("TeleCode",
						patientJOBJ.getString("teleCode"));

				// SSN and mrn are read as text, so a numeric value such as 123 is stored as the
				// string "123".
				contentValues.put("SSN",
						patientJOBJ.getString("ssn"));

				contentValues.put("mrn",
						patientJOBJ.getString("mrn"));
				contentValues.put("TeleCountryCode",
						patientJOBJ.getString("teleCountryCode"));

				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "Patient record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

			// A missing or non-array patientData prints a stack trace here, and the empty list
			// still goes to insertMultiData below.
			e.printStackTrace();
		}

		// This counts only rows built, without the failing records.
		Log.i("BudApp", "Patient Content Val" + contentValuesList.size());
		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"Patient");
	}

	/**
	 * Maps userData elements onto UserAccount rows. Three fields tolerate bad types and fall back
	 * to 0: userAccountKey, createdBy and isEditStatus. All other fields are strict. This method
	 * logs no row count.
	 */
	public static void insertuser(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray userArray = patientjson.getJSONArray("userData");
			for (int i = 0; i < userArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = userArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				// userAccountId is read with getInt, which has no Integer check. A null here
				// throws and skips this record.
				contentValues.put(
						"userAccountId",
						patientJOBJ.getInt("userAccountId")
						);

				// Non-integer values (e.g. JSON null) are stored as 0
				if (patientJOBJ.get("userAccountKey") instanceof Integer) {
					// get() throws before the instanceof check when userAccountKey is absent, so
					// only a present non-Integer value reaches the 0 branch. That includes a
					// numeric string "42" and a large number such as 3000000000, which the parser
					// holds as a Long.
					contentValues.put(
							"userAccountKey",
							patientJOBJ.getInt("userAccountKey"));
				}

				else {

					contentValues.put(
							"userAccountKey", 0);

				}

				contentValues.put("firstName",
						patientJOBJ.getString("firstName"));
				contentValues.put("lastName",
						patientJOBJ.getString("lastName"));
				contentValues.put("userName",
						patientJOBJ.getString("userName"));
				contentValues.put("userGroup",
						patientJOBJ.getInt("userGroup"));
				contentValues.put("userGroupName",
						patientJOBJ.getString("userGroupName"));
				contentValues.put("userGroupCategory",
						patientJOBJ.getString("userGroupCategory"));

				contentValues.put("imagePath",
						patientJOBJ.getString("imagePath"));

				contentValues.put("email",
						patientJOBJ.getString("email"));
				contentValues.put("phone",
						patientJOBJ.getString("phone"));
				contentValues.put("description",
						patientJOBJ.getString("description"));
				contentValues.put("title",
						patientJOBJ.getString("title"));
				contentValues.put("bloodGroup",
						patientJOBJ.getString("bloodGroup"));
				contentValues.put("gender",
						patientJOBJ.getString("gender"));
				contentValues.put("whoseCarePartner",
						patientJOBJ.getString("whoseCarePartner"));
				contentValues.put("randomId",
						patientJOBJ.getString("randomId"));
				// getBoolean takes true or false, or the strings "true" and "false" in any case. A
				// 1 or 0 throws and skips the record.
				contentValues.put("active",
						patientJOBJ.getBoolean("active"));

				// Only an Integer value is kept, and anything else, such as a JSON null or a
				// string, is stored as 0. The get() call throws if createdBy is absent, which skips
				// this record.
				if (patientJOBJ.get("createdBy") instanceof Integer) {
				// Unlike its lower-case neighbours, this column is written as CreatedBy, matching
				// the casing used in the Patient method.
				contentValues.put("CreatedBy",
						patientJOBJ.getInt("createdBy"));
				}

				else {

					contentValues.put("CreatedBy", 0);

				}

				// isEditStatus takes the record's own edit status, 0 when it is absent or not an
				// integer.
				if (patientJOBJ.opt("isEditStatus") instanceof Integer) {
				// opt returns null for a missing key, and null instanceof Integer is false. So
				// unlike the get() checks above, this check never throws.
				contentValues.put("isEditStatus",
						patientJOBJ.getInt("isEditStatus"));
				}

				else {

					contentValues.put("isEditStatus", 0);

				}
				contentValues.put("TeleCountryCode",
						patientJOBJ.getString("teleCountryCode"));
				contentValues.put("TeleCode",
						patientJOBJ.getString("teleCode"));

				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "UserAccount record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}

		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"UserAccount");
	}

	/**
	 * Maps stagesData elements onto Stages rows. Six of the nine values come from getInt, so a
	 * null stageId, noOfDays or totalEpisodes drops that stage.
	 */
	public static void insertstages(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray stagesArray = patientjson.getJSONArray("stagesData");
			for (int i = 0; i < stagesArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = stagesArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put("StageId",
						patientJOBJ.getInt("stageId"));

				contentValues.put("StageName",
						patientJOBJ.getString("stageName"));

				// The JSON key here is stageWorkflow without an Id suffix, while the column is
				// StageWorkflowId. Both must stay as spelled.
				contentValues.put("StageWorkflowId",
						patientJOBJ.getInt("stageWorkflow"));
				contentValues.put("NoOfDays",
						patientJOBJ.getInt("noOfDays"));
				// sequenceNumber in JSON maps to the shorter column SequenceNo; the Episode method
				// uses the same mapping.
				contentValues.put("SequenceNo",
						patientJOBJ.getInt("sequenceNumber"));
				contentValues.put("ColorCode",
						patientJOBJ.getString("colorCode"));
				contentValues.put("TotalEpisodes",
						patientJOBJ.getInt("totalEpisodes"));

				contentValues.put("createdBy",
						patientJOBJ.getInt("createdBy"));

				contentValues.put("Description",
						patientJOBJ.getString("description"));

				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "Stages record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}

		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"Stages");
	}

	/**
	 * Maps stageWorkflowData elements onto StageWorkflow rows. Five ids are read with getInt and
	 * four text fields with getString.
	 */
	public static void insertstageWorkflow(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray stagesWorkflowArray = patientjson
					.getJSONArray("stageWorkflowData");
			for (int i = 0; i < stagesWorkflowArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = stagesWorkflowArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put(
						"StageWorkflowId",
						patientJOBJ.getInt("stageWorkflowId"));

				contentValues.put(
						"StageWorkflowName",
						patientJOBJ.getString("stageWorkflowName"));

				contentValues.put(
						"SpecialityId",
						patientJOBJ.getInt("specialityId"));

				// The short JSON key hspSpMasterId feeds the longer column HospitalSpMasterId.
				contentValues.put(
						"HospitalSpMasterId",
						patientJOBJ.getInt("hspSpMasterId"));

				contentValues.put(
						"SpMasterId",
						patientJOBJ.getInt("spMasterId"));

				contentValues.put(
						"CreatedMode",
						patientJOBJ.getString("createdMode"));

				// This JSON key starts with a capital R, unlike its neighbours. Lookups are
				// case-sensitive, so "refStageWorkflowId" would drop every record.
				contentValues.put(
						"RefStageWorkflowId",
						patientJOBJ.getInt("RefStageWorkflowId"));

				contentValues.put(
						"Type",
						patientJOBJ.getString("type"));

				contentValues.put("MODE",
						patientJOBJ.getString("mode"));

				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "StageWorkflow record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}

		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"StageWorkflow");
	}

	/**
	 * Maps episodeData elements onto Episode rows, including two decision-making flags kept as
	 * text.
	 */
	public static void insertepisode(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray episodeArray = patientjson
					.getJSONArray("episodeData");
			for (int i = 0; i < episodeArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = episodeArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put("EpisodeId",
						patientJOBJ.getInt("episodeId"));

				contentValues.put("EpisodeName",
						patientJOBJ.getString("episodeName"));

				contentValues.put(
						"StageId",
						patientJOBJ.getInt("stageId"));
				// The flag is read with getString, so a JSON true is stored as the text "true"
				// rather than 1.
				contentValues.put(
						"Surg_DM_Flag",
						patientJOBJ.getString("surgeonDecisionMaking"));

				contentValues.put(
						"CC_DM_Flag",
						patientJOBJ.getString("careCordinatorDecisionMaking"));
				contentValues.put("SequenceNo",
						patientJOBJ.getInt("sequenceNumber"));
				contentValues.put("NoOfDays",
						patientJOBJ.getInt("noOfDays"));

				contentValuesList.add(contentValues);
				} catch (Exception e) {
					Log.e("BudApp", "Episode record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}

		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"Episode");
	}


/**
 * Maps patStgWorkflowData elements onto PatientStageWorkflow rows. Eleven ids go through getInt
 * and five dates or labels through getString.
 */
public static void insertpatientStageWorkflow(JSONObject patientjson,
			Context mContext) {

		List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray patientStageJsonArray = patientjson
					.getJSONArray("patStgWorkflowData");
			for (int i = 0; i < patientStageJsonArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = patientStageJsonArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put(
						"PatientSWFId",
						patientJOBJ.getInt("patStgWorkflowId"));

				contentValues.put(
						"PatientId",
						patientJOBJ.getInt("patientId"));

				contentValues.put(
						"StageWorkflowId",
						patientJOBJ.getInt("stageWorkflowId"));

				contentValues.put(
						"AdmittedDate",
						patientJOBJ.getString("admittedDate"));
				// careCoordinatorId and surgeonId feed the HSP_CC_Id and HSP_Surg_Id columns. They
				// sit apart from hospitalSurgeon and hospitalPractice, which are stored under
				// their own names further down.
				contentValues.put(
						"HSP_CC_Id",
						patientJOBJ.getInt("careCoordinatorId"));
				contentValues.put(
						"HSP_Surg_Id",
						patientJOBJ.getInt("surgeonId"));
				contentValues.put("ServicelineId",
						patientJOBJ.getInt("serviceLineId"));
				contentValues.put("dos",
						patientJOBJ.getString("dos"));


				contentValues.put("payorId",
						patientJOBJ.getInt("payorId"));
				// A null discharge date is stored as the text "null" and keeps the record. By
				// contrast, a null payorId above makes getInt throw and drops it.
				contentValues.put("dischargeDate",
						patientJOBJ.getString("dischargeDate"));


				contentValues.put("currentEpisodeId",
						patientJOBJ.getInt("currentEpisodeId"));
				contentValues.put("currentStageId",
						patientJOBJ.getInt("currentStageId"));

				contentValues.put("procedureType",
						patientJOBJ.getString("procedureType"));
				contentValues.put("hospitalSurgeon",
						patientJOBJ.getInt("hospitalSurgeon"));

				contentValues.put("hospitalPractice",
						patientJOBJ.getInt("hospitalPractice"));
				contentValues.put("workflowmode",
						patientJOBJ.getString("workflowMode"));
				contentValuesList.add(contentValues);

				} catch (Exception e) {
					Log.e("BudApp", "PatientStageWorkflow record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}

		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"PatientStageWorkflow");
	}

/**
 * Maps hspPatientFormMappingData elements onto HspPatientFormMapping rows. Only
 * patientEpisodeTrackId tolerates non-integer values.
 */
public static void inserthospitalPatientFormMapping(JSONObject patientjson,Context mContext) {

		 List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		try {
			JSONArray patientFormMappingArray = patientjson.getJSONArray("hspPatientFormMappingData");

			for (int i = 0; i < patientFormMappingArray.length(); i++) {
				try {
				JSONObject patientJOBJ = new JSONObject();
				patientJOBJ = patientFormMappingArray.getJSONObject(i);

				ContentValues contentValues = new ContentValues();

				contentValues.put(
						"PatientFormMappingId",
						patientJOBJ.getInt("patientFormMappingId"));

				contentValues.put(
						"HospitalFormMappingId",
						patientJOBJ.getInt("hospitalFormMappingId"));

				// isPatReviewed goes to ContentValues as a Boolean; a string other than "true" or
				// "false" drops the record.
				contentValues.put(
						"isPatReviewed",
						patientJOBJ.getBoolean("isPatReviewed"));


				contentValues.put(
						"PatReviewedDate",
						patientJOBJ.getString("patReviewedDate"));

				contentValues.put(
						"PatientId",
						patientJOBJ.getInt("patientId"));


				contentValues.put(
						"EpisodeId",
						patientJOBJ.getInt("episodeId"));
				contentValues.put(
						"AssignedDate",
						patientJOBJ.getString("assignedDate"));
				// A present JSON null or numeric string stores 0. For example,
				// "patientEpisodeTrackId": null gives 0, while a missing key makes get() throw and
				// skips the record.
				if (patientJOBJ.get("patientEpisodeTrackId") instanceof Integer) {
				contentValues.put("PatientEpisodeTrackId",
						patientJOBJ.getInt("patientEpisodeTrackId"));
				}

				else {

					contentValues.put(
							"PatientEpisodeTrackId", 0);

				}

				contentValuesList.add(contentValues);

				} catch (Exception e) {
					Log.e("BudApp", "HspPatientFormMapping record " + i + " not stored", e);
				}
			}

		} catch (Exception e) {

		}


		SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
		sqLiteStorage.insertMultiData(contentValuesList,
				"HspPatientFormMapping");
	}



/**
 * Maps hspPatientVideoMappingData elements onto HspPatientVideoMapping rows. Unlike the form and
 * survey mappings, no reviewed date is read here.
 */
public static void inserthospitalPatientVideoMapping(JSONObject patientjson,Context mContext) {

	 List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray patientVideoMappingArray = patientjson.getJSONArray("hspPatientVideoMappingData");
		for (int i = 0; i < patientVideoMappingArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = patientVideoMappingArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put(
					"PatientVideoMappingId",
					patientJOBJ.getInt("patientVideoMappingId"));

			contentValues.put(
					"HospitalVideoMappingId",
					patientJOBJ.getInt("hospitalVideoMappingId"));

			// The same getBoolean rule applies as for forms: true, false or their string forms are
			// accepted, and numbers throw.
			contentValues.put(
					"isPatReviewed",
					patientJOBJ.getBoolean("isPatReviewed"));


			contentValues.put(
					"PatientId",
					patientJOBJ.getInt("patientId"));


			contentValues.put(
					"EpisodeId",
					patientJOBJ.getInt("episodeId"));
			contentValues.put(
					"AssignedDate",
					patientJOBJ.getString("assignedDate"));

			// allocateDay must be numeric. A null throws and skips this record.
			contentValues.put("AllocateDay",
					patientJOBJ.getInt("allocateDay"));


			contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "HspPatientVideoMapping record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}


	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"HspPatientVideoMapping");
}


/**
 * Maps hspPatientSurveyMappingData elements onto HspPatientSurveyMapping rows, with the
 * form-mapping fields plus a random id, a reviewer date and two interval numbers.
 */
public static void inserthospitalPatientSurveyMapping(JSONObject patientjson,Context mContext) {

	 List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray patientSurveyMappingArray = patientjson.getJSONArray("hspPatientSurveyMappingData");
		for (int i = 0; i < patientSurveyMappingArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = patientSurveyMappingArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put(
					"PatientSurveyMappingId",
					patientJOBJ.getInt("patientSurveyMappingId"));

			contentValues.put(
					"HospitalSurveyMappingId",
					patientJOBJ.getInt("hospitalSurveyMappingId"));

			contentValues.put(
					"isPatReviewed",
					patientJOBJ.getBoolean("isPatReviewed"));


			contentValues.put(
					"PatReviewedDate",
					patientJOBJ.getString("patReviewedDate"));

			contentValues.put(
					"PatientId",
					patientJOBJ.getInt("patientId"));


			contentValues.put(
					"EpisodeId",
					patientJOBJ.getInt("episodeId"));


			contentValues.put(
					"AssignedDate",
					patientJOBJ.getString("assignedDate"));

			contentValues.put(
					"RandomId",
					patientJOBJ.getString("randomId"));

			// As with forms, get() throws on a missing key, and any present value that is not an
			// Integer is stored as 0.
			if (patientJOBJ.get("patientEpisodeTrackId") instanceof Integer) {
			contentValues.put("PatientEpisodeTrackId",
					patientJOBJ.getInt("patientEpisodeTrackId"));
			}

			else {

				contentValues.put(
						"PatientEpisodeTrackId", 0);

			}

			// The reviewer date goes through getString, so a not-yet-reviewed survey with a null
			// date keeps the text "null".
			contentValues.put("ReviewerReviewedDate",
					patientJOBJ.getString("reviewerReviewedDate"));

			// elapsedIntervalId and assignmentDay are strict getInt reads; a null in either drops
			// the survey row.
			contentValues.put("elapsedIntervalId",
			patientJOBJ.getInt("elapsedIntervalId"));

			contentValues.put("assignmentDay",
			patientJOBJ.getInt("assignmentDay"));

			contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "HspPatientSurveyMapping record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}


	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"HspPatientSurveyMapping");
}



/**
 * Maps messageData elements onto Message rows. isViewed is set by the code, not by the payload.
 */
public static void insertMessage(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray messageArray = patientjson.getJSONArray("messageData");
		// Logs the incoming array length, which may exceed the rows written when records fail.
		Log.i("BudApp","-------------->"+messageArray.length());
		for (int i = 0; i < messageArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = messageArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("messageId",
					patientJOBJ.getInt("messageId"));

			contentValues.put("Title",
					patientJOBJ.getString("title"));

			contentValues.put("Description",
					patientJOBJ.getString("description"));


			contentValues.put("SentBy",
					patientJOBJ.getInt("sentBy"));
			contentValues.put("PatientId",
					patientJOBJ.getInt("patientId"));
			contentValues.put("SentDate",
					patientJOBJ.getString("sentDate"));
			// Every message stored here gets isViewed 1, whatever the server sent.
			contentValues.put("isViewed",
					 1);
			contentValues.put("CreatedDate",
					patientJOBJ.getString("createdDate"));

			contentValues.put("ReceivedBy",
					patientJOBJ.getInt("receivedBy"));
			contentValues.put("EpisodeId",
					patientJOBJ.getInt("episodeId"));
			contentValues.put("patientSWFId",
					patientJOBJ.getInt("patientSWFId"));

			contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "Message record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"Message");
}

/**
 * Reads DocumentData as a fixed two-element array. Element 0 holds the Documents list and element
 * 1 holds the DocumentMaster list. Both go through one outer try, so a missing DocumentData writes
 * neither table, and documents are written before the master list is looked up.
 */
public static void insertMyDocument( JSONObject patientjson, Context mContext){

	// One storage object is made up front and shared by both inserts in this method.
	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {

		// getJSONObject(0) throws on an empty DocumentData, which jumps to the outer catch before
		// any insert.
		JSONArray dataJSONArray = patientjson.getJSONArray("DocumentData").getJSONObject(0).getJSONArray("Documents");

		for (int i = 0; i < dataJSONArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = dataJSONArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("documentId",
					patientJOBJ.getInt("documentId"));

			contentValues.put("patientId",
					patientJOBJ.getInt("patientId"));


            // Only a value the JSON parser holds as an Integer is kept, and anything else is
            // stored as 0. get() still throws if the key is absent, and that skips the record like
            // any other failure.
            if (patientJOBJ.get("patSWFId") instanceof Integer) {

    				contentValues.put("patSWFId",
    					patientJOBJ.getInt("patSWFId"));

    			}

    			else {
    				contentValues.put("patSWFId", 0);
    			}

			contentValues.put("docMasterId",
					patientJOBJ.getInt("docMasterId"));
			contentValues.put("imagepath",
					patientJOBJ.getString("imagepath"));
			contentValues.put("imageuploadDate",
					patientJOBJ.getString("imageuploadDate"));
			contentValues.put("randomId",
					patientJOBJ.getString("randomId"));


			contentValues.put("active",
					patientJOBJ.getBoolean("active"));

			contentValues.put("createdDate",
					patientJOBJ.getString("createdDate"));


			// issync is fixed at 1 for documents, while several health tables below store 0.
			contentValues.put("issync",
					1);

			contentValues.put("title",
					patientJOBJ.getString("title"));

			// An Integer is kept as it is and a JSON true or false is stored as 1 or 0. For
			// example, isDocterReview: true becomes doctorreviewed = 1, and 1 stays 1. Anything
			// else is stored as 0.
			if (patientJOBJ.get("isDocterReview") instanceof Integer) {
				contentValues.put("doctorreviewed",
						patientJOBJ.getInt("isDocterReview"));
				}

				else if (patientJOBJ.get("isDocterReview") instanceof Boolean) {
					contentValues.put("doctorreviewed",
							patientJOBJ.getBoolean("isDocterReview") ? 1 : 0);
				}

				else {
					contentValues.put("doctorreviewed",
							0);
				}

			contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "documents record " + i + " not stored", e);
			}
		}

		// This insert sits inside the try, so it behaves differently from the other methods. A
		// bad document record is logged and skipped; only a missing Documents array skips the insert.
		sqLiteStorage.insertMultiData(contentValuesList,"documents");


		// Element 1 is read only after documents were inserted. A payload with a single element
		// therefore stores documents and no masters, and the outer catch logs the failure.
		JSONArray MyDataJSONArray = patientjson.getJSONArray("DocumentData").getJSONObject(1).getJSONArray("DocumentMaster");

		List<ContentValues> mydocumentMastervalues = new ArrayList<ContentValues>();

			for (int j = 0; j < MyDataJSONArray.length(); j++) {
				try {

				JSONObject MydocumentJOBJ = new JSONObject();
				MydocumentJOBJ = MyDataJSONArray.getJSONObject(j);

				ContentValues documentmaster = new ContentValues();

				// The master key is docMasterID with a capital ID, unlike docMasterId in the
				// Documents records. Each is read exactly as spelled.
				documentmaster.put("docMasterID",
						MydocumentJOBJ.getInt("docMasterID"));

				documentmaster.put("docName",
						MydocumentJOBJ.getString("docName"));

				documentmaster.put("docType",
						MydocumentJOBJ.getString("docType"));

				documentmaster.put("createdDate",
						MydocumentJOBJ.getString("createdDate"));

				mydocumentMastervalues.add(documentmaster);

				} catch (Exception e) {
					Log.e("BudApp", "documentmaster record " + j + " not stored", e);
				}
			}

			// The master rows are written after the loop; a bad master record is logged and
			// skipped.
			sqLiteStorage.insertMultiData(mydocumentMastervalues, "documentmaster");

		}



catch (Exception e) {

	// The stack trace identifies which lookup failed: the Documents path, an insert, or the
	// DocumentMaster path.
	Log.i("BudAppExe", "BudApp Exception");

	e.printStackTrace();
}
}
/**
 * Maps hospitalData elements onto Hospital rows. Every field except hospitalId is read as text.
 */
public static void insertHospital(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray hospitalArray = patientjson.getJSONArray("hospitalData");
		// The whole array is logged as JSON text under a separate tag, so a large payload produces
		// one long log line.
		Log.i("MedApp","------>"+hospitalArray.toString());
		for (int i = 0; i < hospitalArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = hospitalArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("HospitalId",
					patientJOBJ.getInt("hospitalId"));

			// Name, Code, Email and Phone are capitalised JSON keys, while hospitalId and mode are
			// not. Each lookup is case-sensitive.
			contentValues.put("Name",
					patientJOBJ.getString("Name"));

			contentValues.put("Code",
					patientJOBJ.getString("Code"));


			contentValues.put("Email",
					patientJOBJ.getString("Email"));
			contentValues.put("Phone",
					patientJOBJ.getString("Phone"));
			contentValues.put("mode",
					patientJOBJ.getString("mode"));

			contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "Hospital record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"Hospital");
}

/**
 * Maps biographanswers elements onto ProfileResultDetails rows and marks each one issync 0.
 */
public static void isertBiographAnswers(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray biographAnswersArray = patientjson.getJSONArray("biographanswers");
		Log.i("MedApp","------>"+biographAnswersArray.length());
		for (int i = 0; i < biographAnswersArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = biographAnswersArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("ProfileResultDetailId",
					patientJOBJ.getInt("profileResultDetailId"));

			contentValues.put("UserAccountId",
					patientJOBJ.getInt("userAccountId"));

			// questionIds and answers go through getString, so a JSON array value is stored as its
			// JSON text, for example "[1,2]".
			contentValues.put("QuestionIds",
					patientJOBJ.getString("questionIds"));


			contentValues.put("Answers",
					patientJOBJ.getString("answers"));
			contentValues.put("issync",
					0);
			contentValues.put("RandomId",
					patientJOBJ.getString("randomId"));

			contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "ProfileResultDetails record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"ProfileResultDetails");
}

/**
 * Maps biographyquestions elements onto ProfileQuestions rows with an id and a name.
 */
public static void isertBiographQuestion(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray biographQuestionArray = patientjson.getJSONArray("biographyquestions");
		// Logs the full array text before parsing.
		Log.i("MedApp","------>"+biographQuestionArray.toString());
		for (int i = 0; i < biographQuestionArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = biographQuestionArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("QuestionId",
					patientJOBJ.getInt("questionId"));

			contentValues.put("QuestionName",
					patientJOBJ.getString("questionName"));


			contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "ProfileQuestions record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"ProfileQuestions");
}

/**
 * Runs two passes with separate try blocks and lists: MedicationMaster into medicationmaster, then
 * MedicationData into medication. A missing first array does not stop the second pass. Both passes
 * share one storage object.
 */
public static void insertPatientMedication(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);

	try {
		JSONArray pateintMedicationArray = patientjson.getJSONArray("MedicationMaster");
		for (int i = 0; i < pateintMedicationArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = pateintMedicationArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("medid",
					patientJOBJ.getInt("medicationMasterId"));

			contentValues.put("medname",
					patientJOBJ.getString("medicationName"));


			contentValues.put("createddate",
					patientJOBJ.getString("createdDate"));

			contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "medicationmaster record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {

	}
	// The master rows are written before MedicationData is read, so they are stored even if the
	// second pass finds nothing.
	sqLiteStorage.insertMultiData(contentValuesList,
			"medicationmaster");

	Log.i("AppBud","Comes Here");

// A second list keeps patient medication rows apart from the master rows already handed to
// insertMultiData.
List<ContentValues> contentValuesList2 = new ArrayList<ContentValues>();

	try {

		JSONArray medication = patientjson.getJSONArray("MedicationData");
		for (int i = 0; i < medication.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = medication.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("medicId",
					patientJOBJ.getInt("medicationId"));
			contentValues.put("patientId",
					patientJOBJ.getInt("patientId"));


			contentValues.put("patsSWFId",
					patientJOBJ.getInt("patsSWFId"));
			// medicationMasterId is read again here, feeding mediMasterId in the patient's
			// medication row.
			contentValues.put("mediMasterId",
					patientJOBJ.getInt("medicationMasterId"));

			contentValues.put("medName",
					patientJOBJ.getString("medicationName"));
			contentValues.put("startDate",
					patientJOBJ.getString("startDate"));
			contentValues.put("endDate",
					patientJOBJ.getString("endDate"));

			// Each flag is stored as 1 or 0 rather than as a Boolean. getBoolean also accepts the
			// strings "true" and "false". A missing flag key throws and skips this
			// record.
			if(patientJOBJ.getBoolean("morning")){
				contentValues.put("morning",1);

			}else{
				contentValues.put("morning",0);
			}

if(patientJOBJ.getBoolean("night")){
				contentValues.put("night",1);

			}else{
				contentValues.put("night",0);
			}
if(patientJOBJ.getBoolean("afternoon")){
	contentValues.put("afternoon",1);

}else{
	contentValues.put("afternoon",0);
}


if(patientJOBJ.getBoolean("beforeFood")){
	contentValues.put("beforefood",1);

}else{
	contentValues.put("beforefood",0);
}



if(patientJOBJ.getBoolean("afterFood")){
	contentValues.put("afterfood",1);

}else{
	contentValues.put("afterfood",0);
}


			// This JSON key is lower-case randomid, unlike randomId in most other arrays.
			contentValues.put("randomId",
					patientJOBJ.getString("randomid"));



			contentValues.put("active",
					patientJOBJ.getBoolean("active"));

			contentValues.put("createdDate",
					patientJOBJ.getString("createdDate"));

			contentValues.put("issync",0);
			// The JSON key otherReason feeds the column condition.
			contentValues.put("condition",
					patientJOBJ.getString("otherReason"));
			contentValues.put("medvalue",
					patientJOBJ.getString("medValue"));
			contentValues.put("medValueType",
					patientJOBJ.getString("medValueType"));

			// regularly must be a number or a numeric string. A JSON true or false makes getInt
			// throw, which skips this record.
			contentValues.put("takemediregular",
					patientJOBJ.getInt("regularly"));

			contentValuesList2.add(contentValues);

			// This logs the index of every parsed medication row, one log line per record.
			Log.i("AppBud","Result Comes Here"+"---->" +i);


			} catch (Exception e) {
				Log.e("BudApp", "medication record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
		// Reached only when MedicationData is missing; nothing is inserted below then.
		Log.i("AppBud","Exception Comes Here");
		e.printStackTrace();
	}



	// This insert sits outside both try blocks, so it runs with whatever list was built, which is
	// empty when MedicationData was missing.
	sqLiteStorage.insertMultiData(contentValuesList2,
			"medication");


}



/**
 * Maps Calories elements onto calories rows. stepCount and caloriesBurnt go through getInt, so
 * 1234.9 is stored as 1234.
 */
public static void isertCalories(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

	try {
		JSONArray caloriesArray = patientjson.getJSONArray("Calories");
		for (int i = 0; i < caloriesArray.length(); i++) {
			try {
			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = caloriesArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("caloriesid",
					patientJOBJ.getInt("caloriesId"));

			contentValues.put("createddate",
					patientJOBJ.getString("createdDate"));


			contentValues.put("stepscount",
					patientJOBJ.getInt("stepCount"));

			contentValues.put("caloriesburnt",
					patientJOBJ.getInt("caloriesBurnt"));

			contentValues.put("issync",0);

			// randomId here is camel-cased, while the column is lower-case randomid.
			contentValues.put("randomid", patientJOBJ.getString("randomId"));


			contentValues.put("deviceType", patientJOBJ.getString("deviceType"));
			contentValues.put("startdate", patientJOBJ.getString("startDate"));
			contentValues.put("enddate", patientJOBJ.getString("endDate"));

			contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "calories record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}


	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"calories");
}

/**
 * Maps sleep elements onto sleep rows. Keys differ in case from their columns: createddate and
 * randomid are lower-case, and DeviceType is capitalised.
 */
public static void isertSleep(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray sleepArray = patientjson.getJSONArray("sleep");
		for (int i = 0; i < sleepArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = sleepArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("sleepId",
					patientJOBJ.getInt("sleepId"));

			// The JSON key is the lower-case createddate, not the createdDate used by most other
			// arrays.
			contentValues.put("createddate",
					patientJOBJ.getString("createddate"));

			contentValues.put("startTime",
					patientJOBJ.getString("startTime"));
		contentValues.put("endTime",
					patientJOBJ.getString("endTime"));

		contentValues.put("sleepingTime",
				patientJOBJ.getString("sleepingTime"));

		contentValues.put("sleepType",
				patientJOBJ.getString("sleepType"));

		contentValues.put("issync",0);

		contentValues.put("randomid", patientJOBJ.getString("randomid"));



		contentValues.put("deviceType", patientJOBJ.getString("DeviceType"));

		contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "sleep record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"sleep");
}


/**
 * Maps BloodPressure elements onto bloodpressures rows. The two pressures are stored as text.
 */
public static void isertBP(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray bpArray = patientjson.getJSONArray("BloodPressure");
		for (int i = 0; i < bpArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = bpArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("bptakendate",
					patientJOBJ.getString("measurementDate"));

			contentValues.put("timeofday",
					patientJOBJ.getString("timeOfDay"));

			contentValues.put("posture",
					patientJOBJ.getString("posture"));
		// The pressure is first read as an int and then turned into text. So 120.6 becomes "120",
		// and a non-numeric string throws and skips the reading.
		contentValues.put("systolicpressure",
				String.valueOf(patientJOBJ.getInt("systolicPressure_mmHg")));

		// The diastolic key starts with a capital D, unlike systolicPressure_mmHg above.
		contentValues.put("diastolicpressure",
				String.valueOf(patientJOBJ.getInt("DiastolicPressure_mmHg")));

		contentValues.put("randomid",
				patientJOBJ.getString("randomId"));

		contentValues.put("createddate",
				patientJOBJ.getString("createdDate"));

		contentValues.put("issync",0);



		contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "bloodpressures record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
		// Only a missing or non-array BloodPressure reaches this trace; an empty list is still
		// inserted below.
		e.printStackTrace();
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"bloodpressures");
}

/**
 * Maps HealthHeartRate elements onto HealthHeartrate rows. All JSON keys are capitalised.
 */
public static void isertHealthHeartRate(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray hearRateArray = patientjson.getJSONArray("HealthHeartRate");
		for (int i = 0; i < hearRateArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = hearRateArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("createddate",
					patientJOBJ.getString("CreatedDate"));
			// Hrvalue goes through getInt, so 72.8 is stored as 72.
			contentValues.put("hrvalue",
					patientJOBJ.getInt("Hrvalue"));
			contentValues.put("randomid",
					patientJOBJ.getString("RandomId"));
			contentValues.put("hrtakendate",
					patientJOBJ.getString("HrTakenDate"));

			contentValues.put("issync",0);

		contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "HealthHeartrate record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"HealthHeartrate");
}

/**
 * Maps MedicationAllergies elements onto Allergiesmedication rows. The medicine name and image URL
 * are stored as text.
 */
public static void isertMedicationAllergies(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray MedicationAllergiesArray = patientjson.getJSONArray("MedicationAllergies");
		for (int i = 0; i < MedicationAllergiesArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = MedicationAllergiesArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("mediname",
					patientJOBJ.getString("MedName"));
			contentValues.put("imgpath",
					patientJOBJ.getString("MedimgUrl"));
			contentValues.put("randomid",
					patientJOBJ.getString("RandomId"));


			contentValues.put("createdDate",
					patientJOBJ.getString("CreatedDate"));

			contentValues.put("issync",0);

		contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "Allergiesmedication record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"Allergiesmedication");
}

/**
 * Maps AllPatientList elements onto AllPatient rows, using capitalised JSON keys that mirror the
 * column names.
 */
public static void isertAllPatient(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray allPatientArray = patientjson.getJSONArray("AllPatientList");
		for (int i = 0; i < allPatientArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = allPatientArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("UserAccountId",
					patientJOBJ.getInt("UserAccountId"));
			contentValues.put("PatientId",
					patientJOBJ.getInt("PatientId"));


			contentValues.put("FirstName",
					patientJOBJ.getString("FirstName"));


			contentValues.put("LastName",
					patientJOBJ.getString("LastName"));
			contentValues.put("CreatedBy",
					patientJOBJ.getInt("CreatedBy"));


			contentValues.put("ImagePath",
					patientJOBJ.getString("ImagePath"));

			contentValues.put("Gender",
					patientJOBJ.getString("Gender"));



		contentValuesList.add(contentValues);
			} catch (Exception e) {
				Log.e("BudApp", "AllPatient record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"AllPatient");
}
/**
 * Maps CommunityGroup elements onto communitygroup rows. Each row starts unsynced and unviewed,
 * unlike Message rows, which are stored as viewed.
 */
public static void isertCommunityGroup(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray communityGroupArray = patientjson.getJSONArray("CommunityGroup");
		for (int i = 0; i < communityGroupArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = communityGroupArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			// Both the JSON key and the column are used exactly as spelled. Each must match its
			// counterpart character for character, or every record is skipped.
			contentValues.put("Descriptiom",
					patientJOBJ.getString("Decription"));
			contentValues.put("SentBy",
					patientJOBJ.getInt("SentBy"));


			// The JSON key ReceivedBy feeds the column RecivedBy, and SentDate feeds SendDate
			// below.
			contentValues.put("RecivedBy",
					patientJOBJ.getInt("ReceivedBy"));

			contentValues.put("SendDate",
					patientJOBJ.getString("SentDate"));

			contentValues.put("RandomId",
					patientJOBJ.getString("RandomId"));

			// The server's CGId is kept in the serverId column.
			contentValues.put("serverId",
					patientJOBJ.getInt("CGId"));

			contentValues.put("isSync",0);

			contentValues.put("isViewed",0);
		contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "communitygroup record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"communitygroup");
}


/**
 * Maps weightList elements onto HealthWeight rows and marks each one isSync 0.
 */
public static void isertHealthWeight(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray weightArray = patientjson.getJSONArray("weightList");
		for (int i = 0; i < weightArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = weightArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("CreatedDate",
					patientJOBJ.getString("CreatedDate"));
			// getDouble keeps decimals, so 72.5 stays 72.5, unlike the getInt readings in other
			// methods.
			contentValues.put("WeightValue",
					patientJOBJ.getDouble("WeightValue"));
			contentValues.put("RandomId",
					patientJOBJ.getString("RandomId"));

			contentValues.put("MeasurmentDate",
					patientJOBJ.getString("MeasurmentDate"));
			contentValues.put("isSync",0);
		contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "HealthWeight record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
		Log.i("AppBud","Exception Comes Here");
		e.printStackTrace();
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"HealthWeight");
}

/**
 * Maps foodList elements onto Foodnutrition rows. Four values are read with getInt.
 */
public static void isertFoodDiary(JSONObject patientjson, Context mContext) {

	List<ContentValues> contentValuesList = new ArrayList<ContentValues>();


	try {
		JSONArray foodArray = patientjson.getJSONArray("foodList");
		for (int i = 0; i < foodArray.length(); i++) {
			try {

			JSONObject patientJOBJ = new JSONObject();
			patientJOBJ = foodArray.getJSONObject(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put("name",
					patientJOBJ.getString("FoodName"));
			// FoodTime and FoodType must be numeric, or numeric strings. Any other value throws
			// and skips the record.
			contentValues.put("foodtime",
					patientJOBJ.getInt("FoodTime"));
			contentValues.put("foodtype",
					patientJOBJ.getInt("FoodType"));

			// Quantity goes through getInt, so 1.5 is stored as 1.
			contentValues.put("quantity",
					patientJOBJ.getInt("Quantity"));

			contentValues.put("createddate",
					patientJOBJ.getString("CreatedDate"));

			// The JSON key FoodMeasurment feeds the column measurmentdate.
			contentValues.put("measurmentdate",
					patientJOBJ.getString("FoodMeasurment"));

			contentValues.put("isSync",
					0);
			contentValues.put("fdMId",
					patientJOBJ.getInt("FdMId"));


			contentValues.put("randomId",
					patientJOBJ.getString("RandomId"));

		contentValuesList.add(contentValues);

			} catch (Exception e) {
				Log.e("BudApp", "Foodnutrition record " + i + " not stored", e);
			}
		}

	} catch (Exception e) {
		Log.i("AppBud","Food Exception Comes Here");
		e.printStackTrace();
	}

	SqliteStorage sqLiteStorage = new SqliteStorage(mContext);
	sqLiteStorage.insertMultiData(contentValuesList,
			"Foodnutrition");
}
}
