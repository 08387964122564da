-- Schema of iRippleCARE16.sqlite, the database that SqliteStorage.createDataBase() copies from
-- the assets. The build makes the asset from this file:
--   sqlite3 target/assets/iRippleCARE16.sqlite < src/main/sql/iRippleCARE16.sql
--
-- Column names are the ones the app's SQL and ContentValues use. Most reads are "select *" with
-- cursor positions, so the column ORDER of a table is part of its contract: the comment after a
-- column gives the position some read needs. Columns named unusedN are read by no one; they only
-- keep the later columns at the positions the code reads.
-- Key columns marked PRIMARY KEY AUTOINCREMENT are local row ids that the code never writes.
-- Ids that come from the server (or are written by the code, often as -count) carry no
-- constraint, so re-imported rows are never refused.

-- user_version matches SqliteStorage's helper version (1), so the helper never runs onCreate or
-- onUpgrade on the copied file.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ---------------------------------------------------------------- patient, users, workflow

-- getPatientDetails (named columns); addEditPatientResult reads positions 0..70.
CREATE TABLE Patient (
  PatientId INTEGER,            -- 0
  unused1 TEXT,                 -- 1
  unused2 TEXT,                 -- 2
  code INTEGER,                 -- 3
  FirstName TEXT,               -- 4
  LastName TEXT,                -- 5
  DOB TEXT,                     -- 6
  Email TEXT,                   -- 7
  Phone TEXT,                   -- 8
  description TEXT,             -- 9
  address1 TEXT,                -- 10
  address2 TEXT,                -- 11
  city TEXT,                    -- 12
  state TEXT,                   -- 13
  country TEXT,                 -- 14
  zipcode TEXT,                 -- 15
  active INTEGER,               -- 16
  unused17 TEXT,                -- 17
  CreatedDate TEXT,             -- 18
  CreatedBy INTEGER,            -- 19
  LastModifiedDate TEXT,        -- 20
  lastModfiedBy INTEGER,        -- 21
  unused22 TEXT,                -- 22
  ImagePath TEXT,               -- 23
  randomId TEXT,                -- 24
  unused25 TEXT,                -- 25
  Gender TEXT,                  -- 26
  notificationId TEXT,          -- 27
  onOffTrackStatus TEXT,        -- 28
  mrn TEXT,                     -- 29
  chiefComplaint TEXT,          -- 30
  HospitalSurgeonId INTEGER,    -- 31
  bloodGroup TEXT,              -- 32
  hasCarePartner INTEGER,       -- 33
  Adherence TEXT,               -- 34
  Engagement TEXT,              -- 35
  readmitPercent TEXT,          -- 36
  ComType TEXT,                 -- 37
  UserNotifyMode INTEGER,       -- 38
  medicare TEXT,                -- 39
  unused40 TEXT,                -- 40
  SSN TEXT,                     -- 41
  unused42 TEXT,                -- 42
  CJR TEXT,                     -- 43
  mako TEXT,                    -- 44
  obgscore TEXT,                -- 45
  issync INTEGER,               -- 46
  isImageEdit INTEGER,          -- 47
  unused48 TEXT,                -- 48
  difficultLevel1 TEXT,         -- 49
  difficultLevel2 TEXT,         -- 50
  painlevel1 TEXT,              -- 51
  painlevel2 TEXT,              -- 52
  vital1 TEXT,                  -- 53
  vital2 TEXT,                  -- 54
  payorId INTEGER,              -- 55
  HICNo TEXT,                   -- 56
  HICCode TEXT,                 -- 57
  RefIdOrSharedId INTEGER,      -- 58
  cardLayout TEXT,              -- 59
  height TEXT,                  -- 60
  weight INTEGER,               -- 61
  inch TEXT,                    -- 62
  landLine INTEGER,             -- 63
  bmi REAL,                     -- 64
  TeleCode TEXT,                -- 65
  TeleCountryCode TEXT,         -- 66
  password TEXT,                -- 67
  isProfileDone INTEGER,        -- 68
  isSupportDone INTEGER,        -- 69
  isImageUploadDone INTEGER     -- 70
);

