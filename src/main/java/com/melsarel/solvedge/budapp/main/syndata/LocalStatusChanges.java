/*
 * Resets a sync flag from 1 to 0 across seventeen local tables, one SqliteStorage update per
 * table, all from a single static call.
 */
package com.melsarel.solvedge.budapp.main.syndata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

public class LocalStatusChanges {

	/**
	 * Opens its own SqliteStorage from the context. Each update touches only rows whose flag is
	 * exactly 1, so rows at 0 or any other value are left alone, and a second run changes nothing
	 * more.
	 */
	public static void changeStatus(Context context)
	{
		SqliteStorage sqlstorage= new SqliteStorage(context);
		
		/*health activity status*/
		ContentValues _contentValuesActivity = new ContentValues();
		// Each block builds a fresh ContentValues for one table. The column is written as issync,
		// isSync or sync depending on the table, and the value key must name the same column as
		// the where clause; SQLite ignores case in identifiers, so issync and isSync are the same
		// name to it.
		_contentValuesActivity.put("issync", 0);
		sqlstorage.updateData(_contentValuesActivity, "s_result","issync=?", new String[] { String.valueOf(1) });
		sqlstorage.updateData(_contentValuesActivity,"s_result_detail", "issync=?", new String[] { String.valueOf(1) });
		
		/*document status*/
		ContentValues _contentValuesDoc = new ContentValues();
		_contentValuesDoc.put("issync", 0);
		sqlstorage.updateData(_contentValuesDoc, "documents","issync=?", new String[] { String.valueOf(1) });
		
		/*UserAccount status*/
		ContentValues _contentValuesUserAccount = new ContentValues();
		_contentValuesUserAccount.put("isSync", 0);
		sqlstorage.updateData(_contentValuesUserAccount, "UserAccount","isSync=?", new String[] { String.valueOf(1) });
		
		/*patient status*/
		ContentValues _contentValuesPatient = new ContentValues();
		_contentValuesPatient.put("issync", 0);
		sqlstorage.updateData(_contentValuesPatient, "patient","issync=?", new String[] { String.valueOf(1) });
		
		/*Message status*/
		ContentValues _contentValuesMessage = new ContentValues();
		_contentValuesMessage.put("issync", 0);
		sqlstorage.updateData(_contentValuesMessage, "message","issync=?", new String[] { String.valueOf(1) });

		/*ProfileResultDetail status */
		ContentValues _contentValProfileDetail = new ContentValues();
		_contentValProfileDetail.put("issync", 0);
		sqlstorage.updateData(_contentValProfileDetail, "ProfileResultDetails","issync=?", new String[] { String.valueOf(1) });
		
		/*calories status */
		ContentValues _contentValCalories= new ContentValues();
		_contentValCalories.put("issync", 0);
		sqlstorage.updateData(_contentValCalories, "calories","issync=?", new String[] { String.valueOf(1) });
		
		/*sleep status */
		ContentValues _contentValSleep= new ContentValues();
		_contentValSleep.put("issync", 0);
		sqlstorage.updateData(_contentValSleep, "sleep","issync=?", new String[] { String.valueOf(1) });
		
		/*Blood Pressure */
		ContentValues _contentValBloodPressure= new ContentValues();
		_contentValBloodPressure.put("issync", 0);
		sqlstorage.updateData(_contentValBloodPressure, "bloodpressures","issync=?", new String[] { String.valueOf(1) });
		
		/*Medication */
		ContentValues _contentValMedication= new ContentValues();
		_contentValMedication.put("issync", 0);
		sqlstorage.updateData(_contentValMedication, "medication","issync=?", new String[] { String.valueOf(1) });
		
		/*Allergies Medication */
		ContentValues _contentValAllergies= new ContentValues();
		_contentValAllergies.put("issync", 0);
		sqlstorage.updateData(_contentValAllergies, "Allergiesmedication","issync=?", new String[] { String.valueOf(1) });
		
		/*Feedback */
		ContentValues _contentValFeedBack= new ContentValues();
		_contentValFeedBack.put("sync", 0);
		// Feedback uses a column named sync rather than issync, so renaming it means changing both
		// the value key and the where clause.
		sqlstorage.updateData(_contentValFeedBack, "feedback","sync=?", new String[] { String.valueOf(1) });
		
		/*Heart rate*/
		ContentValues _contentValHeartRate= new ContentValues();
		_contentValHeartRate.put("issync", 0);
		sqlstorage.updateData(_contentValHeartRate, "HealthHeartrate","issync=?", new String[] { String.valueOf(1) });
		
		/*Weight Data*/
		ContentValues _contentValWeight= new ContentValues();
		_contentValWeight.put("isSync", 0);
		sqlstorage.updateData(_contentValWeight, "HealthWeight","isSync=?", new String[] { String.valueOf(1) });

		/*Food Nutrition Data*/
		ContentValues _contentValFoodNutrition= new ContentValues();
		_contentValFoodNutrition.put("isSync", 0);
		sqlstorage.updateData(_contentValFoodNutrition, "Foodnutrition","isSync=?", new String[] { String.valueOf(1) });

		ContentValues _communityGroup= new ContentValues();
		_communityGroup.put("isSync", 0);
		sqlstorage.updateData(_communityGroup, "communitygroup","isSync=?", new String[] { String.valueOf(1) });
		
		// Logged only if every update above returned without throwing. An exception partway
		// through leaves the remaining tables unchanged.
		Log.i("BudApp", "Status Change Successfully Completed");
	}
}
