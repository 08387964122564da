/*
 * Wraps a bundled, SQLCipher-encrypted SQLite file for a patient app: createDataBase copies the
 * asset into the app's databases folder once, and the query methods then read and write that copy.
 * The constructor sets the static DB_PATH and reads the current patient id from shared
 * preferences. Most methods borrow a shared handle from the application object, run a query scoped
 * to that id, map columns by position into model objects and close the cursor in a finally block.
 * The add* and *Result methods gather rows flagged for sync into JSON strings; some also copy
 * referenced image files into a surveyresult folder and attach device details. Because column
 * indexes follow the table layout of the shipped asset, adding or reordering a table's columns
 * shifts every select * mapping here.
 */
package com.melsarel.solvedge.budapp.main.localstorage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.downloadzipfile.FileUtils;
import com.melsarel.solvedge.budapp.main.globaldata.GloabalData;
import com.melsarel.solvedge.budapp.main.model.AllPatient;
import com.melsarel.solvedge.budapp.main.model.Appointment;
import com.melsarel.solvedge.budapp.main.model.Calories;
import com.melsarel.solvedge.budapp.main.model.CommunityGroupMessage;
import com.melsarel.solvedge.budapp.main.model.FillOutData;
import com.melsarel.solvedge.budapp.main.model.FoodNutrition;
import com.melsarel.solvedge.budapp.main.model.HealthWeight;
import com.melsarel.solvedge.budapp.main.model.HeartRateModel;
import com.melsarel.solvedge.budapp.main.model.MedicationAllergies;
import com.melsarel.solvedge.budapp.main.model.PatientDetails;
import com.melsarel.solvedge.budapp.main.model.SleepDiaryCount;
import com.melsarel.solvedge.budapp.main.model.TipsData;
import com.melsarel.solvedge.budapp.main.model.bloodpressure;
import com.melsarel.solvedge.budapp.main.model.hospital;
import com.melsarel.solvedge.budapp.main.model.medication;
import com.melsarel.solvedge.budapp.main.model.medicineMaster;
import com.melsarel.solvedge.budapp.main.model.message;
import com.melsarel.solvedge.budapp.main.model.mydocuments;
import com.melsarel.solvedge.budapp.main.model.patientstageworkflow;
import com.melsarel.solvedge.budapp.main.model.profileAnswerData;
import com.melsarel.solvedge.budapp.main.model.profileQuestion;
import com.melsarel.solvedge.budapp.main.model.psw;
import com.melsarel.solvedge.budapp.main.model.servicelinedetails;
import com.melsarel.solvedge.budapp.main.model.sleepModel;
import com.melsarel.solvedge.budapp.main.model.useraccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqliteStorage extends SQLiteOpenHelper {

	/**
	 * Passphrase given to every open call in this class: getReadableDatabase in createDataBase and
	 * both static openers. The copied asset opens only if it was encrypted with this same value.
	 */
	static final String keyVal = "YOUR_DATABASE_KEY";

	// The Android's default system path of your application database.
	private static String DB_PATH;
	/**
	 * Serves as the asset name read by copyDataBase, as the file name under DB_PATH and as the
	 * helper's own database name. All three must stay equal, or the copy lands where nothing opens
	 * it.
	 */
	private static String DB_NAME = "iRippleCARE16.sqlite";
	
	/**
	 * Version handed to the helper; onUpgrade is empty, so raising it would run no migration on an
	 * existing file.
	 */
	private static final int versionN0 = 1;
	private final Context _context;
	/**
	 * Preferences file read by the constructor for patientId, and by deviceInformation and
	 * addEditPatientResult for upload values.
	 */
	public static final String MY_PREFS_NAME = "BudAppShared";
	/**
	 * Read once in the constructor, with 0 when the key is missing, and concatenated into most
	 * patient-scoped queries. A patient change stored later is seen only by a newly built
	 * instance.
	 */
	private int patientId;
	/**
	 * Scratch fields written by getSurveyJSON as it walks surveys, questions and answer choices.
	 * Being instance state, two calls running at once on one instance would overwrite each other's
	 * values.
	 */
	String surveyfk ="";
	JSONArray jarr;
	int answerfk =0;
	/**
	 * Application object that owns the shared database handles. openReadDatabase and
	 * openReadWriteDatabase hand them out, which is why methods here close only their cursors, not
	 * the database.
	 */
	GloabalData globalVariable;

	/**
	 * Sets the static DB_PATH from this context's data directory, so the static openers and
	 * copyDataBase depend on at least one instance having been built first.
	 */
	public SqliteStorage(Context context) {
		super(context, DB_NAME, null, versionN0);
		this._context=context;
		DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		// The cast requires the application class to be GloabalData; any other application class
		// throws ClassCastException here.
		globalVariable = (GloabalData) context.getApplicationContext();
		SharedPreferences prefs = _context.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
		patientId = prefs.getInt("patientId", 0);
	}

	/**
	 * Streams the asset into DB_PATH + DB_NAME in 1024-byte chunks, replacing any file already
	 * there. read returns -1 at end of stream, which ends the loop.
	 */
	private void copyDataBase() throws IOException {
		InputStream databaseInput 	=	_context.getAssets().open(DB_NAME);
		String outputfileName 		=   DB_PATH+DB_NAME;

		OutputStream databaseOutput =   new FileOutputStream(outputfileName);

		byte[] buffer = new byte[1024];
		int length;
		while((length=databaseInput.read(buffer))>0){
			databaseOutput.write(buffer, 0, length);
		}
		databaseOutput.flush();
		databaseOutput.close();
		databaseInput.close();
	}


	/**
	 * Copies only when no file exists yet. An existing database, even an older one, is left as it
	 * is, so later changes to the asset never reach it.
	 */
	public void createDataBase() throws IOException{
		boolean dbexits =	checkDataBase();
		if(!dbexits){
			// Opening through the helper first creates the databases directory and a file at the
			// target path. close() then releases that handle before copyDataBase overwrites the
			// file with the asset.
			getReadableDatabase(keyVal);
			close();
			try{
				copyDataBase();
			}catch(IOException e){
				// Turns the checked IOException into an Error, which callers' ordinary catch
				// (Exception) blocks do not catch.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Tests only that the file exists, not that it is complete or can be opened with keyVal.
	 */
	private boolean checkDataBase(){
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Deletes the file and ignores the boolean result. Handles already open elsewhere are not
	 * closed by this, and the next createDataBase call copies the asset again.
	 */
	public void dropDataBase(){
		File dbFile =	new File(DB_PATH+DB_NAME);
		dbFile.delete();
	}

	/**
	 * Opens a new read-only handle on each call rather than the shared one. Any failure, such as
	 * an unset DB_PATH or a wrong key, is swallowed and null is returned, so callers must check
	 * for null and close what they receive.
	 */
	public static SQLiteDatabase openReadDatabaseGlobal(){
		SQLiteDatabase db = null;
		try
		{
			db =  SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, keyVal, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e){

		}

		return db;
	}

	/**
	 * Writable counterpart of openReadDatabaseGlobal with the same null-on-failure rule; the
	 * caller owns the returned handle.
	 */
	public static SQLiteDatabase openReadWriteDatabaseGlobal(){
		SQLiteDatabase db = null;
		try
		{
			db =  SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, keyVal, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch(Exception e){

		}

		return db;
	}

	/**
	 * Every query method below gets its handle here or from openReadWriteDatabase, so the handle's
	 * lifetime is managed by the application object.
	 */
	public SQLiteDatabase openReadDatabase(){

		return globalVariable.getSqLiteReadDatabase();
	}

	public SQLiteDatabase openReadWriteDatabase() {

		return globalVariable.getSqLiteReadWriteDatabase();
	}

	/**
	 * Returns an empty PatientDetails when no row matches; patientId is set on it only when a row
	 * is found.
	 */
	public PatientDetails getPatientDetails(){

		Log.i("BudApp", "************"+patientId);
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		PatientDetails patientDetails = new PatientDetails();

		// The left joins keep the patient row even when no workflow, episode or stage exists;
		// stage name and description then come back null. When the patient has several workflow
		// rows, only the first row returned is used.
		String patientDetailQuery ="select p.Patientid, p. FirstName, p.LastName, p.imagePath, s.StageName,s.Description,p.Gender,p.DOB,p.phone,Email,p.obgscore,p.SSN,p.MRN from patient as p\n" +
				"        left join PatientStageWorkflow as PSWF on p.Patientid=pswf.patientid\n" +
				"        left join Episode as E on e.stageid=PSWF.currentstageid\n" +
				"        left join stages as s on s.stageid=e.stageid\n" +
				"        where p.Patientid="+patientId;

		Cursor cursor = db.rawQuery(patientDetailQuery,null);
		Log.i("BudApp", "------> "+cursor.getCount());
		if(cursor!=null)
		{   
			try{
				// moveToFirst returns false on an empty result, which skips all setters and leaves
				// the model at its defaults.
				if(cursor.moveToFirst()){

					patientDetails.setFirstName(cursor.getString(1));
					patientDetails.setLasttName(cursor.getString(2));
					patientDetails.setImagePath(cursor.getString(3));
					patientDetails.setCurrentStage(cursor.getString(4));
					patientDetails.setDescription(cursor.getString(5));
					patientDetails.setGender(cursor.getString(6));
					patientDetails.setDOB(cursor.getString(7));
					patientDetails.setPhone(cursor.getString(8));
					patientDetails.setEmailAddress(cursor.getString(9));
					patientDetails.setObgScore(cursor.getString(10));
					// Column 11 (p.SSN) is stored through setAdharCardNo and column 12 (p.MRN)
					// through setMrd. Index 0 (Patientid) is never read because the field value is
					// used instead.
					patientDetails.setAdharCardNo(cursor.getString(11));
					patientDetails.setMrd(cursor.getString(12));
					patientDetails.setPatientId(patientId);

				}


			}catch(Exception e){
				e.printStackTrace();

			}finally{
				cursor.close();
			}
		}

		return patientDetails;


	}

	/**
	 * The nested IN chain narrows in steps: the patient's current stage ids, then the episodes in
	 * those stages, then the patient's survey mappings for those episodes, then their hospital
	 * survey mappings, and finally the Survey rows.
	 */
	public  List<FillOutData> getFillOutData(){

		String myPath =  DB_PATH + DB_NAME;
		List<FillOutData> listfillOutData = new ArrayList<FillOutData>();
		SQLiteDatabase db =	openReadDatabase();

		String fillOutQuery = "select * from Survey where SurveyId in" +
				" (select Surveyid from HospitalSurveyMapping where HospitalSurveyMappingid " +
				"in (select HospitalSurveyMappingid  from HspPatientSurveyMapping where PatientId = "+patientId+
				" and EpisodeId in (select distinct episodeid from Episode where stageid in (select distinct currentstageid from" +
				" PatientStageWorkflow where PatientId = "+patientId+"))))";
		Cursor cursor = db.rawQuery(fillOutQuery,null);
		Log.i("BudApp", fillOutQuery);
		if(cursor!=null){

			try {

				while (cursor.moveToNext()) {
					FillOutData fillOutData = new FillOutData();
					fillOutData.setVideoId(cursor.getInt(0));
					fillOutData.setName(cursor.getString(1));
					fillOutData.setDescription(cursor.getString(2));
					fillOutData.setVideoType(cursor.getString(3));
					// Positions come from select * over Survey: image path is column 8, viewed
					// date 18 and short title 25. Inserting a column before these shifts every one
					// of them.
					fillOutData.setImagePath(cursor.getString(8));
					fillOutData.setFileFormat(cursor.getString(5));
					fillOutData.setViewedDate(cursor.getString(18));
					fillOutData.setFilePath(cursor.getString(6));
					fillOutData.setShortTitle(cursor.getString(25));

					listfillOutData.add(fillOutData);
				}

			}finally
			{
				cursor.close();
			}
		}

		return listfillOutData;
	}

	/**
	 * Same five-step chain as getFillOutData, but through the form mapping tables to Form rows.
	 */
	public  List<FillOutData> getReadData(){

		String myPath =  DB_PATH + DB_NAME;
		List<FillOutData> listfillOutData = new ArrayList<FillOutData>();
		SQLiteDatabase db =	openReadDatabase();

		String readQuery ="select * from form where formid in (select formid from HospitalFormMapping"
				+" where HospitalFormMappingid in (select HospitalFormMappingId from HspPatientFormMapping"
				+" where PatientId = "+patientId+" and EpisodeId in "
				+"(select distinct episodeid from Episode where stageid in (select distinct currentstageid from "
				+"PatientStageWorkflow where PatientId = "+patientId+"))))";

		Cursor cursor = db.rawQuery(readQuery,null);
		Log.i("BudApp", readQuery);
		if(cursor!=null){

			try {

				while (cursor.moveToNext()) {
					FillOutData fillOutData = new FillOutData();
					fillOutData.setVideoId(cursor.getInt(0));
					fillOutData.setName(cursor.getString(1));
					fillOutData.setDescription(cursor.getString(2));
					fillOutData.setVideoType(cursor.getString(3));
					fillOutData.setImagePath(cursor.getString(4));
					fillOutData.setFileFormat(cursor.getString(5));
					// Form rows keep the file path at 23, short title at 27 and viewed date at 14,
					// unlike Survey and Video. The three readers therefore cannot share one
					// mapping.
					fillOutData.setFilePath(cursor.getString(23));
					fillOutData.setShortTitle(cursor.getString(27));
					fillOutData.setViewedDate(cursor.getString(14));


					listfillOutData.add(fillOutData);
				}

			}finally
			{
				cursor.close();
			}
		}

		return listfillOutData;
	}

	/**
	 * Same chain again, through the video mapping tables to Video rows.
	 */
	public  List<FillOutData> getWatchData(){

		String myPath =  DB_PATH + DB_NAME;
		List<FillOutData> listfillOutData = new ArrayList<FillOutData>();
		SQLiteDatabase db =	openReadDatabase();

		String watchvideo ="select * from Video where videoid in (select videoid from HospitalVideoMapping"
				+" where HospitalVideoMappingId in (select HospitalVideoMappingId from HspPatientVideoMapping"
				+" where PatientId = "+patientId+" and EpisodeId in "
				+"(select distinct episodeid from Episode where stageid in (select distinct currentstageid from "
				+"PatientStageWorkflow where PatientId = "+patientId+"))))";

		Cursor cursor = db.rawQuery(watchvideo,null);
		if(cursor!=null){

			try {

				while (cursor.moveToNext()) {
					FillOutData fillOutData = new FillOutData();
					fillOutData.setVideoId(cursor.getInt(0));
					fillOutData.setName(cursor.getString(1));
					fillOutData.setDescription(cursor.getString(2));
					fillOutData.setVideoType(cursor.getString(3));
					fillOutData.setImagePath(cursor.getString(4));
					fillOutData.setFileFormat(cursor.getString(5));
					// Video rows place the file path at 6, viewed date at 12 and short title at
					// 25.
					fillOutData.setFilePath(cursor.getString(6));
					fillOutData.setShortTitle(cursor.getString(25));
					fillOutData.setViewedDate(cursor.getString(12));


					listfillOutData.add(fillOutData);
				}

			}finally
			{
				cursor.close();
			}
		}

		return listfillOutData;
	}

	/**
	 * Count counterpart of getFillOutData with an identical filter; the two agree only while both
	 * query strings match. 0 is returned when the cursor yields no row.
	 */
	public int getAllFillOutCount(){

		int videoCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String fillOutQuery = "select count(*) from Survey where SurveyId in" +
				" (select Surveyid from HospitalSurveyMapping where HospitalSurveyMappingid " +
				"in (select HospitalSurveyMappingid  from HspPatientSurveyMapping where PatientId = "+patientId+
				" and EpisodeId in (select distinct episodeid from Episode where stageid in (select distinct currentstageid from" +
				" PatientStageWorkflow where PatientId = "+patientId+"))))";

		Cursor cursor = db.rawQuery(fillOutQuery,null);
		Log.i("BudApp", fillOutQuery);

		if(cursor!=null){


			try{

				if(cursor.moveToFirst()){
					videoCount= cursor.getInt(0);
				}
			}finally{
				cursor.close();
			}
		}


		return videoCount;
	}

	/**
	 * Count counterpart of getReadData, built on the same form mapping chain.
	 */
	public int getAllReadCount(){

		int videoCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String readQuery ="select count(*) from form where formid in (select formid from HospitalFormMapping"
				+" where HospitalFormMappingid in (select HospitalFormMappingId from HspPatientFormMapping"
				+" where PatientId = "+patientId+" and EpisodeId in "
				+"(select distinct episodeid from Episode where stageid in (select distinct currentstageid from "
				+"PatientStageWorkflow where PatientId = "+patientId+"))))";

		Cursor cursor = db.rawQuery(readQuery,null);
		Log.i("BudApp", readQuery);

		if(cursor!=null){


			try{

				if(cursor.moveToFirst()){
					videoCount= cursor.getInt(0);
				}
			}finally{
				cursor.close();
			}
		}


		return videoCount;
	}

	/**
	 * Count counterpart of getWatchData, built on the same video mapping chain.
	 */
	public int getAllWatch(){
		int videoCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String watchvideo = "select count(*) from Video where videoid in (select videoid from HospitalVideoMapping"
				+" where HospitalVideoMappingId in (select HospitalVideoMappingId from HspPatientVideoMapping"
				+" where PatientId = "+patientId+" and EpisodeId in "
				+"(select distinct episodeid from Episode where stageid in (select distinct currentstageid from "
				+"PatientStageWorkflow where PatientId = "+patientId+"))))";

		Cursor cursor = db.rawQuery(watchvideo,null);

		if(cursor!=null){


			try{

				if(cursor.moveToFirst()){
					videoCount= cursor.getInt(0);
				}
			}finally{
				cursor.close();
			}
		}


		return videoCount;
	}

	/**
	 * Builds one list from two queries. First come accounts linked to the patient's workflow as
	 * HSP_CC_Id or HSP_Surg_id, then accounts created by the patient's own account.
	 */
	public List<useraccount> getCareFamilyMember(){

		List<useraccount> listUser = new ArrayList<useraccount>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		// The where clause on psw.patientId discards rows without a matching workflow, so only
		// linked accounts remain. An account matching either id yields one row per matching
		// workflow row.
		String careFamilyQuery = "select * from UserAccount as ua Left join PatientStageWorkflow as psw on ua.userAccountId = psw.HSP_CC_Id or ua.userAccountId = " +
				"psw.HSP_Surg_id where psw.patientId= "+patientId;


		Cursor cursor = db.rawQuery(careFamilyQuery,null);
		Log.i("BudApp", careFamilyQuery);
		if(cursor!=null)
		{
			try
			{
				// The empty catch stops reading at the first failing row, but rows already added
				// stay in the list and the second query still runs.
				while(cursor.moveToNext())					 
				{
					useraccount userList = new useraccount();
					userList.setFirstName(cursor.getString(2));
					userList.setLastName(cursor.getString(3));
					userList.setDescription(cursor.getString(13));
					userList.setTitle(cursor.getString(14));
					userList.setImagePath(cursor.getString(10));
					userList.setGender(cursor.getString(17));
					listUser.add(userList);

				}

			}catch(Exception e){
			}finally
			{
				cursor.close();
			}

		}
		// The patient's own account is the one whose UserAccountKey equals patientId. Accounts it
		// created are appended after the care team, so an account found by both queries is added
		// twice.
		String createdBy = "select * from UserAccount where CreatedBy in (select useraccountid from UserAccount where UserAccountKey = "+patientId+")";
		Cursor cursor1 = db.rawQuery(createdBy,null);
		
		if(cursor1!=null)
		{
			try
			{
				while(cursor1.moveToNext())					 
				{
					useraccount userList = new useraccount();
					userList.setFirstName(cursor1.getString(2));
					userList.setLastName(cursor1.getString(3));
					userList.setDescription(cursor1.getString(13));
					userList.setTitle(cursor1.getString(14));
					userList.setImagePath(cursor1.getString(10));
					userList.setGender(cursor1.getString(17));
					listUser.add(userList);

				}

			}catch(Exception e){
			}finally
			{
				cursor1.close();
			}

		}
		Log.i("BudApp", createdBy);
		return listUser;

	}

	/**
	 * Returns the documents row count plus one: 4 rows give 5, and an empty table gives 1.
	 */
	public int getCountsDocuments(){

		int docCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select count(*) from documents";

		Cursor cursor = db.rawQuery(visits,null);
		Log.i("BudApp", "select count(*) from s_result");
		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				docCount=cursor.getInt(0);
			}

			}finally
			{

				cursor.close();

			}
		}
		docCount =docCount+1;
		return docCount;
	}

	public List<mydocuments> getDocumentType(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		List<mydocuments> listDocType = new ArrayList<mydocuments>();

		String itemtutorialsQuery = "select * from documentmaster";
		Cursor cursor = db.rawQuery(itemtutorialsQuery, null);

		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext())
				{
					mydocuments doc = new mydocuments();
					doc.setDocMasterID(cursor.getInt(0));
					doc.setDocName(cursor.getString(1));


					listDocType.add(doc);

				}
			}finally
			{
				cursor.close();
			}

		}

		return listDocType;
	}

	/**
	 * Lists every AllPatient row except the current patient's. For each row it calls
	 * getunViewedCSummary with that row's user account id (column 1), which runs two queries
	 * itself, so n rows cost 2n extra queries.
	 */
	public List<AllPatient> getAllPatient(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		List<AllPatient> listAllPatient = new ArrayList<AllPatient>();

		String allPatientQuery = "select * from AllPatient where PatientId !="+patientId;
		Cursor cursor = db.rawQuery(allPatientQuery, null);

		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext())
				{
					AllPatient doc = new AllPatient();
					doc.setUserAccountId(cursor.getInt(1));
					doc.setPatientId(cursor.getInt(2));
					doc.setCreatedBy(cursor.getInt(5));
					doc.setFirstName(cursor.getString(3));
					doc.setLastName(cursor.getString(4));
					doc.setImagePath(cursor.getString(6));
					doc.setGender(cursor.getString(7));
					// The per-row count is stored as the unviewed figure for that patient; it
					// counts only messages sent by that patient's account to the current account.
					doc.setIsUnViewed(getunViewedCSummary(cursor.getInt(1)));

					listAllPatient.add(doc);

				}
			}finally
			{
				cursor.close();
			}

		}
		return listAllPatient;
	}
	/**
	 * Counts communitygroup rows sent by the given account to the current patient's account with
	 * isViewed = 1. The recipient id comes from userAccountID, so it is 0 when the patient has no
	 * UserAccount row.
	 */
	public int getunViewedCSummary(int userAccountId) {
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();


		String unviewedQuery ="select count(*) from communitygroup where isViewed = 1 and SentBy="+userAccountId+" and RecivedBy="+userAccountID();
		
		Cursor cursor = db.rawQuery(unviewedQuery, null);
		Log.i("BudApp", "Viewed Summary --------- > select count(*) from communitygroup where isViewed = 1 and SentBy="+userAccountId+" and RecivedBy="+patientId);
		int unviewedCount=0;
		if(cursor!=null)
		{   try
		{
			if(cursor.moveToFirst()){
				unviewedCount = cursor.getInt(0);
			}
		}finally
		{
			cursor.close();
		}
		}

		return unviewedCount;
	}


	/**
	 * Joins each of the patient's documents of the given type to its master row. select * puts the
	 * four documentmaster columns first (0 to 3), so documents columns start at 4.
	 */
	public List<mydocuments> getMyDocument(int docMasterId){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		List<mydocuments> listMyDocument = new ArrayList<mydocuments>();

		String itemtutorialsQuery = "select * from documentmaster dm, documents d where PatientId = "+patientId+
				" and d.docMasterId = dm.docMasterId and d.docMasterId= "+docMasterId;
		Cursor cursor = db.rawQuery(itemtutorialsQuery, null);

		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext())
				{
					mydocuments doc = new mydocuments();
					doc.setDocMasterID(cursor.getInt(0));
					doc.setDocName(cursor.getString(1));
					doc.setDocType(cursor.getString(2));
					doc.setDocumentId(cursor.getInt(4));
					doc.setPatientId(cursor.getInt(5));
					doc.setPatSWFId(cursor.getInt(6));
					// Column 7 is documents.docMasterId, equal to column 0 through the join, so
					// this second setter stores the same value. documentResult reads the same
					// document fields without the offset: title is column 10 there and 14 here.
					doc.setDocMasterID(cursor.getInt(7));
					doc.setImagepath(cursor.getString(8));
					doc.setImageuploadDate(cursor.getString(9));
					doc.setRandomId(cursor.getString(10));
					// The created date comes from the master row (column 3), not from the document
					// itself.
					doc.setCreateddate(cursor.getString(3));
					doc.setTitle(cursor.getString(14));

					listMyDocument.add(doc);

				}
			}finally
			{
				cursor.close();
			}

		}

		return listMyDocument;
	}
	/**
	 * Resolves the patient's own UserAccount id by matching useraccountkey to patientId, or
	 * returns 0 when none exists. userAccountId runs the same query.
	 */
	public  int userAccountID(){
		int userId = 0;
		String myPath =  DB_PATH + DB_NAME;


		String personQuery="select ua.userAccountId from UserAccount ua where ua.useraccountkey="+patientId;
		SQLiteDatabase db =	openReadDatabase();
		Cursor cursor = db.rawQuery(personQuery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					userId = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return userId;
	}

	/**
	 * Inserts each ContentValues in its own statement, with no surrounding transaction. The insert
	 * result is ignored, so a row that fails is neither reported nor able to stop the rest; an
	 * empty list does nothing.
	 */
	public void insertMultiData(List<ContentValues> values,String tableName){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadWriteDatabase();
		for (int i = 0; i < values.size(); i++) {
			db.insert(tableName, null, values.get(i));

		}

	}
	/**
	 * whereQry uses ? placeholders, which are filled in order from values1.
	 */
	public void updateData(ContentValues values,String tableName ,String whereQry,String[] values1){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadWriteDatabase();
		db.update(tableName, values, whereQry, values1);
	}

	/* SurveyQuery */
	public String getSurveyJSON(String surveyId){


		// Builds a JSON array string for one survey id. Each matching Survey row becomes a
		// "survey" object holding its questions, and each question holds its answer choices.
		String myPath =  DB_PATH + DB_NAME;
		jarr=new JSONArray();
		JSONObject obj2=new JSONObject();

		SQLiteDatabase db =	openReadDatabase();

		String surveyInfo="select * from Survey where SurveyId=?";
		Cursor cursor = db.rawQuery(surveyInfo,new String[] { surveyId });
		Log.i("BudApp", surveyInfo);
		if(cursor!=null)

		{
			try
			{
				while(cursor.moveToNext())
				{
					try{
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("name", cursor.getString(2));
						jsonObj.put("surveypk", cursor.getString(0));
						Log.i("BudApp", "SurveyFk"+answerfk);
						// Questions are matched on Survey column 1, not on the SurveyId argument
						// itself.
						surveyfk = cursor.getString(1);
						// cast(... as unsigned) gives the value numeric affinity in SQLite, so
						// seqno '2' sorts before '10' rather than after it as plain text would.
						String getInfo = "select * from s_question where survey_fk=? and active=1 order by cast(seqno as unsigned) asc";
						Cursor cur1 = db.rawQuery(getInfo,new String[] { surveyfk });
						Log.i("BudApp", getInfo);
						JSONArray tableArray=new JSONArray();

						if(cur1!=null){
							try{
								while (cur1.moveToNext()) {

									// Column 5 of s_question links the question to its set of
									// choices in s_answer_choice_type.
									answerfk=cur1.getInt(5);
									Log.i("BudApp","answerfk"+answerfk);


									JSONObject qusObj1 = new JSONObject();
									qusObj1.put("questiontype", cur1.getString(2));
									qusObj1.put("question", cur1.getString(1));
									qusObj1.put("questionId", cur1.getString(0));

									tableArray.put(qusObj1);
									// The same tableArray is put again after each question, so the
									// final object holds all of them. A survey with no active
									// questions gets no sQuestion key at all.
									jsonObj.put("sQuestion", tableArray);

									/* Answer */

									String answerQuery="select * from s_answer_choice_type where answertype_fk="+answerfk+" order by cast(sequence_no as unsigned) asc";
									// One choice query runs per question, so a survey with q
									// questions costs q + 1 queries for that survey.
									Cursor anscur=db.rawQuery(answerQuery, null);
									Log.i("BudApp", answerQuery);
									if(anscur!=null){

										JSONArray anstableArray=new JSONArray();

										try{
											while (anscur.moveToNext()) 
											{
												JSONObject ansObj = new JSONObject();
												ansObj.put("choicetype", anscur.getString(2));
												ansObj.put("answertypefk", anscur.getString(1));
												ansObj.put("ansChoicetypeId", String.valueOf(anscur.getInt(0)));
												anstableArray.put(ansObj);

												// Same pattern as sQuestion: a question with no
												// choices has no sAnswer key.
												qusObj1.put("sAnswer", anstableArray);


											}
										}
										catch(Exception e)
										{

										}finally
										{
											anscur.close();
										}

									}

								}
							}


							catch(Exception e)
							{

							}finally
							{
								cur1.close();
							}

						}

						// Exceptions inside the question and choice loops are swallowed, so the
						// survey object is still added with whatever was built before the failure.
						obj2.put("survey", jsonObj);
						jarr.put(obj2);

					}catch(Exception e)
					{	

					}

				}
			}
			finally
			{
				cursor.close();
			}

		}

		// With no matching survey row, the result is the text of an empty array.
		return String.valueOf(jarr);
	}
	/**
	 * Returns the s_result row count plus one, so an empty table gives 1.
	 */
	public int getCountsresult(){

		int docCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select count(*) from s_result";

		Cursor cursor = db.rawQuery(visits,null);

		Log.i("BudApp", "select count(*) from s_result");

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				docCount=cursor.getInt(0);
			}

			}finally
			{

				cursor.close();

			}
		}
		docCount =docCount+1;
		return docCount;
	}

	/**
	 * Returns the s_result_detail row count plus one, with the same rule as getCountsresult.
	 */
	public int getCountsresultdetails(){

		int docCount = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select count(*) from s_result_detail";

		Cursor cursor = db.rawQuery(visits,null);

		Log.i("BudApp", "select count(*) from s_result_detail");

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				docCount=cursor.getInt(0);
			}

			}finally
			{

				cursor.close();

			}
		}
		docCount =docCount+1;
		return docCount;
	}
	/**
	 * Returns the UserAccountKey of the account named as the surgeon (HSP_Surg_Id) on the
	 * patient's workflow row, or 0 when no such account exists.
	 */
	public int userAccountKey(){
		int userId = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();


		String personQuery="select ua.UserAccountKey from UserAccount ua, patientstageworkflow psw where " +
				"psw.patientid="+patientId+" and psw.HSP_Surg_Id = ua.userAccountId;";
		Cursor cursor = db.rawQuery(personQuery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					userId = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return userId;
	}

	/**
	 * Takes the first Serviceline row among those referenced by the patient's workflow; both ids
	 * keep the model's defaults when nothing matches.
	 */
	public servicelinedetails getSpecialityId(){
		String myPath =  DB_PATH + DB_NAME;
		String query="select * from Serviceline where ServicelineId in (select ServicelineId from patientstageworkflow psw where psw.patientid="+patientId+")";
		SQLiteDatabase db =	openReadDatabase();
		Cursor cursor = db.rawQuery(query, null);
		servicelinedetails ser_details =new servicelinedetails();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					ser_details.setServicelineId(cursor.getInt(0));
					ser_details.setSpecialityId(cursor.getInt(1));

				}
			}
			finally
			{
				cursor.close();
			}
		}
		return ser_details;
	}

	/**
	 * Reads the workflow id and current episode from the patient's first workflow row only.
	 */
	public psw getPSWDetails(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String query=" select PatientSWFId,currentEpisodeId from patientstageworkflow where patientid="+patientId;

		Cursor cursor = db.rawQuery(query, null);
		psw ser_details =new psw();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					ser_details.setpSWDID(cursor.getInt(0));
					ser_details.setCurrentEpisode(cursor.getInt(1));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return ser_details;
	}

	/**
	 * Walks from survey to hospital mapping to patient mapping. The inner subquery keeps only
	 * hospital mappings the patient has for a current-stage episode, and the first
	 * HspPatientSurveyMapping row returned supplies both ids.
	 */
	public psw getPatientSurveyMappingId(int surveyId){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select *  from HspPatientSurveyMapping where HospitalSurveyMappingId in" +
				" (select HospitalSurveyMappingId from HospitalSurveyMapping where SurveyId = "+surveyId+
				" and HospitalSurveyMappingid in (select HospitalSurveyMappingid  from HspPatientSurveyMapping" +
				" where PatientId = "+patientId+" and EpisodeId in (select distinct episodeid from Episode where" +
				" stageid in (select distinct currentstageid from PatientStageWorkflow where PatientId = "+patientId+"))))";
		Cursor cursor = db.rawQuery(visits,null);

		psw patientSurveyMapping = new psw();

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				patientSurveyMapping.setPatientSurveyMappingId(cursor.getInt(0));
				patientSurveyMapping.setHospitalSurveyMappingId(cursor.getInt(1));
			}

			}finally
			{

				cursor.close();

			}
		}

		return patientSurveyMapping;

	}
	/**
	 * Same query as getPatientSurveyMappingId, but the survey id is bound as a parameter, so it
	 * takes a string id.
	 */
	public psw getPatientSurveyMappingId1(String surveyId){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select *  from HspPatientSurveyMapping where HospitalSurveyMappingId in" +
				" (select HospitalSurveyMappingId from HospitalSurveyMapping where SurveyId = ?" +
				" and HospitalSurveyMappingid in (select HospitalSurveyMappingid  from HspPatientSurveyMapping" +
				" where PatientId = "+patientId+" and EpisodeId in (select distinct episodeid from Episode where" +
				" stageid in (select distinct currentstageid from PatientStageWorkflow where PatientId = "+patientId+"))))";
		Cursor cursor = db.rawQuery(visits,new String[] { surveyId });

		psw patientSurveyMapping = new psw();

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				patientSurveyMapping.setPatientSurveyMappingId(cursor.getInt(0));
				patientSurveyMapping.setHospitalSurveyMappingId(cursor.getInt(1));
			}

			}finally
			{

				cursor.close();

			}
		}

		return patientSurveyMapping;

	}

	/**
	 * Marks the mapping row matching both ids as reviewed. The time is stamped in the pattern
	 * yyyy-MM-dd 'at' HH:mm:ss, with a literal "at" between the date and the 24-hour time.
	 */
	public void isPatReviewed(int patientSurveyMappingId,int HospitalSurveyMappingId){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadWriteDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
		Date resultdate = new Date(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("isPatReviewed", 1);
		values.put("PatReviewedDate",sdf.format(resultdate));
		values.put("issync", 1);
		db.update("HospitalPatientSurveyMapping", values, "PatientSurveyMappingId=?"+" and HospitalSurveyMappingId= ?", new String[] { String.valueOf(patientSurveyMappingId), String.valueOf(HospitalSurveyMappingId) });

	}

	/**
	 * Collects all s_result and s_result_detail rows with issync = 1 into
	 * {"solvedge":{"resultdetailData":[...],"resultData":[...],"deviceInformation":{...}}} and
	 * returns its text. Rows are only read here, so their issync values are left unchanged.
	 */
	public String surveyResult(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();

			Cursor cursor = db.rawQuery("select *  from s_result where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("patient_fk", cursor.getInt(2));
						surverresultObj.put("surveytime", cursor.getString(4));
						surverresultObj.put("score", cursor.getString(5));
						// Indexes reach 52 (episodeId 50, patSwfId 51, petId 52), so s_result must
						// have at least 53 columns. Otherwise getInt throws, the outer catch runs,
						// and the method returns "{}".
						surverresultObj.put("petId", cursor.getInt(52));
						surverresultObj.put("servicelinespeciality_fk", cursor.getInt(7));
						// surveyscores_fk and serviceline_fk both read column 6; elapsedTime and
						// altscore are fixed strings.
						surverresultObj.put("surveyscores_fk", cursor.getInt(6));
						surverresultObj.put("sug_fk", cursor.getInt(1));
						surverresultObj.put("elapsedTime", "1 Trimester");
						surverresultObj.put("psg_fk", cursor.getInt(10));
						surverresultObj.put("randomId", cursor.getString(48));
						surverresultObj.put("visittype_fk", cursor.getInt(14));
						surverresultObj.put("episodeId", cursor.getInt(50));
						surverresultObj.put("patSwfId", cursor.getInt(51));
						surverresultObj.put("survey_type", cursor.getString(8));
						surverresultObj.put("patSurveyMapId", cursor.getInt(11));
						surverresultObj.put("serviceline_fk", cursor.getInt(6));
						surverresultObj.put("resultId", cursor.getInt(0));
						surverresultObj.put("altscore", "0");
						surverresultObj.put("survey_fk", cursor.getString(3));


						jarry.put(surverresultObj);



					}

				}
				finally
				{
					cursor.close();
				}
			}

			JSONArray resultdetail = new JSONArray();
			// Detail rows are selected by their own issync flag, not by whether their result row
			// was selected above.
			Cursor cursor1 = db.rawQuery("select *  from s_result_detail where issync = 1", null);

			if(cursor1!=null)
			{
				try
				{
					while(cursor1.moveToNext())
					{
						JSONObject resultdetailObj =new JSONObject();
						resultdetailObj.put("resultdetailId", cursor1.getInt(0));
						resultdetailObj.put("question_fk", cursor1.getInt(1));
						resultdetailObj.put("choicetype_fk", cursor1.getInt(2));
						resultdetailObj.put("result_fk", cursor1.getInt(3));
						resultdetailObj.put("choice_value", cursor1.getString(4));
						resultdetailObj.put("randomId", cursor1.getString(6));

						resultdetail.put(resultdetailObj);

					}

				}
				finally
				{
					cursor1.close();
				}
			}


			objObj.put("resultdetailData", resultdetail);
			objObj.put("resultData", jarry);
			objObj.put("deviceInformation", deviceInformation(context));
			jsonObj.put("solvedge", objObj);

		} catch (Exception e) {

		}

		// On an exception the catch leaves jsonObj as built so far. It is created before anything
		// can fail, so toString never runs on null.
		return jsonObj.toString();

	}

	/**
	 * Builds the device block: the version name from the package manager ("" when the lookup
	 * fails), Build.MANUFACTURER as device type, and a handshake key made by joining the randomID
	 * and deviceKey preferences.
	 */
	private  JSONObject deviceInformation(Context context){

		JSONObject jobj = null;
		String appVersion ="";
		try {

			String uploadUrl = context.getString(R.string.serverURL);
			SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
			String  randomId = prefs.getString("randomID", "");
			String deviceKey = prefs.getString("deviceKey", "");

			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			jobj= new JSONObject();
			jobj.put("appVersion", appVersion);
			jobj.put("deviceType", Build.MANUFACTURER);
			// The two preferences are joined with no separator: "ab" and "12" give "ab12", and
			// unset values contribute "".
			jobj.put("handshakekey", randomId+deviceKey);


		} catch (Exception e) {
		}

		// Returns null when anything fails before jobj is created. org.json's put with a null
		// value removes the key, so callers then carry no deviceInformation entry.
		return jobj;

	}

	/**
	 * Produces {"DocumentData":{"documents":[...],"documentmaster":[...]}}. It holds document rows
	 * with issync = 1 plus every documentmaster row regardless of flags, and has no device block.
	 */
	public String documentResult(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();

			Cursor cursor = db.rawQuery("select *  from documents where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("documentId", cursor.getInt(0));
						surverresultObj.put("patientId", cursor.getInt(1));
						surverresultObj.put("patSWFId", cursor.getInt(2));
						surverresultObj.put("docMasterId", cursor.getInt(3));
						surverresultObj.put("imagepath", cursor.getString(4));
						surverresultObj.put("imageuploadDate", cursor.getString(5));
						surverresultObj.put("randomId", cursor.getString(6));
						surverresultObj.put("active", cursor.getInt(7));
						surverresultObj.put("title", cursor.getString(10));
						surverresultObj.put("isdocterReview", cursor.getInt(11));
						// createdDate repeats column 5, the upload date, rather than reading a
						// separate column.
						surverresultObj.put("createdDate", cursor.getString(5));

						jarry.put(surverresultObj);

						// Copies the document's image into the surveyresult folder as each row is
						// serialized, so the copied files and the JSON list cover the same rows.
						copyFile(cursor.getString(4), context);

					}

				}
				finally
				{
					cursor.close();
				}
			}

			JSONArray resultdetail = new JSONArray();
			// The whole master table is sent, so the receiver can resolve each docMasterId in the
			// documents list.
			Cursor cursor1 = db.rawQuery("select *  from documentmaster", null);

			if(cursor1!=null)
			{
				try
				{
					while(cursor1.moveToNext())
					{
						JSONObject resultdetailObj =new JSONObject();
						resultdetailObj.put("docMasterID", cursor1.getInt(0));
						resultdetailObj.put("docName", cursor1.getString(1));
						resultdetailObj.put("docType", cursor1.getString(2));
						resultdetailObj.put("createdDate", cursor1.getString(3));

						resultdetail.put(resultdetailObj);

					}

				}
				finally
				{
					cursor1.close();
				}
			}


			objObj.put("documents", jarry);
			objObj.put("documentmaster", resultdetail);
			jsonObj.put("DocumentData", objObj);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}
	
	/**
	 * Puts UserAccount rows with isSync = 1 into "userData" under "solvedge" along with device
	 * details. Each account's image path (column 10) is copied as the row is read.
	 */
	public String userAccountResult(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();

			Cursor cursor = db.rawQuery("select * from UserAccount where isSync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("password", cursor.getString(5));
						surverresultObj.put("userGroup", cursor.getInt(6));
						surverresultObj.put("lastName", cursor.getString(3));
						// welcomeFlag is sent as an empty string for every account.
						surverresultObj.put("welcomeFlag", "");
						surverresultObj.put("comType", cursor.getString(20));
						surverresultObj.put("randomId", cursor.getString(21));
						surverresultObj.put("isEditStatus", cursor.getInt(26));
						surverresultObj.put("userAccountId", cursor.getInt(0));
						surverresultObj.put("firstName", cursor.getString(2));
						surverresultObj.put("description", cursor.getString(13));
						surverresultObj.put("CreatedBy", cursor.getInt(24));
						surverresultObj.put("email", cursor.getString(11));
						surverresultObj.put("whoseCarePartner", cursor.getString(19));
						surverresultObj.put("TeleCountryCode", cursor.getString(27));
						surverresultObj.put("active", cursor.getInt(23));
						surverresultObj.put("userGroupName", cursor.getString(7));
						surverresultObj.put("imagePath", cursor.getString(10));
						surverresultObj.put("gender", cursor.getString(17));
						surverresultObj.put("userName", cursor.getString(4));
						surverresultObj.put("title", cursor.getString(14));
						surverresultObj.put("phone", cursor.getString(12));
						surverresultObj.put("TeleCode", cursor.getString(28));

						jarry.put(surverresultObj);
						copyFile(cursor.getString(10), context);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			objObj.put("userData", jarry);
			objObj.put("deviceInformation", deviceInformation(context));
			jsonObj.put("solvedge", objObj);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}
	
	
	/*Copy image file into the survey result folder*/
	private void copyFile(String postImagePath, Context context) {
		// Without a path there is nothing to copy, so null and "" return before any file work.
		if (postImagePath == null || postImagePath.equals(""))
			return;

		String imageFileName = "";
		URI imgURI;

		try {
			// The file name is the last segment of the URI path. If the string is not a valid URI,
			// the name stays "" and the whole string is treated as the folder part.
			imgURI = new URI(postImagePath);
			String imgPath = imgURI.getPath();
			imageFileName = imgPath.substring(imgPath.lastIndexOf('/') + 1);
		} catch (Exception e1) {
			imageFileName = "";
		}

		// For "/images/a.jpg" the name is "a.jpg" and the folder part "/images/". The source is
		// <dataDir>/ExtractLoc/resultdata/images/a.jpg and the target
		// <dataDir>/surveyresult//images/a.jpg, whose doubled slash java.io.File collapses.
		String path = postImagePath.replace(imageFileName, "");
		String folderToPath = FileUtils.getDataDir(context) +"/surveyresult/" + path;

		String fromPath = FileUtils.getDataDir(context) + "/ExtractLoc/resultdata"
				+ postImagePath;
		Log.i("BudApp", "Image Move to Folder ---->" + fromPath + "*****"
				+ folderToPath);
		// Create the target folder if it doesn't exist.
		try {
			File dir = new File(folderToPath);
			if (!dir.exists()) {
				// mkdirs creates every missing parent folder; its boolean result is not checked.
				dir.mkdirs();
			}
			File image = new File(fromPath);
			// A missing source file is skipped without an error log, and an existing target file
			// is overwritten.
			if (image.exists() == true) {
				Log.i("BudApp", "Image Move Processing");
				InputStream in = new FileInputStream(fromPath);
				OutputStream out = new FileOutputStream( folderToPath +imageFileName); 

				// Transfer bytes from in to out 

				byte[] buf = new byte[1024]; 
				int len; 
				// read returns -1 only at end of file, so a zero-length read does not end the copy
				// early.
				while ((len = in.read(buf)) != -1) 
				{ out.write(buf, 0, len); }
				in.close(); 
				out.flush();  
				out.close(); }

		} 
		catch (FileNotFoundException fnfe1)
		{ Log.e("tag", fnfe1.getMessage()); }
		catch (Exception e) { Log.e("tag", e.getMessage()); 

		}   

	}

	/**
	 * Serializes patient rows with issync = 1 into {"patientData":[...]}, without the solvedge
	 * wrapper or device details that most other upload builders add.
	 */
	public String addEditPatientResult(Context context){

		SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		// paswd comes from the "keyvalue" preference ("" when absent), while the "password" key
		// below takes column 67 of the row.
		String password = prefs.getString("keyvalue", "");
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();


			Cursor cursor = db.rawQuery("select *  from patient where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						// Field positions follow the patient table's layout up to column 70
						// (isImageUploadDone); a table with fewer columns makes the first
						// out-of-range read throw and return "{}".
						surverresultObj.put("code", cursor.getInt(3));
						surverresultObj.put("CJR", cursor.getString(43));
						surverresultObj.put("lastModfiedDate", cursor.getString(20));
						surverresultObj.put("lastModfiedBy", cursor.getInt(21));
						surverresultObj.put("isImageEdit", cursor.getInt(47));
						surverresultObj.put("dob", cursor.getString(6));
						surverresultObj.put("prefLang", "");
						surverresultObj.put("paswd", password);
						surverresultObj.put("active", cursor.getInt(16));
						surverresultObj.put("imagePath", cursor.getString(23));
						surverresultObj.put("weight", cursor.getInt(61));
						surverresultObj.put("state", cursor.getString(13));
						surverresultObj.put("painlevel2", cursor.getString(52));
						surverresultObj.put("isProfileDone", cursor.getInt(68));
						surverresultObj.put("adherence", cursor.getString(34));
						surverresultObj.put("engagement", cursor.getString(35));
						surverresultObj.put("chiefComplaint", cursor.getString(30));
						surverresultObj.put("payorId", cursor.getInt(55));
						surverresultObj.put("cardLayout", cursor.getString(59));
						surverresultObj.put("onOffTrackStatus", cursor.getString(28));
						surverresultObj.put("TeleCountryCode", cursor.getString(66));
						surverresultObj.put("password", cursor.getString(67));
						surverresultObj.put("HICNo", cursor.getString(56));
						surverresultObj.put("mrn", cursor.getString(29));
						surverresultObj.put("UserNotifyMode", cursor.getInt(38));
						surverresultObj.put("vital2", cursor.getString(54));
						surverresultObj.put("description", cursor.getString(9));
						surverresultObj.put("ssn", cursor.getString(41));
						surverresultObj.put("landLine", cursor.getInt(63));
						// isEditStatus is fixed at 1 and prefLang at ""; ssn and SSNO both carry
						// column 41.
						surverresultObj.put("isEditStatus", 1);
						surverresultObj.put("createdDate", cursor.getString(18));
						surverresultObj.put("patientId", cursor.getInt(0));
						surverresultObj.put("HICCode", cursor.getString(57));
						surverresultObj.put("address1", cursor.getString(10));
						surverresultObj.put("mako", cursor.getString(44));
						surverresultObj.put("address2", cursor.getString(11));
						surverresultObj.put("lastName", cursor.getString(5));
						surverresultObj.put("inch", cursor.getString(62));
						surverresultObj.put("country", cursor.getString(14));
						surverresultObj.put("readmitPercent", cursor.getString(36));
						surverresultObj.put("height", cursor.getString(60));
						surverresultObj.put("comType", cursor.getString(37));
						surverresultObj.put("email", cursor.getString(7));
						surverresultObj.put("notificationId", cursor.getString(27));
						surverresultObj.put("randomId", cursor.getString(24));
						surverresultObj.put("SSNO", cursor.getString(41));
						surverresultObj.put("firstName", cursor.getString(4));
						surverresultObj.put("createdBy", cursor.getString(19));
						surverresultObj.put("hasCarePartner", cursor.getInt(33));
						surverresultObj.put("bloodGroup", cursor.getString(32));
						surverresultObj.put("isSupportDone", cursor.getInt(69));
						surverresultObj.put("hospitalSurgeonId", cursor.getInt(31));
						surverresultObj.put("gender", cursor.getString(26));
						surverresultObj.put("TeleCode", cursor.getString(65));
						surverresultObj.put("phone", cursor.getString(8));
						// bmi is read as a float, while weight and landLine are read as ints.
						surverresultObj.put("bmi", cursor.getFloat(64));
						surverresultObj.put("isImageUploadDone", cursor.getInt(70));
						surverresultObj.put("city", cursor.getString(12));
						surverresultObj.put("zipcode", cursor.getString(15));
						surverresultObj.put("medicare", cursor.getString(39));
						surverresultObj.put("RefIdOrSharedId", cursor.getInt(58));
						surverresultObj.put("obgScore", cursor.getString(45));


						jarry.put(surverresultObj);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("patientData", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends message rows with issync = 1 under "messageData", together with device details.
	 */
	public String addMessageDetails(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from message where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("description", cursor.getString(2));
						surverresultObj.put("episodeId", cursor.getInt(12));
						surverresultObj.put("messageId", cursor.getInt(0));
						surverresultObj.put("isViewed", cursor.getInt(7));
						surverresultObj.put("receivedBy", cursor.getInt(11));
						surverresultObj.put("isSenderViewed", cursor.getInt(13));
						surverresultObj.put("createdDate", cursor.getString(10));
						surverresultObj.put("patientSWFId", cursor.getInt(16));
						surverresultObj.put("title", cursor.getString(1));
						surverresultObj.put("sentBy", cursor.getInt(3));
						surverresultObj.put("sentDate", cursor.getString(5));
						surverresultObj.put("viewedDate", cursor.getString(6));
						surverresultObj.put("senderViewedDate", cursor.getString(14));
						Log.i("BudApp","Message - COmes Here");

						// getString would return null here, and org.json drops a key whose value
						// is null. Putting "" explicitly keeps randomId present in every message
						// object.
						if(cursor.isNull(9))
						{
							surverresultObj.put("randomId", "");
						}
						else{
							surverresultObj.put("randomId", cursor.getString(9));
						}
						Log.i("BudApp","Message - COmes Here1");
						// patientId comes from the row's column 4, not from the patientId field.
						surverresultObj.put("patientId", cursor.getString(4));


						jarry.put(surverresultObj);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			objObj.put("messageData", jarry);
			objObj.put("deviceInformation", deviceInformation(context));
			jsonObj.put("solvedge", objObj);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends every ProfileResultDetails row with issync = 1, tagged with this instance's patientId.
	 * questionIds and answers keep the "##"-joined form they are stored in, which
	 * getProfileQuestion splits when reading.
	 */
	public String addProfileAnswerDetails(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select *  from ProfileResultDetails where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("profileResultDetailId", cursor.getInt(0));
						surverresultObj.put("questionIds", cursor.getString(2));
						surverresultObj.put("answers", cursor.getString(3));
						surverresultObj.put("randomId", cursor.getString(5));
						surverresultObj.put("userAccountId", cursor.getInt(1));

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			objObj.put("ProfileResultDetailsData", jarry);
			jsonObj.put("solvedge", objObj);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends medication rows with issync = 1 under "MedicationData", with no wrapper and no device
	 * details.
	 */
	public String addPatientMedication(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select *  from medication where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("medicationId", cursor.getInt(0));
						surverresultObj.put("patientId", cursor.getInt(1));
						surverresultObj.put("patsSWFId", cursor.getInt(2));
						surverresultObj.put("medicationMasterId", cursor.getInt(3));
						surverresultObj.put("medicationName", cursor.getString(4));
						surverresultObj.put("startDate", cursor.getString(5));
						surverresultObj.put("endDate", cursor.getString(6));
						surverresultObj.put("morning", cursor.getInt(7));
						surverresultObj.put("night", cursor.getInt(9));
						surverresultObj.put("afternoon", cursor.getInt(8));
						surverresultObj.put("randomid", cursor.getString(10));
						surverresultObj.put("active", cursor.getInt(11));
						surverresultObj.put("createdDate", cursor.getString(12));
						// issync is copied as stored, so it is 1 for every row this query selects.
						surverresultObj.put("issync", cursor.getInt(13));
						surverresultObj.put("medValue", cursor.getInt(14));
						surverresultObj.put("medValueType", cursor.getString(15));
						// Column 17 is beforeFood and 16 afterFood, the same positions
						// getMedicationByDate and getMedication read.
						surverresultObj.put("beforeFood", cursor.getInt(17));
						surverresultObj.put("afterFood", cursor.getInt(16));
						surverresultObj.put("regularly", cursor.getInt(18));
						surverresultObj.put("otherReason", cursor.getString(19));

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("MedicationData", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();
	}

	/**
	 * Sends calories rows with issync = 1 under "Calories"; issync is sent as 0 whatever the row
	 * holds.
	 */
	public String addCalories(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select *  from calories where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("caloriesId", cursor.getInt(0));
						surverresultObj.put("createdDate", cursor.getString(1));
						surverresultObj.put("stepCount", cursor.getInt(2));
						surverresultObj.put("caloriesBurnt", cursor.getInt(3));
						surverresultObj.put("issync", 0);
						surverresultObj.put("randomId", cursor.getString(5));
						surverresultObj.put("startDate", cursor.getString(6));
						surverresultObj.put("endDate", cursor.getString(7));
						surverresultObj.put("deviceType", cursor.getString(9));
						surverresultObj.put("patientId", patientId);
						// getPatientStageWorkFlow runs one query per row, so n rows cost n extra
						// queries, and every row gets the same workflow id. The builders below
						// repeat this pattern.
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("Calories", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();
	}

	/**
	 * Sends allergy rows with issync = 1 under "allergies" and copies each image (column 2) as it
	 * goes. Patient and workflow ids come from this instance, not from the row.
	 */
	public String addMedicationAllergies(Context context){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from Allergiesmedication where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("medName", cursor.getString(1));
						surverresultObj.put("medimgUrl", cursor.getString(2));
						surverresultObj.put("randomId", cursor.getString(3));
						surverresultObj.put("createdDate", cursor.getString(5));
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("patientSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);

						copyFile(cursor.getString(2), context);
					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("allergies", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Feedback rows are flagged by a column named sync rather than issync, and are sent under
	 * "feedback".
	 */
	public String addAppFeedbackList(Context context){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from feedback where sync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("expvalue", cursor.getInt(1));
						surverresultObj.put("comment", cursor.getString(2));
						surverresultObj.put("recommend", cursor.getInt(3));
						surverresultObj.put("randomid", cursor.getString(5));
						surverresultObj.put("createdDate", cursor.getString(6));
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("feedback", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends heart-rate rows with issync = 1 under "healthheartrate", with the value read as an
	 * int.
	 */
	public String addHealthHeartRateList(Context context){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from HealthHeartrate where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("createdDate", cursor.getString(1));
						surverresultObj.put("hrvalue", cursor.getInt(2));
						surverresultObj.put("randomId", cursor.getString(3));
						surverresultObj.put("hrTakenDate", cursor.getString(4));
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("patSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("healthheartrate", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * HealthWeight rows are flagged by isSync; the weight is read as a float, so fractional values
	 * survive.
	 */
	public String addHealthWeightList(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from HealthWeight where isSync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("CreatedDate", cursor.getString(1));
						surverresultObj.put("MeasurmentDate", cursor.getString(4));
						surverresultObj.put("WeightValue", cursor.getFloat(2));
						surverresultObj.put("RandomId", cursor.getString(3));
						surverresultObj.put("PatientId", patientId);
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());


						jarry.put(surverresultObj);

					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("weightList", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends food entries with isSync = 1 under "foodList". FdMId (column 8) is the key
	 * getFoodNutrition joins to FoodMaster.
	 */
	public String addFoodNutritionList(Context context){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from Foodnutrition where isSync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("FoodName", cursor.getString(1));
						surverresultObj.put("FoodTime", cursor.getInt(2));
						surverresultObj.put("FoodType", cursor.getInt(3));
						surverresultObj.put("Quantity", cursor.getInt(4));
						surverresultObj.put("CreatedDate", cursor.getString(5));
						surverresultObj.put("FoodMeasurment", cursor.getString(6));
						surverresultObj.put("FdMId", cursor.getInt(8));
						surverresultObj.put("RandomId", cursor.getString(9));
						surverresultObj.put("PatientId", patientId);
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("foodList", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}
	/**
	 * Sends communitygroup rows with issync = 1; sender and receiver ids come from the row, while
	 * patientId comes from this instance.
	 */
	public String addCommunityGroup(Context context){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from communitygroup where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("cgId", cursor.getInt(0));
						surverresultObj.put("description", cursor.getString(1));
						surverresultObj.put("sentBy", cursor.getInt(2));
						surverresultObj.put("receivedBy", cursor.getInt(3));
						surverresultObj.put("sentDate", cursor.getString(4));
						surverresultObj.put("randomId", cursor.getString(5));
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("patSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("communitygroup", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}

	/**
	 * Sends sleep rows under "sleep". sleepId reads column 1, not column 0, and issync is sent as
	 * 0.
	 */
	public String addSleep(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from sleep where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("sleepId", cursor.getInt(1));
						surverresultObj.put("createddate", cursor.getString(2));
						surverresultObj.put("startTime", cursor.getString(3));
						surverresultObj.put("endTime", cursor.getString(4));
						surverresultObj.put("sleepingTime", cursor.getString(5));
						surverresultObj.put("sleepType", cursor.getString(6));
						surverresultObj.put("issync", 0);
						surverresultObj.put("randomid", cursor.getString(8));
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());
						surverresultObj.put("DeviceType", cursor.getString(9));

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("sleep", jarry);

		} catch (Exception e) {

		}

		return jsonObj.toString();

	}


	/**
	 * Sends blood-pressure rows under "BloodPressure"; heartRate is read as an int and sent as a
	 * string.
	 */
	public String addBpressure(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		psw patientSurveyMappingId = new psw();
		JSONObject jsonObj = null;
		JSONObject objObj=null;
		try {

			jsonObj=new JSONObject();
			objObj = new JSONObject();
			JSONArray jarry = new JSONArray();



			Cursor cursor = db.rawQuery("select * from bloodpressures where issync = 1", null);

			if(cursor!=null)
			{
				try
				{
					while(cursor.moveToNext())
					{
						JSONObject surverresultObj=new JSONObject();
						surverresultObj.put("bpId", cursor.getInt(0));
						surverresultObj.put("measurementDate", cursor.getString(1));
						surverresultObj.put("timeOfDay", cursor.getString(2));
						surverresultObj.put("posture", cursor.getString(3));
						surverresultObj.put("systolicPressure_mmHg", cursor.getString(4));
						surverresultObj.put("DiastolicPressure_mmHg", cursor.getString(5));
						surverresultObj.put("randomId", cursor.getString(6));
						surverresultObj.put("createddate", cursor.getString(7));
						surverresultObj.put("issync", 0);
						surverresultObj.put("patientId", patientId);
						surverresultObj.put("heartRate", String.valueOf(cursor.getInt(9)));
						surverresultObj.put("PatSwfId", getPatientStageWorkFlow().getPatientSWFId());

						jarry.put(surverresultObj);


					}

				}
				finally
				{
					cursor.close();
				}
			}


			jsonObj.put("BloodPressure", jarry);

		} catch (Exception e) {

		}


		return jsonObj.toString();

	}




	/**
	 * Keeps only the first Hospital row's column 2; with no rows the code stays at the model's
	 * default.
	 */
	public  hospital getHospitalDetails() {

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String visits = "select *  from Hospital";
		Cursor cursor = db.rawQuery(visits,null);
		hospital hospitalName = new hospital();
		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				hospitalName.setCode(cursor.getString(2));
			}

			}finally
			{

				cursor.close();

			}
		}


		return hospitalName;


	}

	/**
	 * Joins each of the patient's messages to its sender's account and the patient's workflow. A
	 * message whose sender has no UserAccount row is left out, and each extra workflow row of the
	 * patient repeats the message.
	 */
	public List<message> getMessageData(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery = "select msg.Title,msg.Description,msg.SentBy,msg.PatientId,usr.imagePath,pswf.HSP_CC_Id," +
				"usr.gender,msg.SentDate from message msg,UserAccount usr,PatientStageWorkflow pswf where msg.sentby = usr.useraccountid" +
				" and msg.patientId = pswf.patientId and msg.patientId="+patientId;

		Cursor cursor = db.rawQuery(myquery,null);
		Log.i("BudApp", myquery);
		List<message> myList = new ArrayList<message>();

		if(cursor!=null){

			try
			{
				while(cursor.moveToNext())
				{

					message m = new message();
					// userAccountId runs one query per message row but returns the same id every
					// time, so every item carries that one id.
					int userId =userAccountId();
					m.setTitle(cursor.getString(0));
					m.setDescription(cursor.getString(1));
					m.setSentBy(cursor.getInt(2));
					m.setPatientId(cursor.getInt(3));
					m.setImagePath(cursor.getString(4));
					m.setHSP_CC_Id(cursor.getInt(5));
					m.setGender(cursor.getString(6));
					m.setSentDate(cursor.getString(7));
					m.setcUseruseraccountId(userId);
					myList.add(m);
				}
			}
			finally
			{
				cursor.close();

			}
		}

		return myList;
	}



	/**
	 * Runs the same query as getMessageData, with the patient id bound as a parameter instead of
	 * concatenated.
	 */
	public List<message> getCommunityGroupData(int recivedBy){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery =  "select msg.Title,msg.Description,msg.SentBy,msg.PatientId,usr.imagePath,pswf.HSP_CC_Id,usr.gender,msg.SentDate from" +
				" message msg,UserAccount usr,PatientStageWorkflow pswf where msg.sentby = usr.useraccountid and" +
				" msg.patientId = pswf.patientId and msg.patientId=?";

		Cursor cursor = db.rawQuery(myquery,new String[]{String.valueOf(patientId)});

		List<message> communitiGroupList = new ArrayList<message>();

		if(cursor!=null){

			try
			{
				while(cursor.moveToNext())
				{

					message m = new message();
					int userId =userAccountId();
					m.setTitle(cursor.getString(0));
					m.setDescription(cursor.getString(1));
					m.setSentBy(cursor.getInt(2));
					m.setPatientId(cursor.getInt(3));
					m.setImagePath(cursor.getString(4));
					m.setHSP_CC_Id(cursor.getInt(5));
					m.setGender(cursor.getString(6));
					m.setSentDate(cursor.getString(7));
					m.setcUseruseraccountId(userId);
					communitiGroupList.add(m);
				}
			}
			finally
			{
				cursor.close();

			}
		}

		return communitiGroupList;
	}

	/**
	 * Returns the message row count plus one, so an empty table gives 1.
	 */
	public int getCountMessage(){


		int messageCount = 0;

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myQuery = "select count(*) from message";

		Cursor cursor = db.rawQuery(myQuery,null);

		Log.i("BudApp", "select count(*) from message");							

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				messageCount=cursor.getInt(0);
			}

			}finally
			{
				cursor.close();
			}
		}
		messageCount=messageCount+1;
		return messageCount;
	}
	/**
	 * Counts message rows with isViewed = 1 across the whole table, not only the current
	 * patient's, and adds no one.
	 */
	public int getCountUnreadMessage(){

		int unreadmessageCount = 0;

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myQuery = "select count(*) from message where isViewed=1";

		Cursor cursor = db.rawQuery(myQuery,null);

		Log.i("BudApp", "select count(*) from message");							

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				unreadmessageCount=cursor.getInt(0);
			}

			}finally
			{
				cursor.close();
			}
		}
		return unreadmessageCount;
	}
	/**
	 * Returns the communitygroup row count plus one, so an empty table gives 1.
	 */
	public int getCountCommunityGroup(){

		int communityGroup = 0;

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myQuery = "select count(*) from communitygroup";

		Cursor cursor = db.rawQuery(myQuery,null);

		Log.i("BudApp", "select count(*) from message");							

		if(cursor!=null){

			try
			{	if(cursor.moveToFirst()){

				communityGroup=cursor.getInt(0);
			}

			}finally
			{
				cursor.close();
			}
		}
		communityGroup=communityGroup+1;
		return communityGroup;
	}
	/**
	 * Same lookup as userAccountID, returning 0 when the patient has no UserAccount row.
	 */
	public  int userAccountId(){
		int userId = 0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String personQuery="select ua.useraccountId from UserAccount ua where ua.useraccountkey="+patientId;

		Cursor cursor = db.rawQuery(personQuery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					userId = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return userId;
	}

	/**
	 * Reads the patient's first workflow row. Column 9 supplies the LMP string, which the tip and
	 * date helpers parse with yyyy-MM-dd hh:mm:ss.
	 */
	public patientstageworkflow getPatientStageWorkFlow(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from patientStageWorkFlow where patientId="+patientId;
		patientstageworkflow pstageworkFlow = new patientstageworkflow();

		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					pstageworkFlow.setPatientSWFId(cursor.getInt(0));
					pstageworkFlow.setPatientId(cursor.getInt(1));
					pstageworkFlow.setHSP_CC_ID(cursor.getInt(4));
					pstageworkFlow.setStageWorkflowId(cursor.getInt(2));
					pstageworkFlow.setCurrentEpisodeId(cursor.getInt(15));
					pstageworkFlow.setLmp(cursor.getString(9));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return pstageworkFlow;
	}

	/**
	 * Fills only the id and key of the patient's own account.
	 */
	public useraccount getUser(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="select * from useraccount where useraccountkey="+patientId;

		Cursor cursor = db.rawQuery(myquery, null);
		useraccount user = new useraccount();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					Log.i("BudApp", "Patient Id--->"+patientId);
					user.setUserAccountId(cursor.getInt(0));
					user.setUserAccountKey(cursor.getInt(1));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return user;
	}



	/**
	 * Splits the answers stored for the patient's account on "##" and hands them to questions in
	 * the order ProfileQuestions returns its rows.
	 */
	public List<profileQuestion> getProfileQuestion(){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="select * from ProfileQuestions";

		Cursor cursor = db.rawQuery(myquery, null);

		List<profileQuestion> questionList = new ArrayList<profileQuestion>();

		// Looks up answers with the patient's account id from userAccountID, which is 0 when no
		// account exists.
		profileAnswerData profileAnswerData = getQuestionAnswer(userAccountID());
		String[] answerValue = new String[0];
		String[] questionValue =new String[0];
		if(!profileAnswerData.getAnswers().equals("")){

			// "Yes##No" with three question rows gives "Yes" to the first, "No" to the second and
			// nothing to the third. The stored question ids are split, but they are only checked
			// for being non-empty.
			answerValue = profileAnswerData.getAnswers().split("##");

			questionValue = profileAnswerData.getQuestionIds().split("##");
		}
		// Starts at -1 so the first row's increment makes it 0, the first array index.
		int startIndex = -1;
		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){
					startIndex=startIndex+1;
					profileQuestion profileQuestion = new profileQuestion();
					profileQuestion.setQuestionId(cursor.getInt(0));
					profileQuestion.setQuestionName(cursor.getString(1));
					// answers are matched to questions by row position
					if((questionValue.length>0)&&(startIndex<answerValue.length))
					{
						// A question past the last stored "##" part gets no answer.
						profileQuestion.setAnswers(answerValue[startIndex]);
					}
					questionList.add(profileQuestion);
				}     
			}
			finally
			{
				cursor.close();
			}
		}
		return questionList;
	}

	/**
	 * Reads the first ProfileResultDetails row for the account; any later rows for the same
	 * account are ignored.
	 */
	public profileAnswerData getQuestionAnswer(int userAccountId){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="select * from ProfileResultDetails where UserAccountId = "+userAccountId;

		Cursor cursor = db.rawQuery(myquery, null);
		profileAnswerData profileAnswerData = new profileAnswerData();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					profileAnswerData.setProfileResultDetailId(cursor.getInt(0));
					profileAnswerData.setUserAccountId(cursor.getInt(1));
					profileAnswerData.setQuestionIds(cursor.getString(2));
					profileAnswerData.setAnswers(cursor.getString(3));
					profileAnswerData.setIssync(cursor.getInt(4));
					profileAnswerData.setRandomId(cursor.getString(5));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return profileAnswerData;
	}
	/**
	 * Orders by date, then time, as stored text, so both must be zero-padded and sortable for the
	 * order to be chronological. Columns are read as title 0, time 2, date 3 and id 11.
	 */
	public List<Appointment> getAppoinmentList(){

		List<Appointment> appointmentList = new ArrayList<Appointment>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="select * from Appointmentlist order by AppointmentDate,Time asc";

		Cursor cursor = db.rawQuery(myquery, null);

		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					Appointment appointment = new Appointment();
					appointment.setTitle(cursor.getString(0));
					appointment.setDescription(cursor.getString(1));
					appointment.setAppoinmentDate(cursor.getString(3));
					appointment.setAppoinmentId(cursor.getInt(11));
					appointment.setAppoinmentTime(cursor.getString(2));
					appointmentList.add(appointment);

				}


			}finally{
				cursor.close();
			}
		}


		return appointmentList;
	}
	/**
	 * With "today" it loads the tips whose tipsday equals the days elapsed since the LMP; any
	 * other value loads every tip.
	 */
	public List<TipsData> getTipList(String date){

		List<TipsData> tipsData = new ArrayList<TipsData>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="";

		long differenceDate = 0;
		String lmpDate = getPatientStageWorkFlow().getLmp();
		int rowNumber = 0;

		if(date.equals("today")){

			differenceDate = differenceTwoDays(lmpDate);

			Log.i("BudApp", "Difference Date ---->"+differenceDate);
			// differenceTwoDays returns -1 when the LMP cannot be parsed, and that value then
			// selects tips whose tipsday is -1.
			myquery="select * from tips where tipsday = "+differenceDate;

		}
		else
		{
			myquery="select * from tips";
		}
		Log.i("BudApp", "lmpDate Date ---> "+lmpDate);

		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {
					rowNumber = rowNumber+1;
					TipsData tips = new TipsData();
					tips.setTipsId(cursor.getInt(0));
					tips.setTipsday(cursor.getInt(1));
					tips.setMessage(cursor.getString(2));
					tips.setCreatedby(cursor.getInt(3));
					tips.setHeading(cursor.getString(4));
					tips.setImagePath(cursor.getString(5));

					// Tips get a date only when an LMP string is present; otherwise the
					// tip-of-the-day field keeps its default.
					if(!lmpDate.equals("")){

						// For the full list the date is the LMP plus the 1-based row position, not
						// the row's tipsday: the third row returned gets LMP + 3 days.
						tips.setTipOfTheDay(getNextDate(rowNumber,lmpDate));
					}
					if(date.equals("today")){
						// In today mode this replaces the value just set, so each tip is dated LMP
						// + elapsed days; 40 elapsed days dates every returned tip at LMP + 40.
						tips.setTipOfTheDay(getNextDate((int)differenceDate, lmpDate));
					}

					tipsData.add(tips);

				}


			}finally{
				cursor.close();
			}
		}

		return tipsData;
	}

	/**
	 * Parses with yyyy-MM-dd hh:mm:ss, adds i calendar days and formats as dd/MM/yyyy. Calendar
	 * carries over months and years, so 3 days after the 30th of a 30-day month is the 3rd of the
	 * next. Any exception, including a null input, yields "".
	 */
	private String getNextDate(int i, String ATA) {
		try {
			String ATADate = ATA;
			String myFormatString = "yyyy-MM-dd hh:mm:ss";

			SimpleDateFormat df = new SimpleDateFormat(myFormatString);
			Date date = null;
			date = df.parse(ATADate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, i);
			Date newDate = c.getTime();
			df = new SimpleDateFormat("dd/MM/yyyy");
			ATA = df.format(newDate);
			return ATA;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the message (column 2) of the first tip matching today's elapsed day. It returns ""
	 * when the elapsed days are 0 or fewer, which covers the -1 from an unparseable LMP.
	 */
	public String TipofTheDay(){

		String tipsOfTheday ="";
		List<TipsData> tipsData = new ArrayList<TipsData>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="";
		long differenceDate = 0;
		String lmpDate = getPatientStageWorkFlow().getLmp();

		differenceDate = differenceTwoDays(lmpDate);
		if(differenceDate>0){
			myquery="select * from tips where tipsday = "+differenceDate;

			Log.i("BudApp", "Date Difference -->"+differenceDate+"^^^^^^"+myquery);

			Cursor cursor = db.rawQuery(myquery, null);
			if(cursor!=null){

				try{

					if (cursor.moveToFirst()) {

						tipsOfTheday = cursor.getString(2);


					}


				}finally{
					cursor.close();
				}
			}
		}

		return tipsOfTheday;
	}

	/**
	 * Formats now with the same pattern and parses it back, so both dates share the format's
	 * whole-second precision. The millisecond difference is then converted to days by TimeUnit,
	 * which truncates toward zero.
	 */
	public long differenceTwoDays(String lmpDate){

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date1 = new Date(System.currentTimeMillis());
		String now = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());

		long dayDifference = -1;
		try {
			Date d1 = format.parse(lmpDate);
			Date d2 = format.parse(now);

			Log.i("BudApp", lmpDate+"***********"+now);

			long diff = d2.getTime() - d1.getTime();

			// 47 hours gives 1 and 23 hours gives 0. A difference of minus 30 hours gives -1, the
			// same value returned on a parse failure.
			dayDifference = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

			Log.i("BudApp", "Days: "+dayDifference);


		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dayDifference;
	}

	/**
	 * tableName and columnName are written into the statement, so they must be real identifiers;
	 * columnValue is bound as text. Returns the number of rows whose column equals the value.
	 */
	public int getCountForAudit(String tableName,String columnName,String columnValue){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from "+tableName+" where "+columnName+" = ?";
		int rowCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { columnValue });
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					rowCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return rowCount;
	}
	/**
	 * Same count as getCountForAudit, but the int value is written inline instead of bound.
	 */
	public int getCountForAuditInt(String tableName,String columnName,int columnValue){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from "+tableName+" where "+columnName+" = "+columnValue;
		int rowCount = 0;
		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					rowCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return rowCount;
	}
	/**
	 * Counts every row of the named table, which is written directly into the statement.
	 */
	public int getRowCount(String tableName){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from "+tableName;
		int rowCount = 0;
		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					rowCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return rowCount;
	}
	/**
	 * Both bounds are compared as text, so date and the stored startDate and endDate must share a
	 * sortable format such as yyyy-MM-dd. Both ends are inclusive.
	 */
	public List<medication> getMedicationByDate(String date){

		List<medication> medicinedata = new ArrayList<medication>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="";

		long differenceDate = 0;
		String lmpDate = getPatientStageWorkFlow().getLmp();
		int rowNumber = 0;

		myquery = "Select * from medication where  ? >= startDate  and ? <=endDate";

		Cursor cursor = db.rawQuery(myquery, new String[] { date, date });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					medication medicine = new medication();
					medicine.setMedicId(cursor.getInt(0));
					medicine.setPatientId(cursor.getInt(1));
					medicine.setPatsSWFId(cursor.getInt(2));
					medicine.setMediMasterId(cursor.getInt(3));
					medicine.setMedName(cursor.getString(4));
					medicine.setStartDate(cursor.getString(5));
					medicine.setEndDate(cursor.getString(6));
					medicine.setMorning(cursor.getInt(7));
					medicine.setAfternoon(cursor.getInt(8));
					medicine.setNight(cursor.getInt(9));
					medicine.setRandomId(cursor.getString(10));
					medicine.setActive(cursor.getInt(11));
					medicine.setCreatedDate(cursor.getString(12));
					medicine.setIsSync(cursor.getInt(13));
					medicine.setMedValue(cursor.getInt(14));
					medicine.setMedValueType(cursor.getString(15));
					medicine.setAfterFood(cursor.getInt(16));
					medicine.setBeforeFood(cursor.getInt(17));


					medicinedata.add(medicine);
				}

			}finally{
				cursor.close();
			}
		}


		return medicinedata;
	}

	/**
	 * SQLite's BETWEEN is inclusive at both ends, so this returns the same rows as
	 * getMedicationByDate with an identical column mapping.
	 */
	public List<medication> getMedication(String date){

		List<medication> medicinedata = new ArrayList<medication>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="";
		long differenceDate = 0;
		String lmpDate = getPatientStageWorkFlow().getLmp();
		int rowNumber = 0;

		myquery = "select * from medication where  ? between Startdate and enddate";

		Cursor cursor = db.rawQuery(myquery, new String[] { date });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {


					medication medicine = new medication();
					medicine.setMedicId(cursor.getInt(0));
					medicine.setPatientId(cursor.getInt(1));
					medicine.setPatsSWFId(cursor.getInt(2));
					medicine.setMediMasterId(cursor.getInt(3));
					medicine.setMedName(cursor.getString(4));
					medicine.setStartDate(cursor.getString(5));
					medicine.setEndDate(cursor.getString(6));
					medicine.setMorning(cursor.getInt(7));
					medicine.setAfternoon(cursor.getInt(8));
					medicine.setNight(cursor.getInt(9));
					medicine.setRandomId(cursor.getString(10));
					medicine.setActive(cursor.getInt(11));
					medicine.setCreatedDate(cursor.getString(12));
					medicine.setIsSync(cursor.getInt(13));
					medicine.setMedValue(cursor.getInt(14));
					medicine.setMedValueType(cursor.getString(15));
					medicine.setAfterFood(cursor.getInt(16));
					medicine.setBeforeFood(cursor.getInt(17));



					medicinedata.add(medicine);

				}


			}finally{
				cursor.close();
			}
		}
		return medicinedata;
	}
	/**
	 * Returns every medication master row as id, name and created date.
	 */
	public List<medicineMaster> getMedicineMaster(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from medicationmaster";

		Cursor cursor = db.rawQuery(myquery, null);


		List<medicineMaster> medicineList = new ArrayList<medicineMaster>();

		if(cursor!=null){
			try{
				while(cursor.moveToNext()){

					medicineMaster medicine = new medicineMaster();
					medicine.setMedId(cursor.getInt(0));
					medicine.setMedName(cursor.getString(1));
					medicine.setCreateddate(cursor.getString(2));

					medicineList.add(medicine);

				}


			}finally{

				cursor.close();
			}
		}


		return medicineList;
	}
	/**
	 * Loops over rows for either date but fills a single object, so the last row returned wins.
	 * Without an order by, which date that is follows SQLite's row order; no match leaves the
	 * defaults.
	 */
	public Calories getCaloriesValue(String presentDate,String previousDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from calories where createddate =? or createddate =?";

		Cursor cursor = db.rawQuery(myquery, new String[] { presentDate, previousDate });

		Calories calories = new Calories();
		if(cursor!=null){
			try{
				while(cursor.moveToNext()){


					calories.setCaloriesid(cursor.getInt(0));
					calories.setCreateddate(cursor.getString(1));
					calories.setStepCount(cursor.getInt(2));
					// Read as a long and narrowed to int, so a value above Integer.MAX_VALUE would
					// wrap.
					calories.setCaloriesburnt((int) cursor.getLong(3));


				}


			}finally{

				cursor.close();
			}
		}

		return calories;
	}
	/**
	 * Uses the same single-object, last-row-wins pattern as getCaloriesValue, matching on
	 * hrtakendate.
	 */
	public HeartRateModel getHeartRateValue(String presentDate,String previousDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from HealthHeartrate where hrtakendate =? or hrtakendate =?";

		Cursor cursor = db.rawQuery(myquery, new String[] { presentDate, previousDate });

		HeartRateModel heartrate = new HeartRateModel();
		if(cursor!=null){
			try{
				while(cursor.moveToNext()){


					heartrate.setHrid(cursor.getInt(0));
					heartrate.setCreatedDate(cursor.getString(1));
					heartrate.setHrvalue(cursor.getInt(2));
					heartrate.setRandomid(cursor.getString(3));
					heartrate.setHrtakendate(cursor.getString(4));


				}


			}finally{

				cursor.close();
			}
		}

		return heartrate;
	}
	/**
	 * Uses the same last-row-wins pattern for blood pressure, matching on bptakendate; heart rate
	 * comes from column 9.
	 */
	public bloodpressure getBloodPressureValue(String presentDate,String previousDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from bloodpressures where bptakendate =? or bptakendate =?";
		Log.i("BudApp", "--------> "+myquery);
		Cursor cursor = db.rawQuery(myquery, new String[] { presentDate, previousDate });

		bloodpressure todaybloodpreeure = new bloodpressure();
		if(cursor!=null){
			try{
				while(cursor.moveToNext()){


					todaybloodpreeure.setBpId(cursor.getInt(0));
					todaybloodpreeure.setBptakendate(cursor.getString(1));
					todaybloodpreeure.setTimeofday(cursor.getString(2));
					todaybloodpreeure.setPosture(cursor.getString(3));
					todaybloodpreeure.setSystolicpressure(cursor.getString(4));
					todaybloodpreeure.setDiastolicpressure(cursor.getString(5));
					todaybloodpreeure.setRandomid(cursor.getString(6));
					todaybloodpreeure.setCreateddate(cursor.getString(7));
					todaybloodpreeure.setHeartRate(cursor.getInt(9));


				}


			}finally{

				cursor.close();
			}
		}

		return todaybloodpreeure;
	}

	/**
	 * Returns the number of calories rows with that created date, so 0 means the date has no entry
	 * yet.
	 */
	public int checkCreatedDate(String createdDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from calories where createddate =?";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { createdDate });

		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}
	/**
	 * Matches on hrtakendate, the measurement date, not on a created-date column.
	 */
	public int checkHRCreatedDate(String createdDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from HealthHeartrate where hrtakendate =?";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { createdDate });

		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Finds rows whose column equals that column's maximum and returns column 1 of the first. MAX
	 * on text compares as text. In an empty table MAX is null, no row equals null, and the
	 * returned Calories keeps its defaults.
	 */
	public Calories lastCreatedDate(String tableName,String column){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="SELECT * FROM "+tableName+" WHERE "+column+" = (SELECT MAX("+column+")  FROM "+tableName+")";


		Cursor cursor = db.rawQuery(myquery, null);
		Calories flag = new Calories();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					flag.setCreateddate(cursor.getString(1));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return flag;
	}
	/**
	 * Same as lastCreatedDate but reads column 2, where the sleep table keeps its created date
	 * (addSleep reads createddate there too).
	 */
	public Calories lastCreatedSleeDate(String tableName,String column){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="SELECT * FROM "+tableName+" WHERE "+column+" = (SELECT MAX("+column+")  FROM "+tableName+")";


		Cursor cursor = db.rawQuery(myquery, null);
		Calories flag = new Calories();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					flag.setCreateddate(cursor.getString(2));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return flag;
	}


	/**
	 * Requires an exact match on all three values, so a count of 0 means no identical sleep span
	 * is stored.
	 */
	public int checkSleepTime(String createdDate,String stime,String etime){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from sleep where createddate =? and startTime=? and endTime=?";
		Log.i("BudApp", myquery);
		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { createdDate, stime, etime });

		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Returns every blood-pressure row for that date as a separate model object.
	 */
	public List<bloodpressure> getBloodPressure(String date){
		List<bloodpressure> todaybloodpreeure = new ArrayList<bloodpressure>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from bloodpressures where bptakendate=?";

		Cursor cursor = db.rawQuery(myquery, new String[] { date });

		if(cursor!=null){
			try{
				while(cursor.moveToNext()){

					bloodpressure bp = new bloodpressure();

					bp.setBpId(cursor.getInt(0));
					bp.setBptakendate(cursor.getString(1));
					bp.setTimeofday(cursor.getString(2));
					bp.setPosture(cursor.getString(3));
					bp.setSystolicpressure(cursor.getString(4));
					bp.setDiastolicpressure(cursor.getString(5));
					bp.setRandomid(cursor.getString(6));
					bp.setCreateddate(cursor.getString(7));
					bp.setHeartRate(cursor.getInt(9));

					todaybloodpreeure.add(bp);

				}


			}finally{

				cursor.close();
			}
		}
		return todaybloodpreeure;
	}

	/**
	 * Removes every appointment row, with no condition.
	 */
	public void deleteAppoinmentData(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db = openReadWriteDatabase();
		String myquery="delete from Appointmentlist";
		db.execSQL(myquery);
	}

	/**
	 * strftime('%m %Y', ...) yields a two-digit month, a space and a four-digit year, so month
	 * must have that shape. Values strftime cannot parse give null and never match.
	 */
	public List<Calories> getCalriousStepsDataByMonth(String month){

		List<Calories> caloriesData = new ArrayList<Calories>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery = "SELECT *\n"+ "FROM calories\n"+
				"WHERE strftime('%m %Y',startdate) IN (?) ORDER BY date(startdate) asc";

		Cursor cursor = db.rawQuery(myquery, new String[] { month });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					Calories calories = new Calories();
					calories.setCaloriesid(cursor.getInt(0));
					calories.setCreateddate(cursor.getString(1));
					calories.setCaloriesburnt(cursor.getInt(3));
					calories.setStepCount(cursor.getInt(2));

					caloriesData.add(calories);

				}


			}finally{
				cursor.close();
			}
		}



		return caloriesData;
	}

	/**
	 * Applies the same month filter to bptakendate. Ordering is by date only, so readings within
	 * one day have no defined order.
	 */
	public List<bloodpressure> getBloodPressureByMonth(String month){

		List<bloodpressure> bloodpressureData = new ArrayList<bloodpressure>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery = "SELECT * FROM bloodpressures WHERE strftime('%m %Y',bptakendate) IN (?) ORDER BY date(bptakendate) asc";


		Cursor cursor = db.rawQuery(myquery, new String[] { month });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					bloodpressure bloodpressure = new bloodpressure();

					bloodpressure.setBptakendate(cursor.getString(1));
					bloodpressure.setTimeofday(cursor.getString(2));
					bloodpressure.setPosture(cursor.getString(3));
					bloodpressure.setSystolicpressure(cursor.getString(4));
					bloodpressure.setDiastolicpressure(cursor.getString(5));
					bloodpressure.setHeartRate(cursor.getInt(9));

					bloodpressureData.add(bloodpressure);

				}


			}finally{
				cursor.close();
			}
		}



		return bloodpressureData;
	}

	/**
	 * Applies the same month filter and ordering to hrtakendate.
	 */
	public List<HeartRateModel> getHeartRateByMonth(String month){

		List<HeartRateModel> heartrateData = new ArrayList<HeartRateModel>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery = "SELECT * FROM HealthHeartrate" +" WHERE strftime('%m %Y',hrtakendate) IN (?) ORDER BY date(hrtakendate) asc";
		Cursor cursor = db.rawQuery(myquery, new String[] { month });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					HeartRateModel heartrate = new HeartRateModel();
					heartrate.setHrid(cursor.getInt(0));
					heartrate.setCreatedDate(cursor.getString(1));
					heartrate.setHrvalue(cursor.getInt(2));
					heartrate.setRandomid(cursor.getString(3));
					heartrate.setHrtakendate(cursor.getString(4));

					heartrateData.add(heartrate);

				}


			}finally{
				cursor.close();
			}
		}



		return heartrateData;
	}

	/**
	 * Applies the same month filter and ordering to MeasurmentDate.
	 */
	public List<HealthWeight> getHealthWeightByMonth(String month){

		List<HealthWeight> healthweightData = new ArrayList<HealthWeight>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery = "SELECT * FROM HealthWeight "+"WHERE strftime('%m %Y',MeasurmentDate) IN (?) ORDER BY date(MeasurmentDate) asc";
		Cursor cursor = db.rawQuery(myquery, new String[] { month });
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					HealthWeight healthweight = new HealthWeight();
					healthweight.setCreatedDate(cursor.getString(1));
					healthweight.setWeightValue(cursor.getFloat(2));
					healthweight.setMeasurmentDate(cursor.getString(4));

					healthweightData.add(healthweight);

				}


			}finally{
				cursor.close();
			}
		}



		return healthweightData;
	}

	/**
	 * "min" and "max" pick the row with the smallest or largest HWID, the row id, not the weight
	 * value. Any other type matches on the measurement date, and the last matching row fills the
	 * result.
	 */
	public HealthWeight getHealthWeightByMinMax(String type,String date){


		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery = "";
		String[] args = null;
		if(type.equals("min")){

			myquery="select * from HealthWeight where HWID in (select min(HWID) from HealthWeight)";
		}
		else if(type.equals("max")){

			myquery="select * from HealthWeight where HWID in (select max(HWID) from HealthWeight)";
		}
		else{
			myquery="select * from HealthWeight where MeasurmentDate=?";
			args = new String[] { date };
		}


		Cursor cursor = db.rawQuery(myquery, args);
		HealthWeight healthweight = new HealthWeight();

		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {


					healthweight.setCreatedDate(cursor.getString(1));
					healthweight.setWeightValue(cursor.getFloat(2));
					healthweight.setMeasurmentDate(cursor.getString(4));

				}


			}finally{
				cursor.close();
			}
		}



		return healthweight;
	}

	public SleepDiaryCount getSleepDiaryDetails(String today,String yesterday){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		// Hours per sleep type, preferring records from the honor device
		String  myquery2 = "select createddate,sum(case when SleepType= 'Light sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end)LightSleep,"+
				"sum(case when SleepType = 'Deep sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end) DeepSleep,"+
				"ifnull(sum(case when SleepType = 'REM sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) REMSleep,"+
				"ifnull(sum(case when SleepType = 'Awake' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) Awake"+
				" from sleep where "+
				" (Createddate=? OR Createddate=?)"+
				" AND devicetype='honor'"+
				" group by createddate";

		// Fallback used when the first query returns no rows: the same sums, taken over all device
		// types.
		String myquery = "select createddate,sum(case when SleepType= 'Light sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end)LightSleep,"+
				"sum(case when SleepType = 'Deep sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end) DeepSleep,"+
				"ifnull(sum(case when SleepType = 'REM sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) REMSleep,"+
				"ifnull(sum(case when SleepType = 'Awake' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) Awake"+
				" from sleep where "+
				" Createddate=? OR Createddate=?"+
				" group by createddate";

		// Each span's hours are (end - start) in epoch seconds / 3600: Light sleep from 23:00 to
		// 01:30 the next day is 9000 seconds, or 2.5 hours. REM and Awake fall back to 0 through
		// ifnull when absent.
		String[] sleepArgs = new String[] { today, yesterday };
		Cursor cursor = db.rawQuery(myquery2, sleepArgs);
		if(cursor.getCount() <=0)
		{
			cursor = db.rawQuery(myquery, sleepArgs);
		}

		SleepDiaryCount havesleepDiary = new SleepDiaryCount();
		Log.i("BudApp", "Last & Days -->>>>>>>>>>>>>>>"+cursor.getCount()+"******"+
				"select createddate,sum(case when SleepType= 'Light sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end)LightSleep,"+
				"sum(case when SleepType = 'Deep sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end) DeepSleep,"+
				"ifnull(sum(case when SleepType = 'REM sleep' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) REMSleep,"+
				"ifnull(sum(case when SleepType = 'Awake' then "+
				" cast((strftime('%s',EndTime)-strftime('%s',StartTime)) AS real)/60/60 end),0) Awake"+
				" from sleep where Createddate='"+today+"' OR Createddate='"+yesterday+"'group by createddate");

		if(cursor!=null){

			try{

				// The loop overwrites one object, so when both days have groups the values come
				// from whichever group SQLite returns last.
				while (cursor.moveToNext()) {

					havesleepDiary.setLightSleep(cursor.getFloat(1));
					havesleepDiary.setDeepSleep(cursor.getFloat(2));
					havesleepDiary.setRemSleep(cursor.getFloat(3));
					havesleepDiary.setAwake(cursor.getFloat(4));

				}


			}finally{
				cursor.close();
			}
		}



		return havesleepDiary;
	}



	/**
	 * Returns column 1 of the first row, by ascending cId, whose column equals ''; NULL values do
	 * not count as empty here.
	 */
	public Calories lastEmptySteps(String tableName,String column){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="SELECT * FROM "+tableName+" WHERE "+column+" = '' order by cId asc";


		Cursor cursor = db.rawQuery(myquery, null);
		Calories flag = new Calories();
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					flag.setCreateddate(cursor.getString(1));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Returns every allergy row, mapping name from column 1 and image path from column 2.
	 */
	public List<MedicationAllergies> getMedicineAllergies(){

		List<MedicationAllergies> medicineallergiesData = new ArrayList<MedicationAllergies>() ;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="";

		long differenceDate = 0;
		String lmpDate = getPatientStageWorkFlow().getLmp();
		int rowNumber = 0;

		myquery = "Select * from Allergiesmedication";

		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					MedicationAllergies medicineallergies = new MedicationAllergies();
					medicineallergies.setAmid(cursor.getInt(0));
					medicineallergies.setImgPath(cursor.getString(2));
					medicineallergies.setMediname(cursor.getString(1));
					medicineallergies.setRandomid(cursor.getString(3));
					medicineallergies.setCreatedDate(cursor.getString(5));
					medicineallergiesData.add(medicineallergies);
				}

			}finally{
				cursor.close();
			}
		}


		return medicineallergiesData;


	}
	/**
	 * Selects the two-way conversation between the two accounts, ordered by serverId. The join to
	 * the sender's AllPatient row leaves out messages from any sender without one.
	 */
	public List<CommunityGroupMessage> getCommunityGroupMessage(int SentBy,int RecivedBy){

		List<CommunityGroupMessage> communityGroupMessages = new ArrayList<CommunityGroupMessage>();
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="select cg.*,al.* from communitygroup as cg inner join AllPatient as al on al.userAccountid=cg.sentby" +
				" where  (sentby="+SentBy+" and recivedby="+RecivedBy+") or (recivedby="+SentBy+" and sentby="+RecivedBy+")" +
				" order by cg.serverId";

		Log.i("BudApp", "CommunityGroup Query---->"+myquery);

		Cursor cursor = db.rawQuery(myquery, null);
		if(cursor!=null){

			try{

				while (cursor.moveToNext()) {

					CommunityGroupMessage communityGroupMessage = new CommunityGroupMessage();
					communityGroupMessage.setDescription(cursor.getString(1));
					communityGroupMessage.setSentBy(cursor.getInt(2));
					communityGroupMessage.setRecivedBy(cursor.getInt(3));
					communityGroupMessage.setSendDate(cursor.getString(4));


					communityGroupMessage.setUserAccountId(cursor.getInt(8));
					communityGroupMessage.setPatientId(cursor.getInt(9));
					communityGroupMessage.setFirstName(cursor.getString(10));
					communityGroupMessage.setLastName(cursor.getString(11));
					communityGroupMessage.setCreatedBy(cursor.getInt(12));
					communityGroupMessage.setImagePath(cursor.getString(15));
					communityGroupMessage.setGender(cursor.getString(16));
					// The current user's account id is looked up again for every message.
					communityGroupMessage.setUserUserAccountId(userAccountId());


					communityGroupMessages.add(communityGroupMessage);

					Log.i("Messageorder", cursor.getString(1));
				}

			}finally{
				cursor.close();
			}
		}


		return communityGroupMessages;


	}
	/**
	 * Returns the serverId of the row with the highest cgId, or 0 when the table is empty.
	 */
	public int getCommunitGroupServerId(){

		int serverId=0;
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String myquery="SELECT serverId FROM    communitygroup WHERE   cgId = (SELECT MAX(cgId)  FROM communitygroup)";

		Cursor cursor = db.rawQuery(myquery, null);
		Log.i("BudApp", myquery);
		if(cursor!=null){

			try{

				if(cursor.moveToFirst()){

					serverId=cursor.getInt(0);

				}

			}finally{
				cursor.close();
			}
		}


		return serverId;


	}

	/**
	 * Counts weight rows measured on the given date.
	 */
	public int getCurrentDateWeight(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from HealthWeight where MeasurmentDate =?";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", myquery);
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * LIKE with date + "%" matches any surveytime that starts with the given text, so a date-only
	 * string counts every result on that day. The survey_fk value is fixed in the query.
	 */
	public int getCurrentDateVomitting(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from s_result where surveytime like ? and survey_fk=325";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate + "%" });
		Log.i("BudApp", "select count(*) from s_result where surveytime like '"+currentDate+"%'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Same prefix count as getCurrentDateVomitting, for a different fixed survey_fk.
	 */
	public int getCurrentDateSleepDistrubance(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from s_result where surveytime like ? and survey_fk=326";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate + "%" });
		Log.i("BudApp", "select count(*) from s_result where surveytime like '"+currentDate+"%'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Counts ViewedIdentify rows for the date and category; categoryId is written inline, while
	 * the date is bound.
	 */
	public  int getCDateViewedStatus(String currentDate,int categoryId){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from ViewedIdentify where CreatedDate =? and CategoryID="+categoryId;

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from ViewedIdentify where CreatedDate ='MeasurmentDate'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}
	/**
	 * Narrows getCDateViewedStatus further by viewed type, also written inline.
	 */
	public  int getCDateViewedCategoryStatus(String currentDate,int viwedType,int categoryId){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from ViewedIdentify where CreatedDate =? and CategoryID="+categoryId+" and ViewedType=" +viwedType;

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from ViewedIdentify where CreatedDate ='MeasurmentDate'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}


	/**
	 * Counts appointments whose AppointmentDate equals the given text exactly.
	 */
	public int checkAppoinment(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from Appointmentlist where AppointmentDate =?";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from Appointmentlist where AppointmentDate ='MeasurmentDate'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Uses the same column positions as getAppoinmentList but applies no ordering.
	 */
	public List<Appointment> getAppoinmentByDate(String currentDate){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from Appointmentlist where AppointmentDate =?";



		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });

		List<Appointment> appointmentList = new ArrayList<Appointment>();
		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){

					Appointment appointment = new Appointment();
					appointment.setTitle(cursor.getString(0));
					appointment.setDescription(cursor.getString(1));
					appointment.setAppoinmentDate(cursor.getString(3));
					appointment.setAppoinmentId(cursor.getInt(11));
					appointment.setAppoinmentTime(cursor.getString(2));
					appointmentList.add(appointment);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return appointmentList;
	}

	/**
	 * Counts sleep rows created on the given date.
	 */
	public int checkSleep(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from sleep where createddate =?";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from sleep where createddate ='MeasurmentDate'");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}

	/**
	 * Counts rows for the date with a non-empty endTime. A NULL endTime also fails the != test, so
	 * it is not counted.
	 */
	public int getWakeupStatus(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from sleep where createddate =? and endTime!=''";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from sleep where createddate ='"+currentDate+"' and endTime!=''");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}
	/**
	 * Counts rows for the date with a non-empty startTime; NULL is excluded here too.
	 */
	public int getGoSleepStatus(String currentDate){
		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select count(*) from sleep where createddate =? and startTime!=''";

		int recordCount = 0;
		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from sleep where createddate ='"+currentDate+"' and endTime!=''");
		if(cursor!=null)
		{
			try
			{
				if(cursor.moveToFirst()){
					recordCount = cursor.getInt(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return recordCount;
	}
	/**
	 * Both times start as "" and are overwritten per row, so the last row for the date wins and a
	 * null column becomes "".
	 */
	public sleepModel getSleepDetails(String currentDate){

		Log.i("BudApp", "SleepDetails----Date*****"+currentDate);

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		String myquery="select * from sleep where createddate =?";

		Cursor cursor = db.rawQuery(myquery, new String[] { currentDate });
		Log.i("BudApp", "select count(*) from sleep where createddate ='"+currentDate+"' and endTime!=''");

		sleepModel slm = new sleepModel();

		slm.setStartTime("");
		slm.setEndTime("");

		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){

					if(cursor.getString(3)==null){
						slm.setStartTime("");
					}
					else{
						slm.setStartTime(cursor.getString(3));	
					}

					if(cursor.getString(4)==null){
						slm.setEndTime("");
					}
					else{

						slm.setEndTime(cursor.getString(4));
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return slm;

	}

	/**
	 * Removes every stored profile answer row, including ones not yet synced.
	 */
	public void deleteAllProfileResultDetails(){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadWriteDatabase();

		db.execSQL("delete from ProfileResultDetails");


	}
	/**
	 * Lists FoodMaster items for one meal time and type, left-joined to that date's Foodnutrition
	 * entries. Each master item appears once per matching entry, or once when it has none.
	 */
	public List<FoodNutrition> getFoodNutrition(int foodTime,int foodType, String currentDate){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String foodquery = "select a.*,case when length(b.Name) >0  then 1 else 0 end as Status from FoodMaster as a LEFT OUTER JOIN Foodnutrition as b " +
				" on a.fdmid=b.fdmid  and b.Measurmentdate=? where a.foodtime="+foodTime+" and a.foodtype="+foodType;
		Log.i("BudApp", foodquery);

		Cursor cursor = db.rawQuery(foodquery, new String[] { currentDate });
		List<FoodNutrition> foodList = new ArrayList<FoodNutrition>();

		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){

					FoodNutrition fn = new FoodNutrition();
					fn.setFdmId(cursor.getInt(0));
					fn.setName(cursor.getString(1));
					fn.setFoodtime(cursor.getInt(2));
					fn.setFoodtype(cursor.getInt(3));

					// Index 4 is the Status column only while FoodMaster has exactly four columns
					// before it.
					int checkFood = cursor.getInt(4);

					if(checkFood == 1){

						fn.setSelectedFood(true);

					}
					else {
						fn.setSelectedFood(false);

					}


					foodList.add(fn);

				}
			}
			finally
			{
				cursor.close();
			}
		}
		return foodList;


	}
	/**
	 * Deletes one meal time and type's entries for the date, matched on createddate.
	 */
	public void deleteFoodData(int foodTime,int foodType, String currentDate){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadWriteDatabase();
		String foodquery = "delete from Foodnutrition where createddate=? and foodtime = "+foodTime+" and foodtype="+foodType;
		db.execSQL(foodquery, new Object[] { currentDate });

	}

	/**
	 * Expands a comma list into bound placeholders: "1, 3" becomes foodtime IN (?,?) with "1" and
	 * "3", then currentDate. An empty string yields one placeholder bound to "".
	 */
	public List<FoodNutrition> getChoosedFoodNutrition(String foodTimes,int foodTypes, String currentDate){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();
		List<String> foodArgs = new ArrayList<String>();
		StringBuilder placeholders = new StringBuilder();
		for (String foodTime : foodTimes.split(",")) {
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			foodArgs.add(foodTime.trim());
		}
		foodArgs.add(currentDate);
		// currentDate binds the last placeholder, so it has to be added to foodArgs after all the
		// food times.
		String foodquery="select * from Foodnutrition where foodtime IN ("+placeholders+") and foodtype ="+foodTypes+" and " +
				" measurmentdate = ?";
		Cursor cursor = db.rawQuery(foodquery, foodArgs.toArray(new String[foodArgs.size()]));
		List<FoodNutrition> foodList = new ArrayList<FoodNutrition>();




		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){

					FoodNutrition fn = new FoodNutrition();
					fn.setFdmId(cursor.getInt(0));
					fn.setName(cursor.getString(1));
					fn.setFoodtime(cursor.getInt(2));
					fn.setFoodtype(cursor.getInt(3));
					fn.setQuantity(cursor.getInt(4));
					// The selection flag reads the same column as quantity, so only a quantity of
					// exactly 1 marks the item as selected.
					int checkFood = cursor.getInt(4);

					if(checkFood == 1){

						fn.setSelectedFood(true);

					}
					else {
						fn.setSelectedFood(false);

					}


					foodList.add(fn);

				}
			}
			finally
			{
				cursor.close();
			}
		}
		return foodList;

	}
	/**
	 * Returns one meal time and type's entries for the date whose fdMId is 0.
	 */
	public List<FoodNutrition> getOtherFoodNutrition(int foodTime,int foodType, String currentDate){

		String myPath =  DB_PATH + DB_NAME;
		SQLiteDatabase db =	openReadDatabase();

		String foodquery = "select * from Foodnutrition where foodtime ="+foodTime+" and foodtype ="+foodType+" and " +
				" measurmentdate = ? and fdMId=0";

		Cursor cursor = db.rawQuery(foodquery, new String[] { currentDate });
		List<FoodNutrition> foodList = new ArrayList<FoodNutrition>();




		if(cursor!=null)
		{
			try
			{
				while(cursor.moveToNext()){

					FoodNutrition fn = new FoodNutrition();
					fn.setFdmId(cursor.getInt(0));
					fn.setName(cursor.getString(1));
					fn.setFoodtime(cursor.getInt(2));
					fn.setFoodtype(cursor.getInt(3));
					fn.setQuantity(cursor.getInt(4));
					// The flag again comes from the quantity column, with the same rule as
					// getChoosedFoodNutrition.
					int checkFood = cursor.getInt(4);

					if(checkFood == 1){

						fn.setSelectedFood(true);

					}
					else {
						fn.setSelectedFood(false);

					}


					foodList.add(fn);

				}
			}
			finally
			{
				cursor.close();
			}
		}
		return foodList;


	}


	/**
	 * Left empty because the schema ships inside the copied asset; the helper never creates tables
	 * itself.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Left empty, so a version bump leaves an existing file unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void getSleepDetailsByDate(){


	}

}