-- getUser 0,1; getCareFamilyMember 2,3,10,13,14,17; userAccountResult 0..28.
-- userPwd is the column written on a password change and read as "password" (5).
CREATE TABLE UserAccount (
  userAccountId INTEGER,        -- 0
  userAccountKey INTEGER,       -- 1
  firstName TEXT,               -- 2
  lastName TEXT,                -- 3
  userName TEXT,                -- 4
  userPwd TEXT,                 -- 5
  userGroup INTEGER,            -- 6
  userGroupName TEXT,           -- 7
  userGroupCategory TEXT,       -- 8
  DOB TEXT,                     -- 9
  imagePath TEXT,               -- 10
  email TEXT,                   -- 11
  phone TEXT,                   -- 12
  description TEXT,             -- 13
  title TEXT,                   -- 14
  bloodGroup TEXT,              -- 15
  unused16 TEXT,                -- 16
  gender TEXT,                  -- 17
  unused18 TEXT,                -- 18
  whoseCarePartner TEXT,        -- 19
  comType TEXT,                 -- 20
  randomId TEXT,                -- 21
  unused22 TEXT,                -- 22
  active INTEGER,               -- 23
  CreatedBy INTEGER,            -- 24
  isSync INTEGER,               -- 25
  isEditStatus INTEGER,         -- 26
  TeleCountryCode TEXT,         -- 27
  TeleCode TEXT                 -- 28
);

-- getPatientStageWorkFlow 0,1,2,4,9 (LMP, "yyyy-MM-dd hh:mm:ss": fed by the JSON key dos),15.
CREATE TABLE PatientStageWorkflow (
  PatientSWFId INTEGER,         -- 0
  PatientId INTEGER,            -- 1
  StageWorkflowId INTEGER,      -- 2
  AdmittedDate TEXT,            -- 3
  HSP_CC_Id INTEGER,            -- 4
  HSP_Surg_Id INTEGER,          -- 5
  ServicelineId INTEGER,        -- 6
  payorId INTEGER,              -- 7
  dischargeDate TEXT,           -- 8
  dos TEXT,                     -- 9  LMP
  currentStageId INTEGER,       -- 10
  procedureType TEXT,           -- 11
  hospitalSurgeon INTEGER,      -- 12
  hospitalPractice INTEGER,     -- 13
  workflowmode TEXT,            -- 14
  currentEpisodeId INTEGER      -- 15
);

CREATE TABLE StageWorkflow (
  StageWorkflowId INTEGER,
  StageWorkflowName TEXT,
  SpecialityId INTEGER,
  HospitalSpMasterId INTEGER,
  SpMasterId INTEGER,
  CreatedMode TEXT,
  RefStageWorkflowId INTEGER,
  Type TEXT,
  MODE TEXT
);

CREATE TABLE Stages (
  StageId INTEGER,
  StageName TEXT,
  StageWorkflowId INTEGER,
  NoOfDays INTEGER,
  SequenceNo INTEGER,
  ColorCode TEXT,
  TotalEpisodes INTEGER,
  createdBy INTEGER,
  Description TEXT
);

CREATE TABLE Episode (
  EpisodeId INTEGER,
  EpisodeName TEXT,
  StageId INTEGER,
  Surg_DM_Flag TEXT,
  CC_DM_Flag TEXT,
  SequenceNo INTEGER,
  NoOfDays INTEGER
);

-- getHospitalDetails reads Code at 2.
CREATE TABLE Hospital (
  HospitalId INTEGER,           -- 0
  Name TEXT,                    -- 1
  Code TEXT,                    -- 2
  Email TEXT,
  Phone TEXT,
  mode TEXT
);

-- getSpecialityId reads 0,1.
CREATE TABLE Serviceline (
  ServicelineId INTEGER,        -- 0
  SpecialityId INTEGER,         -- 1
  Name TEXT,
  Code TEXT,
  Active INTEGER,
  Location TEXT,
  ServicelineLabel TEXT,
  laterality TEXT
);

-- getAllPatient 1..7; getCommunityGroupMessage reads it after communitygroup's 9 columns.
CREATE TABLE AllPatient (
  AllPatientId INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  UserAccountId INTEGER,        -- 1
  PatientId INTEGER,            -- 2
  FirstName TEXT,               -- 3
  LastName TEXT,                -- 4
  CreatedBy INTEGER,            -- 5
  ImagePath TEXT,               -- 6
  Gender TEXT                   -- 7
);

