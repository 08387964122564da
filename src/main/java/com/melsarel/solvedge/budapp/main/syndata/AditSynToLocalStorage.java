/*
 * Imports audit data unpacked under the "auditdata" folder of the ExtractLoc data directory into
 * local SQLite tables, reading one JSON file per table. auditSyn sets the shared path and storage
 * fields, then starts a fixed chain: messages, patients, users, appointments, community group
 * entries, the patient list and profile answers. Each step calls the next whether it succeeded or
 * failed. Inside a step every record has its own try block, so a bad record is logged and skipped
 * while the rest go on. Most steps match a record by id or random id, update a match and insert
 * otherwise; patients are only updated, and profile answers are cleared and refilled.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AditSynToLocalStorage {
	/**
	 * These fields are set by auditSyn, and every step method reads them, so auditSyn must run
	 * before any step is called on its own.
	 */
	String unzipPath="";
	SqliteStorage sqlite;
	/**
	 * Used only by the update branch of userInsertToLocal, which gives it a fresh instance for
	 * each record; the other branches and steps build local ContentValues that shadow it.
	 */
	ContentValues conVal;
	String _filepathURL="";

	/**
	 * The folder is resolved and storage opened before the chain starts. The whole import then
	 * runs as nested direct calls on the calling thread and ends when biographanswers returns.
	 */
	public void auditSyn(Context context) {
		unzipPath=FileUtils.getDataDir(context,"ExtractLoc").getAbsolutePath();
		_filepathURL = unzipPath+"/auditdata";
		sqlite = new SqliteStorage(context);
		messageInsertToLocal(context);

	}

	/**
	 * A message counts as stored if its randomId or its messageId already matches a Message row.
	 * Only when neither matches is it inserted, with isViewed forced to 1.
	 */
	public void messageInsertToLocal(Context context) {
		try {
			JSONObject json=GetJSONObject.getJsonObj(_filepathURL,"message.json");
			JSONArray jsonArray = json.getJSONArray("messageData");
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
				JSONObject row = new JSONObject();
				row = jsonArray.getJSONObject(i);
				// Both counts are only tested against zero: a value above zero means a stored row
				// matches on that key.
				int _IsIdCount = sqlite.getCountForAudit("Message", "RandomId",
						row.getString("randomId"));

				int _countId = sqlite.getCountForAuditInt("Message",
						"messageId", row.getInt("messageId"));

				if (_IsIdCount <= 0 && _countId <= 0) {
					List<ContentValues> rowList = new ArrayList<ContentValues>();
					ContentValues conVal = new ContentValues();
					conVal.put("messageId", row.getInt("messageId"));
					conVal.put("Title", row.getString("title"));
					conVal.put("Description", row.getString("description"));
					conVal.put("SentBy", row.getInt("sentBy"));
					conVal.put("PatientId", row.getInt("patientId"));
					conVal.put("SentDate", row.getString("sentDate"));
					conVal.put("isViewed", 1);
					conVal.put("CreatedDate", row.getString("createdDate"));
					conVal.put("ReceivedBy", row.getInt("receivedBy"));
					conVal.put("EpisodeId", row.getInt("episodeId"));
					conVal.put("patientSWFId", row.getInt("patientSWFId"));
					rowList.add(conVal);
					sqlite.insertMultiData(rowList, "Message");
				} else {
					// The update values leave out messageId, RandomId and isViewed, so a matched
					// row keeps its keys and its viewed flag.
					ContentValues cv = new ContentValues();
					cv.put("Title", row.getString("title"));
					cv.put("Description", row.getString("description"));
					cv.put("SentBy", row.getInt("sentBy"));
					cv.put("PatientId", row.getInt("patientId"));
					cv.put("SentDate", row.getString("sentDate"));
					cv.put("CreatedDate", row.getString("createdDate"));
					cv.put("ReceivedBy", row.getInt("receivedBy"));
					cv.put("EpisodeId", row.getInt("episodeId"));
					cv.put("patientSWFId", row.getInt("patientSWFId"));

					// Both updates can run for one record. For example, a count of 1 by messageId
					// and 1 by RandomId writes the same values twice, once for each key.
					if (_countId > 0) {
						int messageId = row.getInt("messageId");
						sqlite.updateData(cv, "Message", "messageId=?", new String[] { String.valueOf(messageId) });
					}
					if (_IsIdCount > 0) {
						String randomId = row.getString("randomId");
						sqlite.updateData(cv, "Message","RandomId=?", new String[] { randomId });

					}

				}

				} catch (Exception e) {
					Log.e("BudApp", "message record " + i + " not stored", e);
				}
			}
			// Reached after every record, skipped ones included.
			patientInsertToLocal(context);
		} catch (Exception e) {
			// The next step also runs here, so a missing message.json or messageData array does
			// not stop the chain.
			patientInsertToLocal(context);
		}

	}

	/**
	 * Only refreshes patients already stored under the same PatientId; a record with no match is
	 * passed over and never inserted.
	 */
	public void patientInsertToLocal(Context context) {

		try {
			JSONObject json=GetJSONObject.getJsonObj(_filepathURL,"patient.json");
			JSONArray jsonArray = json.getJSONArray("patientData");

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
				JSONObject row = new JSONObject();
				row = jsonArray.getJSONObject(i);
				int _patientId=row.getInt("patientId");
				// A record without patientId makes getInt throw, so that record is logged and
				// skipped.
				int _countPatientId=sqlite.getCountForAuditInt("Patient", "PatientId", _patientId);

				if(_countPatientId>0) {
					ContentValues conVal = new ContentValues();
					conVal.put("FirstName", row.getString("firstName"));
					conVal.put("LastName", row.getString("lastName"));
					conVal.put("DOB", row.getString("dob"));
					conVal.put("Email", row.getString("email"));
					conVal.put("Phone", row.getString("phone"));
					conVal.put("CreatedDate", row.getString("createdDate"));
					conVal.put("CreatedBy", row.getInt("createdBy"));
					conVal.put("LastModifiedDate", row.getString("lastModfiedDate"));
					conVal.put("ImagePath", row.getString("imagePath"));
					conVal.put("Gender", row.getString("gender"));
					conVal.put("HospitalSurgeonId", row.getInt("hospitalSurgeonId"));
					conVal.put("Adherence", row.getString("adherence"));
					conVal.put("Engagement", row.getString("engagement"));
					conVal.put("ComType", row.getString("comType"));
					conVal.put("difficultLevel1", row.getString("difficultLevel1"));
					conVal.put("difficultLevel2", row.getString("difficultLevel2"));
					conVal.put("painlevel1", row.getString("painlevel1"));
					conVal.put("painlevel2", row.getString("painlevel2"));
					conVal.put("vital1", row.getString("vital1"));
					conVal.put("vital2", row.getString("vital2"));
					conVal.put("bmi", row.getString("bmi"));
					conVal.put("SSN", row.getString("ssn"));
					conVal.put("mrn", row.getString("mrn"));
					conVal.put("TeleCode", row.getString("teleCode"));
					conVal.put("TeleCountryCode", row.getString("teleCountryCode"));
					sqlite.updateData(conVal, "Patient", "PatientId=?", new String[]{String.valueOf(row.getInt("patientId"))});
				}
				} catch (Exception e) {
					Log.e("BudApp", "patient record " + i + " not stored", e);
				}
				}
			// As in every step, the next one is called on both the success path and the failure
			// path below.
			userInsertToLocal(context);
		} catch (Exception e) {
			Log.i("BudApp","Patient Sync Problem Here");
			e.printStackTrace();
			userInsertToLocal(context);
		}
	}

	/**
	 * Users are matched by userAccountId and, when the record has a non-empty randomId, by
	 * randomId as well. A match on either key updates the row; no match inserts it.
	 */
	public void userInsertToLocal(Context context) {
		try {
			JSONObject json=GetJSONObject.getJsonObj(_filepathURL,"user.json");
			JSONArray jsonArray = json.getJSONArray("userData");

			for (int i = 0; i < jsonArray.length(); i++) {
				try {

				JSONObject row = jsonArray.getJSONObject(i);
				// Left at 0 when randomId is empty, so only the userAccountId count can then pick
				// the update path. A record with no randomId key at all makes getString throw and
				// is skipped.
				int _isArandomId = 0;
				if (row.getString("randomId") != null
						&& !row.getString("randomId").equals("")) {
					_isArandomId = sqlite.getCountForAudit("UserAccount",
							"randomId", row.getString("randomId"));
				}
				int userId = sqlite.getCountForAuditInt("UserAccount",
						"userAccountId", row.getInt("userAccountId"));
				Log.i("BudApp1","userjson--->"+_isArandomId+"****************"+userId);

				if (_isArandomId > 0 || userId > 0) {
					Log.i("BudApp","userjson--->"+_isArandomId+"-------->"+userId);
					Log.i("BudApp","userjson---> Updated");

					// The update leaves userAccountId, userAccountKey, randomId and CreatedBy as
					// stored.
					conVal = new ContentValues();
					conVal.put("firstName", row.getString("firstName"));
					conVal.put("lastName", row.getString("lastName"));
					conVal.put("userName", row.getString("userName"));
					conVal.put("userGroup", row.getInt("userGroup"));
					conVal.put("userGroupName", row.getString("userGroupName"));
					conVal.put("userGroupCategory",	row.getString("userGroupCategory"));
					conVal.put("imagePath", row.getString("imagePath"));
					conVal.put("email", row.getString("email"));
					conVal.put("phone", row.getString("phone"));
					conVal.put("description", row.getString("description"));
					conVal.put("title", row.getString("title"));
					conVal.put("bloodGroup", row.getString("bloodGroup"));
					conVal.put("gender", row.getString("gender"));
					conVal.put("whoseCarePartner",	row.getString("whoseCarePartner"));
					conVal.put("active", row.getBoolean("active"));

					Log.i("BudApp","userjson--->"+row.getString("firstName")+"-------->"+row.getString("lastName"));
					conVal.put("TeleCountryCode", row.getString("teleCountryCode"));
					conVal.put("TeleCode", row.getString("teleCode"));

					// When both keys match, the userAccountId branch wins and the randomId update
					// is skipped. For example, counts of 1 and 1 give a single update keyed on
					// userAccountId.
					if (userId > 0) {
						Log.i("BudApp","userjson--->Updated Based UseraccountID");
						sqlite.updateData(conVal, "UserAccount","userAccountId=?",new String[] { String.valueOf(row.getInt("userAccountId")) });
					}else if(_isArandomId > 0) {
						Log.i("BudApp","userjson--->Updated Based randomId");
						String randomId = row.getString("randomId");
						sqlite.updateData(conVal, "UserAccount","randomId=?", new String[] { row.getString("randomId") });
					}

				}
				else if(_isArandomId <= 0 && userId <= 0) {
					Log.i("BudApp","userjson---> Insert");
					List<ContentValues> rowList = new ArrayList<ContentValues>();
					ContentValues conVal = new ContentValues();
					conVal.put("userAccountId", row.getInt("userAccountId"));
					// An absent key makes get throw and skips the record. Any value that is not an
					// Integer, such as a string or JSON null, is stored as 0.
					if (row.get("userAccountKey") instanceof Integer) {
						conVal.put("userAccountKey", row.getInt("userAccountKey"));
					} else {
						conVal.put("userAccountKey", 0);
					}
					conVal.put("firstName", row.getString("firstName"));
					conVal.put("lastName", row.getString("lastName"));
					conVal.put("userName", row.getString("userName"));
					conVal.put("userGroup", row.getInt("userGroup"));
					conVal.put("userGroupName", row.getString("userGroupName"));
					conVal.put("userGroupCategory",	row.getString("userGroupCategory"));
					conVal.put("imagePath", row.getString("imagePath"));
					conVal.put("email", row.getString("email"));
					conVal.put("phone", row.getString("phone"));
					conVal.put("description", row.getString("description"));
					conVal.put("title", row.getString("title"));
					conVal.put("bloodGroup", row.getString("bloodGroup"));
					conVal.put("gender", row.getString("gender"));
					conVal.put("whoseCarePartner",row.getString("whoseCarePartner"));
					conVal.put("randomId", row.getString("randomId"));
					conVal.put("active", row.getBoolean("active"));

					// Unlike the other keys, CreatedBy may be absent. Absent or not an Integer, it
					// is stored as 0.
					if (row.has("CreatedBy")) {
						if (row.get("CreatedBy") instanceof Integer) {
							conVal.put("CreatedBy",	row.getInt("CreatedBy"));
						} else {
							conVal.put("CreatedBy",	0);
						}
					} else {
						conVal.put("CreatedBy",	0);
					}
					conVal.put("TeleCountryCode", row.getString("teleCountryCode"));
					conVal.put("TeleCode", row.getString("teleCode"));

					rowList.add(conVal);
					sqlite.insertMultiData(rowList, "UserAccount");

				}
				} catch (Exception e) {
					Log.e("BudApp", "user record " + i + " not stored", e);
				}
			}
			appointmentInsertToLocal(context);
		}
		catch (Exception e) {
			Log.i("BudApp","User Sync Problem Here");
			e.printStackTrace();
			appointmentInsertToLocal(context);
		}

	}

	/**
	 * Returns a new random version 4 UUID in its 36-character hyphenated form.
	 */
	public static String generateString() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Appointments matched by AppointmentId are updated and all others inserted. The update also
	 * writes AppointmentId, setting it to the value it was matched on.
	 */
	public void appointmentInsertToLocal(Context context) {
		try {
			JSONObject json=GetJSONObject.getJsonObj(_filepathURL,"appointment.json");
			JSONArray jsonArray = json.getJSONArray("appointmentData");
			// This runs only once appointment.json has been read, so a missing or unreadable file
			// leaves the stored appointments as they were.
			sqlite.deleteAppoinmentData();

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
				JSONObject row = new JSONObject();
				row = jsonArray.getJSONObject(i);

				// A record without appointmentId makes getInt throw here, before any write, so it
				// is skipped.
				int _countAppointId=sqlite.getCountForAuditInt("Appointmentlist", "AppointmentId", row.getInt("appointmentId"));
                Log.i("BudApp","Appoinetment Audit Syn ---->"+_countAppointId);
				if(_countAppointId > 0) {
					ContentValues cv = new ContentValues();

					cv.put("Title", row.getString("title"));
					cv.put("Description", row.getString("description"));
					cv.put("Time", row.getString("time"));
					cv.put("AppointmentDate", row.getString("appointmentDate"));
					cv.put("AppointmentId", row.getInt("appointmentId"));

                    if (_countAppointId > 0) {
						int appointmentId = row.getInt("appointmentId");
						sqlite.updateData(cv, "Appointmentlist", "AppointmentId=?", new String[]{String.valueOf(appointmentId)});
					}
				}else
				{
					List<ContentValues> rowList = new ArrayList<ContentValues>();
					ContentValues conVal = new ContentValues();
					conVal.put("Title", row.getString("title"));
					conVal.put("Description", row.getString("description"));
					conVal.put("Time", row.getString("time"));
					conVal.put("AppointmentDate", row.getString("appointmentDate"));
					conVal.put("AppointmentId", row.getInt("appointmentId"));

					rowList.add(conVal);

					sqlite.insertMultiData(rowList, "Appointmentlist");
				}
				} catch (Exception e) {
					Log.e("BudApp", "appointment record " + i + " not stored", e);
				}
			}
			communityGroupInsertToLocal(context);
		}
		catch (Exception e) {
			Log.i("BudApp","Appoinment Sync Problem Here");
			e.printStackTrace();
			communityGroupInsertToLocal(context);
		}

	}

	/**
	 * Community group entries are keyed only on RandomId. serverId takes the record's CGId on both
	 * the update path and the insert path.
	 */
	public void communityGroupInsertToLocal(Context context) {

		try {
			JSONObject json=GetJSONObject.getJsonObj(_filepathURL,"communityGroup.json");
			JSONArray jsonArray = json.getJSONArray("CommunityGroup");

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
				JSONObject row = new JSONObject();
				row = jsonArray.getJSONObject(i);
                Log.i("BudApp","Community Group---->"+i);
				String _isRandomId=row.getString("RandomId");
				int _countId=sqlite.getCountForAudit("communitygroup", "RandomId",_isRandomId);

                Log.i("BudApp","Community Group Id Count ---->"+_countId);
				if(_countId > 0 ) {
					ContentValues cv = new ContentValues();

					// Keys and columns are spelled as the JSON and the table use them, Decription
					// read and Descriptiom written. Changing one side alone would break the
					// mapping.
					cv.put("Descriptiom", row.getString("Decription"));
					cv.put("SentBy", row.getInt("SentBy"));
					cv.put("RecivedBy", row.getInt("ReceivedBy"));
					cv.put("SendDate", row.getString("SentDate"));
					cv.put("serverId", row.getInt("CGId"));

					if (_countId > 0){
						sqlite.updateData(cv, "communitygroup","RandomId=?", new String[] { _isRandomId });
					}
				}else
				{
					List<ContentValues> rowList = new ArrayList<ContentValues>();
					ContentValues conVal = new ContentValues();
					conVal.put("Descriptiom", row.getString("Decription"));
					conVal.put("SentBy", row.getInt("SentBy"));
					conVal.put("RecivedBy", row.getInt("ReceivedBy"));
					conVal.put("SendDate", row.getString("SentDate"));
					conVal.put("RandomId", row.getString("RandomId"));
					conVal.put("serverId", row.getInt("CGId"));
					// New rows start with isSync 0 and isViewed 1; updates leave both flags as
					// they are.
					conVal.put("isSync", 0);
					conVal.put("isViewed", 1);
					rowList.add(conVal);
					sqlite.insertMultiData(rowList, "communitygroup");
				}
				} catch (Exception e) {
					Log.e("BudApp", "communityGroup record " + i + " not stored", e);
				}
			}
			allPatientListInsertToLocal(context);
		}
		catch (Exception e) {
			Log.i("BudApp","CommunityGroup Sync Problem Here");
			e.printStackTrace();
			allPatientListInsertToLocal(context);
		}
	}

	/**
	 * Entries are matched by UserAccountId. An update refreshes only name, image and gender,
	 * keeping the stored PatientId and CreatedBy.
	 */
	public void allPatientListInsertToLocal(Context context) {

		try {
			JSONObject allpatientjsonobject=GetJSONObject.getJsonObj(_filepathURL,"allPatientList.json");
			JSONArray allpatientjsonary = allpatientjsonobject.getJSONArray("AllPatientList");
			// Declared outside the loop, but reassigned at the start of each record before it is
			// used.
			int _userAccountId=0;
			for (int i = 0; i < allpatientjsonary.length(); i++) {
				try {
				JSONObject row = new JSONObject();
				row = allpatientjsonary.getJSONObject(i);
				_userAccountId=row.getInt("UserAccountId");
				int patientdata = sqlite.getCountForAuditInt("AllPatient", "UserAccountId", _userAccountId);
				Log.i("Allpatient","USERACCOUNTUD-->"+_userAccountId+"****"+patientdata);
				if (patientdata > 0) {
					ContentValues cv = new ContentValues();
					cv.put("FirstName", row.getString("FirstName"));
					cv.put("LastName", row.getString("LastName"));
					cv.put("ImagePath", row.getString("ImagePath"));
					cv.put("Gender", row.getString("Gender"));
					sqlite.updateData(cv, "AllPatient", "UserAccountId=?", new String[] { String.valueOf(_userAccountId) });
				}
				else {
					List<ContentValues> rowList = new ArrayList<ContentValues>();
					ContentValues conVal = new ContentValues();
					conVal.put("UserAccountId", row.getInt("UserAccountId"));
					conVal.put("PatientId", row.getInt("PatientId"));
					conVal.put("FirstName", row.getString("FirstName"));
					conVal.put("LastName", row.getString("LastName"));
					conVal.put("CreatedBy", row.getInt("CreatedBy"));
					conVal.put("ImagePath", row.getString("ImagePath"));
					conVal.put("Gender", row.getString("Gender"));
					rowList.add(conVal);
					sqlite.insertMultiData(rowList, "AllPatient");
				}
				} catch (Exception e) {
					Log.e("BudApp", "allPatientList record " + i + " not stored", e);
				}
			}
			
			biographanswers(context);
		}
		catch (Exception e) {
			Log.i("BudApp","Allpatient Sync Problem Here");
			e.printStackTrace();
			biographanswers(context);
		}
	}

	/**
	 * This is the last step of the chain and calls nothing further. ProfileResultDetails is
	 * cleared only once biographanswers.json has been read, then refilled row by row; a record
	 * that fails is logged and skipped. A missing or unreadable file leaves the table as it was.
	 */
	public void biographanswers(Context context)
	{
		try
		{
			JSONObject biographobject=GetJSONObject.getJsonObj(_filepathURL,"biographanswers.json");
			JSONArray biographanswerary = biographobject.getJSONArray("biographanswers");
			sqlite.deleteAllProfileResultDetails();
				for(int i=0;i<biographanswerary.length();i++)
				{
					try {
					JSONObject row = new JSONObject();
					row = biographanswerary.getJSONObject(i);
					ContentValues cv= new ContentValues();
					cv.put("ProfileResultDetailId", row.getInt("profileResultDetailId"));
					cv.put("UserAccountId", row.getInt("userAccountId"));
					cv.put("QuestionIds", row.getString("questionIds"));
					cv.put("Answers", row.getString("answers"));
					// Stored as 0, the same value LocalStatusChanges resets this flag to, so
					// imported answers start in that state.
					cv.put("issync", 0);
					cv.put("RandomId",row.getString("randomId"));

					if(row!=null)
					{
						List<ContentValues> rowList = new ArrayList<>();
						rowList.add(cv);
						// Each answer is inserted in its own call, so a failing insert loses only
						// that record.
						sqlite.insertMultiData(rowList, "ProfileResultDetails");
					}
					} catch (Exception e) {
						Log.e("BudApp", "biographanswers record " + i + " not stored", e);
					}
				}
		}
		catch (Exception e) {
			Log.i("BudApp","ProfileResultDetails Sync Problem Here");
			e.printStackTrace();

		}
	}


	
}