-- getQuestionAnswer 0..5; the about-me screen inserts without the id.
CREATE TABLE ProfileResultDetails (
  ProfileResultDetailId INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  UserAccountId INTEGER,        -- 1
  QuestionIds TEXT,             -- 2
  Answers TEXT,                 -- 3
  issync INTEGER,               -- 4
  RandomId TEXT                 -- 5
);

-- getProfileQuestion 0,1.
CREATE TABLE ProfileQuestions (
  QuestionId INTEGER,           -- 0
  QuestionName TEXT             -- 1
);

-- ---------------------------------------------------------------- surveys, forms, videos, tips

-- getFillOutData 0,1,2,3,5,6,8,18 (viewed date: DocumentlistFragment writes scoreMsgPattern),25;
-- getSurveyJSON 0 (surveypk), 1 (SurveyId, joined to s_question.survey_fk), 2 (name).
CREATE TABLE Survey (
  surveypk INTEGER,             -- 0
  SurveyId TEXT,                -- 1
  SurveyName TEXT,              -- 2
  SurveyCode TEXT,              -- 3
  Description TEXT,             -- 4
  active INTEGER,               -- 5
  CreatedDate TEXT,             -- 6
  CreatedBy TEXT,               -- 7
  ImagePath TEXT,               -- 8
  survey_part TEXT,             -- 9
  introduction TEXT,            -- 10
  BranchPattern TEXT,           -- 11
  PhyScorePattern TEXT,         -- 12
  FuncScorePattern TEXT,        -- 13
  ansChoiceMsgPattern TEXT,     -- 14
  AssignedReviewerGroupId INTEGER, -- 15
  AssignedOwnershipGroupId INTEGER, -- 16
  orgSurveyCode TEXT,           -- 17
  scoreMsgPattern TEXT,         -- 18
  isscoreable INTEGER,          -- 19
  unused20 TEXT,                -- 20
  unused21 TEXT,                -- 21
  unused22 TEXT,                -- 22
  unused23 TEXT,                -- 23
  unused24 TEXT,                -- 24
  shortTitle TEXT               -- 25
);

-- getSurveyJSON reads 0,1,2,5.
CREATE TABLE s_question (
  questionId INTEGER,           -- 0
  question TEXT,                -- 1
  question_type TEXT,           -- 2
  survey_fk TEXT,               -- 3
  qrb_fk INTEGER,               -- 4
  answertype_fk INTEGER,        -- 5
  active INTEGER,               -- 6
  seqno INTEGER                 -- 7
);

-- getSurveyJSON reads 0,1,2.
CREATE TABLE s_answer_choice_type (
  choicetypeId INTEGER,         -- 0
  answertype_fk INTEGER,        -- 1
  choice_type TEXT,             -- 2
  sequence_no INTEGER           -- 3
);

CREATE TABLE s_answer_score (
  scoreId INTEGER,
  choicetype_fk INTEGER,
  score_value TEXT
);

CREATE TABLE Survey_InnerChoice (
  innerChoicePk INTEGER,
  SurveyId TEXT,
  surveyPk INTEGER,
  questionPk INTEGER,
  ansChPk TEXT,
  innerQuestionName TEXT,
  innerAnsChName TEXT,
  innerQuestionType TEXT
);

CREATE TABLE HospitalSurveyMapping (
  HospitalSurveyMappingId INTEGER,
  SurveyId TEXT,
  EpisodeId INTEGER,
  UserId INTEGER,
  StageWorkflowId INTEGER,
  Priority INTEGER,
  EntryType TEXT,
  elapsedIntervalId INTEGER,
  assignmentDay INTEGER,
  dueDay INTEGER,
  expiredDay INTEGER
);

-- getPatientSurveyMappingId(1) reads 0,1.
CREATE TABLE HspPatientSurveyMapping (
  PatientSurveyMappingId INTEGER, -- 0
  HospitalSurveyMappingId INTEGER, -- 1
  isPatReviewed INTEGER,
  PatReviewedDate TEXT,
  PatientId INTEGER,
  EpisodeId INTEGER,
  AssignedDate TEXT,
  RandomId TEXT,
  PatientEpisodeTrackId INTEGER,
  ReviewerReviewedDate TEXT,
  elapsedIntervalId INTEGER,
  assignmentDay INTEGER,
  issync INTEGER
);

-- surveyResult reads 0..14, 48, 50..52 (6 is sent as both serviceline_fk and surveyscores_fk).
CREATE TABLE s_result (
  resultId INTEGER,             -- 0
  sug_fk INTEGER,               -- 1
  patient_fk INTEGER,           -- 2
  survey_fk INTEGER,            -- 3
  surveytime TEXT,              -- 4
  score TEXT,                   -- 5
  serviceline_fk INTEGER,       -- 6
  servicelinespeciality_fk INTEGER, -- 7
  survey_type TEXT,             -- 8
  elapsedtime TEXT,             -- 9
  psg_fk INTEGER,               -- 10
  PatSurveyMapId INTEGER,       -- 11
  altScore TEXT,                -- 12
  issync INTEGER,               -- 13
  visittype_fk INTEGER,         -- 14
  unused15 TEXT, unused16 TEXT, unused17 TEXT, unused18 TEXT, unused19 TEXT,
  unused20 TEXT, unused21 TEXT, unused22 TEXT, unused23 TEXT, unused24 TEXT,
  unused25 TEXT, unused26 TEXT, unused27 TEXT, unused28 TEXT, unused29 TEXT,
  unused30 TEXT, unused31 TEXT, unused32 TEXT, unused33 TEXT, unused34 TEXT,
  unused35 TEXT, unused36 TEXT, unused37 TEXT, unused38 TEXT, unused39 TEXT,
  unused40 TEXT, unused41 TEXT, unused42 TEXT, unused43 TEXT, unused44 TEXT,
  unused45 TEXT, unused46 TEXT, unused47 TEXT, -- 15..47
  RandomId TEXT,                -- 48
  unused49 TEXT,                -- 49
  episodeId INTEGER,            -- 50
  patSwfId INTEGER,             -- 51
  petId INTEGER                 -- 52
);

-- surveyResult reads 0..4, 6.
CREATE TABLE s_result_detail (
  resultdetailId INTEGER,       -- 0
  question_fk INTEGER,          -- 1
  choicetype_fk INTEGER,        -- 2
  result_fk INTEGER,            -- 3
  choice_value TEXT,            -- 4
  issync INTEGER,               -- 5
  randomId TEXT                 -- 6
);

-- getReadData 0..5, 14 (viewed date: DocumentlistFragment writes TimeToComplete), 23 (file), 27.
CREATE TABLE Form (
  FormId INTEGER,               -- 0
  Name TEXT,                    -- 1
  description TEXT,             -- 2
  FormType TEXT,                -- 3
  ImagePath TEXT,               -- 4
  FormProductId INTEGER,        -- 5
  isReadyToUse INTEGER,         -- 6
  CategoryId INTEGER,           -- 7
  CreatedDate TEXT,             -- 8
  CreatedBy INTEGER,            -- 9
  AssignedReviewerGroupId INTEGER, -- 10
  AssignedOwnershipGroupId INTEGER, -- 11
  unused12 TEXT,                -- 12
  unused13 TEXT,                -- 13
  TimeToComplete TEXT,          -- 14
  unused15 TEXT, unused16 TEXT, unused17 TEXT, unused18 TEXT,
  unused19 TEXT, unused20 TEXT, unused21 TEXT, unused22 TEXT, -- 15..22
  pdfPath TEXT,                 -- 23
  unused24 TEXT,                -- 24
  unused25 TEXT,                -- 25
  unused26 TEXT,                -- 26
  shortTitle TEXT               -- 27
);

CREATE TABLE FormProduct (
  FormProductId INTEGER,
  Name TEXT,
  Description TEXT
);

CREATE TABLE HospitalFormMapping (
  HospitalFormMappingId INTEGER,
  FormId INTEGER,
  EpisodeId INTEGER,
  UserId INTEGER,
  StageWorkflowId INTEGER,
  Priority INTEGER,
  EntryType TEXT,
  reviewDay INTEGER,
  assignmentDay INTEGER,
  dueDay INTEGER,
  expiredDay INTEGER,
  sequenceNo INTEGER,
  elapsedIntervalId INTEGER
);

CREATE TABLE HspPatientFormMapping (
  PatientFormMappingId INTEGER,
  HospitalFormMappingId INTEGER,
  isPatReviewed INTEGER,
  PatReviewedDate TEXT,
  PatientId INTEGER,
  EpisodeId INTEGER,
  AssignedDate TEXT,
  PatientEpisodeTrackId INTEGER
);

-- getWatchData 0..6 (6 = FilePath, the download path), 12 (viewed date: LastModifiedDate), 25.
CREATE TABLE Video (
  VideoId INTEGER,              -- 0
  Name TEXT,                    -- 1
  description TEXT,             -- 2
  VideoType TEXT,               -- 3
  ImagePath TEXT,               -- 4
  FileFormat TEXT,              -- 5
  FilePath TEXT,                -- 6
  SpDomainId INTEGER,           -- 7
  ServicelineId INTEGER,        -- 8
  Category TEXT,                -- 9
  CreatedDate TEXT,             -- 10
  CreatedBy INTEGER,            -- 11
  LastModifiedDate TEXT,        -- 12
  AssignedReviewerGroupId INTEGER, -- 13
  AssignedOwnershipGroupId INTEGER, -- 14
  StageCategoryId TEXT,         -- 15
  ExcerciseCard TEXT,           -- 16
  unused17 TEXT, unused18 TEXT, unused19 TEXT, unused20 TEXT,
  unused21 TEXT, unused22 TEXT, unused23 TEXT, unused24 TEXT, -- 17..24
  shortTitle TEXT               -- 25
);

CREATE TABLE HospitalVideoMapping (
  HospitalVideoMappingId INTEGER,
  VideoId INTEGER,
  EpisodeId INTEGER,
  UserId INTEGER,
  StageWorkflowId INTEGER,
  Priority INTEGER,
  EntryType TEXT,
  reviewDay INTEGER,
  elapsedIntervalId INTEGER,
  dueDay INTEGER,
  expiredDay INTEGER,
  assignmentDay INTEGER,
  sequenceNo INTEGER
);

CREATE TABLE HspPatientVideoMapping (
  PatientVideoMappingId INTEGER,
  HospitalVideoMappingId INTEGER,
  isPatReviewed INTEGER,
  PatientId INTEGER,
  EpisodeId INTEGER,
  AssignedDate TEXT,
  AllocateDay INTEGER
);

-- getTipList / TipofTheDay read 0..5.
CREATE TABLE tips (
  tipsId INTEGER,               -- 0
  tipsday INTEGER,              -- 1
  message TEXT,                 -- 2
  createdby INTEGER,            -- 3
  heading TEXT,                 -- 4
  imagePath TEXT                -- 5
);

-- Home-card bookkeeping (HomeFragment, ActivitySplashScreen); read only by count(*).
CREATE TABLE ViewedIdentify (
  ViewedIdentifyId INTEGER PRIMARY KEY AUTOINCREMENT,
  CreatedDate TEXT,
  ViewedType INTEGER,
  CategoryID INTEGER
);

-- ---------------------------------------------------------------- messages, community, appointments

-- addMessageDetails reads 0..7, 9..14, 16.
CREATE TABLE message (
  messageId INTEGER,            -- 0
  Title TEXT,                   -- 1
  Description TEXT,             -- 2
  SentBy INTEGER,               -- 3
  PatientId INTEGER,            -- 4
  SentDate TEXT,                -- 5
  viewedDate TEXT,              -- 6
  isViewed INTEGER,             -- 7
  unused8 TEXT,                 -- 8
  RandomId TEXT,                -- 9
  CreatedDate TEXT,             -- 10
  ReceivedBy INTEGER,           -- 11
  EpisodeId INTEGER,            -- 12
  isSenderViewed INTEGER,       -- 13
  senderViewedDate TEXT,        -- 14
  issync INTEGER,               -- 15
  patientSWFId INTEGER          -- 16
);

-- addCommunityGroup 0..5; getCommunityGroupMessage reads cg.* 1..4 and, after these 9
-- columns, AllPatient's ImagePath (15) and Gender (16). "Descriptiom" and "RecivedBy" are
-- spelled as the code spells them.
CREATE TABLE communitygroup (
  cgId INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  Descriptiom TEXT,             -- 1
  SentBy INTEGER,               -- 2
  RecivedBy INTEGER,            -- 3
  SendDate TEXT,                -- 4
  RandomId TEXT,                -- 5
  isSync INTEGER,               -- 6
  isViewed INTEGER,             -- 7
  serverId INTEGER              -- 8
);

-- getAppoinmentList / getAppoinmentByDate read 0..3 and 11.
CREATE TABLE Appointmentlist (
  Title TEXT,                   -- 0
  Description TEXT,             -- 1
  Time TEXT,                    -- 2
  AppointmentDate TEXT,         -- 3
  unused4 TEXT, unused5 TEXT, unused6 TEXT, unused7 TEXT,
  unused8 TEXT, unused9 TEXT, unused10 TEXT, -- 4..10
  AppointmentId INTEGER         -- 11
);

-- ---------------------------------------------------------------- documents

-- getDocumentType 0,1; documentResult 0..3; getMyDocument reads it first (0..3).
CREATE TABLE documentmaster (
  docMasterID INTEGER,          -- 0
  docName TEXT,                 -- 1
  docType TEXT,                 -- 2
  createdDate TEXT              -- 3
);

-- documentResult 0..7, 10, 11; getMyDocument reads it after documentmaster (4..10, 14).
CREATE TABLE documents (
  documentId INTEGER,           -- 0
  patientId INTEGER,            -- 1
  patSWFId INTEGER,             -- 2
  docMasterId INTEGER,          -- 3
  imagepath TEXT,               -- 4
  imageuploadDate TEXT,         -- 5
  randomId TEXT,                -- 6
  active INTEGER,               -- 7
  createdDate TEXT,             -- 8
  issync INTEGER,               -- 9
  title TEXT,                   -- 10
  doctorreviewed INTEGER        -- 11
);

-- ---------------------------------------------------------------- diary: medicines, vitals, food

-- getMedicineMaster 0..2.
CREATE TABLE medicationmaster (
  medid INTEGER,                -- 0
  medname TEXT,                 -- 1
  createddate TEXT              -- 2
);

-- getMedication / getMedicationByDate 0..17; addPatientMedication 0..19 (the order of 8,9 and
-- 16,17 follows the two list reads).
CREATE TABLE medication (
  medicId INTEGER,              -- 0
  patientId INTEGER,            -- 1
  patsSWFId INTEGER,            -- 2
  mediMasterId INTEGER,         -- 3
  medName TEXT,                 -- 4
  startDate TEXT,               -- 5
  endDate TEXT,                 -- 6
  morning INTEGER,              -- 7
  afternoon INTEGER,            -- 8
  night INTEGER,                -- 9
  randomId TEXT,                -- 10
  active INTEGER,               -- 11
  createdDate TEXT,             -- 12
  issync INTEGER,               -- 13
  medvalue INTEGER,             -- 14
  medValueType TEXT,            -- 15
  afterfood INTEGER,            -- 16
  beforefood INTEGER,           -- 17
  takemediregular INTEGER,      -- 18
  condition TEXT                -- 19
);

-- getMedicineAllergies / addMedicationAllergies 0..3, 5.
CREATE TABLE Allergiesmedication (
  amid INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  mediname TEXT,                -- 1
  imgpath TEXT,                 -- 2
  randomid TEXT,                -- 3
  issync INTEGER,               -- 4
  createdDate TEXT              -- 5
);

-- addCalories 0..3, 5..7, 9; getCaloriesValue 0..3; cId is the local row id that
-- lastCreatedDate / lastEmptySteps order by.
CREATE TABLE calories (
  caloriesid INTEGER,           -- 0
  createddate TEXT,             -- 1
  stepscount INTEGER,           -- 2
  caloriesburnt INTEGER,        -- 3
  issync INTEGER,               -- 4
  randomid TEXT,                -- 5
  startdate TEXT,               -- 6
  enddate TEXT,                 -- 7
  cId INTEGER PRIMARY KEY AUTOINCREMENT, -- 8
  deviceType TEXT               -- 9
);

-- addSleep 1..6, 8, 9; getSleepDetails 3,4; lastCreatedSleeDate 2; sid is the local row id.
CREATE TABLE sleep (
  sid INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  sleepId INTEGER,              -- 1
  createddate TEXT,             -- 2
  startTime TEXT,               -- 3
  endTime TEXT,                 -- 4
  sleepingTime TEXT,            -- 5
  sleepType TEXT,               -- 6
  issync INTEGER,               -- 7
  randomid TEXT,                -- 8
  deviceType TEXT               -- 9
);

-- getBloodPressure / getBloodPressureValue / addBpressure 0..7, 9.
CREATE TABLE bloodpressures (
  bpId INTEGER,                 -- 0
  bptakendate TEXT,             -- 1
  timeofday TEXT,               -- 2
  posture TEXT,                 -- 3
  systolicpressure TEXT,        -- 4
  diastolicpressure TEXT,       -- 5
  randomid TEXT,                -- 6
  createddate TEXT,             -- 7
  issync INTEGER,               -- 8
  heartrate INTEGER             -- 9
);

-- getHeartRateValue / getHeartRateByMonth / addHealthHeartRateList 0..4.
CREATE TABLE HealthHeartrate (
  hrid INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  createddate TEXT,             -- 1
  hrvalue INTEGER,              -- 2
  randomid TEXT,                -- 3
  hrtakendate TEXT,             -- 4
  issync INTEGER                -- 5
);

-- getHealthWeightByMonth / ByMinMax / addHealthWeightList 1..4; HWID is the local row id.
CREATE TABLE HealthWeight (
  HWID INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  CreatedDate TEXT,             -- 1
  WeightValue REAL,             -- 2
  RandomId TEXT,                -- 3
  MeasurmentDate TEXT,          -- 4
  isSync INTEGER                -- 5
);

-- addFoodNutritionList 1..6, 8, 9; getChoosedFoodNutrition / getOtherFoodNutrition 0..4.
CREATE TABLE Foodnutrition (
  FnId INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  name TEXT,                    -- 1
  foodtime INTEGER,             -- 2
  foodtype INTEGER,             -- 3
  quantity INTEGER,             -- 4
  createddate TEXT,             -- 5
  measurmentdate TEXT,          -- 6
  isSync INTEGER,               -- 7
  fdMId INTEGER,                -- 8
  randomId TEXT                 -- 9
);

-- getFoodNutrition: "a.*" must be exactly these 4 columns (the computed Status is read at 4).
CREATE TABLE FoodMaster (
  fdmid INTEGER PRIMARY KEY,    -- 0
  Name TEXT,                    -- 1
  foodtime INTEGER,             -- 2
  foodtype INTEGER              -- 3
);

-- Seed: no importer and no server file fills FoodMaster, but the food diary screens
-- (FoodNutritionFragment, ActivityFoodNutrition) list it. foodtime 1/2/3 = breakfast/lunch/
-- dinner, 4/5/6 = the recommended lists of those meals; foodtype 1 = veg, 2 = non-veg.
INSERT INTO FoodMaster (fdmid, Name, foodtime, foodtype) VALUES
  (1, 'Idli', 1, 1),
  (2, 'Oats porridge', 1, 1),
  (3, 'Egg omelette', 1, 2),
  (4, 'Chicken sandwich', 1, 2),
  (5, 'Rice and dal', 2, 1),
  (6, 'Vegetable curry', 2, 1),
  (7, 'Fish curry', 2, 2),
  (8, 'Chicken curry', 2, 2),
  (9, 'Chapati', 3, 1),
  (10, 'Paneer curry', 3, 1),
  (11, 'Grilled fish', 3, 2),
  (12, 'Egg curry', 3, 2),
  (13, 'Milk', 4, 1),
  (14, 'Fruit bowl', 4, 1),
  (15, 'Boiled egg', 4, 2),
  (16, 'Milk', 4, 2),
  (17, 'Curd', 5, 1),
  (18, 'Green salad', 5, 1),
  (19, 'Chicken soup', 5, 2),
  (20, 'Green salad', 5, 2),
  (21, 'Vegetable soup', 6, 1),
  (22, 'Warm milk', 6, 1),
  (23, 'Fish soup', 6, 2),
  (24, 'Warm milk', 6, 2);

-- addAppFeedbackList 1..3, 5, 6.
CREATE TABLE feedback (
  feedbackId INTEGER PRIMARY KEY AUTOINCREMENT, -- 0
  expvalue INTEGER,             -- 1
  comment TEXT,                 -- 2
  recommend INTEGER,            -- 3
  sync INTEGER,                 -- 4
  randomid TEXT,                -- 5
  createdDate TEXT              -- 6
);
