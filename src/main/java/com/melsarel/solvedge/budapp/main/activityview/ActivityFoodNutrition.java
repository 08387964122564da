/*
 * Lets the user record which foods were eaten today for one meal and diet type, set a quantity for
 * each, save them to SQLite storage and then sync to a server. Three meal tabs set foodTime to 1,
 * 2 or 3, and a switch sets foodType to 1 or 2. Each change reloads the selectable list through
 * loadRespectiveData, the already-saved list through choosedFoodNutrition and the Other entry
 * through getOtherFoodOption, all keyed by today's date. Uploading collects the ticked items into
 * selectedFoodToStore and asks for quantities in a dialog that writes back into those same
 * objects. saveFood then replaces today's rows for that meal and type and starts a background
 * sync.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.FoodNutritionAdapter;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomButton;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomEditText;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;
import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;
import com.melsarel.solvedge.budapp.main.model.FoodNutrition;
import com.melsarel.solvedge.budapp.main.networkconnection.DeviceNetworkConnection;
import com.melsarel.solvedge.budapp.main.syndata.ResultSynToServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityFoodNutrition extends AppCompatActivity {
    /**
     * foodTime is the meal (1 breakfast, 2 lunch, 3 dinner, as the tab handlers set it) and
     * foodType is the diet (1 on the switch's Veg side, 2 on Non-veg); both start at 1.
     */
    int foodTime =1,foodType=1;
    LinearLayout tabContainer;
    SqliteStorage sqlStorage;
    FoodNutritionAdapter foodAdapter;
    /**
     * Selectable items for the current meal and type, replaced on each loadRespectiveData call;
     * generateSelectedData reads the selection flags from this list.
     */
    List<FoodNutrition> foodItems;
    private RecyclerView.LayoutManager layoutManager;
    public static View.OnClickListener myOnClickListener;
    CustomTextView txtNoDataFound;
    CustomTextView errorTxt;
    AlertDialog alertDialog;
    /**
     * Ticked items from the last upload press; the quantity dialog edits these objects and
     * saveFood writes them out.
     */
    List<FoodNutrition> selectedFoodToStore;
    List<ContentValues> conValList;
    /**
     * Mirrors the Other checkbox; saveFood adds a free-text row only while this is true.
     */
    boolean otherSelected= false;
    CheckBox check;
    CustomEditText otherFoodMenu;
    /**
     * Setup order matters: intView binds errorTxt, check and otherFoodMenu, which
     * choosedFoodNutrition and otherFoodOption use, and customTab fills foodItems before any
     * upload press can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title window feature to be requested before setContentView adds
        // content, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_foodnutrition);
        //UI Initialization
        sqlStorage = new SqliteStorage(this);
        intView();
        customTab();
        choosedFoodNutrition();
        otherFoodOption();
    }
    private void intView(){

        ImageView backImg=(ImageView)findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFoodNutrition.this.finish();
            }
        });
        TextView bkTxt=(TextView)findViewById(R.id.bkTxt);
        bkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFoodNutrition.this.finish();
            }
        });
        final Switch vegNonVeg=(Switch) findViewById(R.id.vegNonVeg);
        vegNonVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Checked means Veg (type 1) and unchecked Non-veg (type 2); the selectable list,
                // the saved list and the Other row are all reloaded for the new type, so ticks
                // made in the previous list are no longer read.
                if(isChecked){
                   foodType=1;
                   vegNonVeg.setText("Veg");
                    loadRespectiveData(foodTime,foodType);
                }else{
                    foodType=2;
                    vegNonVeg.setText("Non-veg");
                    loadRespectiveData(foodTime,foodType);
                }
                choosedFoodNutrition();
                getOtherFoodOption();
            }
        });

        CustomButton uploadBtm =(CustomButton) findViewById(R.id.uploadBtm);
        uploadBtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFoodToStore is rebuilt from foodItems first, so the count checked below
                // reflects the ticks at the moment of the press; the dialog opens only when at
                // least one item is ticked.
                generateSelectedData();
                Log.i("BudApp","Length -->"+selectedFoodToStore.size());
                if(selectedFoodToStore.size() > 0) {

                    errorTxt.setText("");

                    askQuantity();
                }else{
                    errorTxt.setText("Please select one food item");
                }
            }
        });
        // These views are looked up after the listeners above are attached, but those listeners
        // only read them when they run, by which point the fields are set.
        errorTxt=(CustomTextView)findViewById(R.id.errorTxt);
        check=(CheckBox)findViewById(R.id.OtherCheckBox);
        otherFoodMenu=(CustomEditText)findViewById(R.id.otherFood);
    }
    private void choosedFoodNutrition(){
        txtNoDataFound=(CustomTextView)findViewById(R.id.nodatafound);
        // The time part is fixed text, so every call on the same day yields the same string and
        // matches the rows that saveFood stored under it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date resultdate = new Date(System.currentTimeMillis());
        // This local list shadows the foodItems field, so the field keeps holding the selectable items
        // that generateSelectedData reads. The meal time is passed as text with a trailing comma,
        // e.g. lunch becomes "2,".
        List<FoodNutrition> foodItems = sqlStorage.getChoosedFoodNutrition(foodTime+",",foodType,sdf.format(resultdate));
        LinearLayout addNewLayout =(LinearLayout)findViewById(R.id.todayFoodContainer);
        // Old rows are cleared so that a reload after a tab change, switch change or save shows
        // only the current query.
        if(addNewLayout.getChildCount()>0) {
            addNewLayout.removeAllViews();
        }
        // An empty result shows the no-data text in place of the list.
        if(foodItems.size()==0){
            txtNoDataFound.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
        }else{
            txtNoDataFound.setVisibility(View.GONE);
            addNewLayout.setVisibility(View.VISIBLE);
        }
        for(int i=0;i<foodItems.size();i++) {

            FoodNutrition fdObj=foodItems.get(i);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_todayfood, null);
            CustomTextView foodNameTxt = (CustomTextView) rowView.findViewById(R.id.foodName);
            CustomTextView foodQuantity = (CustomTextView) rowView.findViewById(R.id.foodQuantity);
            foodNameTxt.setText(fdObj.getName());
            foodQuantity.setText(String.valueOf(fdObj.getQuantity()));
            addNewLayout.addView(rowView);
            Log.i("BudApp","Choosed Food -->"+fdObj.getName()+"-------"+String.valueOf(fdObj.getQuantity()));
          }
    }


    private void customTab(){

        // The first child of TabContainer is highlighted on start, matching foodTime 1. Each tab
        // is a RelativeLayout whose child 0 is the label and child 1 the bottom border.
        tabContainer=(LinearLayout)findViewById(R.id.TabContainer);
        clearAllTabs(tabContainer);
        RelativeLayout defaultContainer =(RelativeLayout) tabContainer.getChildAt(0);
        CustomTextView bkTextView=(CustomTextView)defaultContainer.getChildAt(0);
        bkTextView.setTextColor(Color.parseColor("#f15f6a"));
        View bottomBorder=defaultContainer.getChildAt(1);
        bottomBorder.setBackgroundColor(Color.parseColor("#f15f6a"));
        loadRespectiveData(foodTime,foodType);
        RelativeLayout breakfast =(RelativeLayout)findViewById(R.id.breakfast);
            // Each tab handler sets the meal, resets all highlights, reloads both lists and the
            // Other row, then highlights the tapped tab; the three handlers differ only in the
            // foodTime they set.
            breakfast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    foodTime=1;
                    clearAllTabs(tabContainer);
                    loadRespectiveData(foodTime,foodType);
                    choosedFoodNutrition();
                    getOtherFoodOption();
                    RelativeLayout defaultContainer =(RelativeLayout) v;
                    CustomTextView bkTextView=(CustomTextView)defaultContainer.getChildAt(0);
                    bkTextView.setTextColor(Color.parseColor("#f15f6a"));
                    View bottomBorder=defaultContainer.getChildAt(1);
                    bottomBorder.setBackgroundColor(Color.parseColor("#f15f6a"));
                }
            });
        RelativeLayout lunch =(RelativeLayout)findViewById(R.id.lunch);
        lunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foodTime=2;
                clearAllTabs(tabContainer);
                loadRespectiveData(foodTime,foodType);
                choosedFoodNutrition();
                getOtherFoodOption();
                RelativeLayout defaultContainer =(RelativeLayout) v;
                CustomTextView bkTextView=(CustomTextView)defaultContainer.getChildAt(0);
                bkTextView.setTextColor(Color.parseColor("#f15f6a"));
                View bottomBorder=defaultContainer.getChildAt(1);
                bottomBorder.setBackgroundColor(Color.parseColor("#f15f6a"));
            }
        });
        RelativeLayout dinner =(RelativeLayout)findViewById(R.id.dinner);
        dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foodTime=3;
                clearAllTabs(tabContainer);
                loadRespectiveData(foodTime,foodType);
                choosedFoodNutrition();
                getOtherFoodOption();
                RelativeLayout defaultContainer =(RelativeLayout) v;
                CustomTextView bkTextView=(CustomTextView)defaultContainer.getChildAt(0);
                bkTextView.setTextColor(Color.parseColor("#f15f6a"));
                View bottomBorder=defaultContainer.getChildAt(1);
                bottomBorder.setBackgroundColor(Color.parseColor("#f15f6a"));
            }
        });

    }
    private void clearAllTabs(LinearLayout tabContainer){
        // Resets the label and border colours of each child except the container's last one; for
        // example, with four children, indices 0 to 2 are reset.
        for(int i=0;i<tabContainer.getChildCount()-1;i++) {
            RelativeLayout defaultContainer = (RelativeLayout) tabContainer.getChildAt(i);
            View bottomBorder=defaultContainer.getChildAt(1);
            bottomBorder.setBackgroundColor(Color.parseColor("#f3f3f5"));
            CustomTextView bkTextView=(CustomTextView)defaultContainer.getChildAt(0);
            bkTextView.setTextColor(Color.parseColor("#6e6d72"));
        }
    }
    private void loadRespectiveData(int type,int vegNonVeg){
        RecyclerView foodNutritionList =(RecyclerView)findViewById(R.id.foodNutritionView);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date resultdate = new Date(System.currentTimeMillis());
        // The query uses the meal, the diet type and today's date; a new adapter and layout
        // manager are created on each call instead of updating the old ones.
        foodItems = sqlStorage.getFoodNutrition(type,vegNonVeg,sdf.format(resultdate));
        Log.i("BudApp","Food nutrition Count -->"+foodItems.size());
        foodNutritionList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(ActivityFoodNutrition.this);
        foodNutritionList.setLayoutManager(layoutManager);
        foodNutritionList.setItemAnimator(new DefaultItemAnimator());
        foodAdapter = new FoodNutritionAdapter(foodItems,ActivityFoodNutrition.this);
        foodNutritionList.setAdapter(foodAdapter);
    }

    /**
     * Builds a dialog with one row per selected item; each row's text field and its plus and minus
     * buttons write into that item's quantity, which saveFood later reads.
     */
    private void askQuantity() {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.layout_foodquantity, null,false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();
        final TextView dialogErrorTxt=(TextView)dialogLayout.findViewById(R.id.errorText);
        ImageView clBtn=(ImageView)dialogLayout.findViewById(R.id.clBtn1);
        clBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        LinearLayout fdQuantityContainer=(LinearLayout)dialogLayout.findViewById(R.id.foodQuantityContainer);
        // fdObj and quantityEdt are declared final for each pass, so each row's handlers touch
        // only their own item and field.
        for(int i=0;i<selectedFoodToStore.size();i++) {

            final FoodNutrition fdObj = selectedFoodToStore.get(i);
            View rowView = inflater.inflate(R.layout.layout_foodquantitylist, null,false);
            CustomTextView foodName=(CustomTextView)rowView.findViewById(R.id.fdqlistname);
            foodName.setText(fdObj.getName());
            final CustomEditText quantityEdt=(CustomEditText)rowView.findViewById(R.id.fdqedt);
            fdQuantityContainer.addView(rowView);
            final ImageView inc=(ImageView)rowView.findViewById(R.id.increaseImg);
            final ImageView dec=(ImageView)rowView.findViewById(R.id.decreaseImg);
            quantityEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Putting back "1" when the field is cleared keeps Integer.valueOf in the plus
                    // and minus handlers from receiving an empty string. The setText call fires
                    // this watcher again, but the text is then non-empty, so the repeat ends
                    // there. A typed number is the item's quantity.
                    if(quantityEdt.getText().toString().equals("")){
                        quantityEdt.setText("1");
                    }
                    fdObj.setQuantity(Integer.valueOf(quantityEdt.getText().toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
            inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This setText triggers the watcher, which already stores the new value, so
                    // the following setQuantity writes the same number; for example, 2 becomes 3.
                    quantityEdt.setText(String.valueOf(Integer.valueOf(quantityEdt.getText().toString())+1));
                    fdObj.setQuantity(Integer.valueOf(quantityEdt.getText().toString()));
                }
            });
            dec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at 1: 3 becomes 2, while 1 is rewritten as 1 and the quantity is
                    // held at 1.
                    if(Integer.valueOf(quantityEdt.getText().toString()) > 1){
                        quantityEdt.setText(String.valueOf(Integer.valueOf(quantityEdt.getText().toString())-1));
                        fdObj.setQuantity(Integer.valueOf(quantityEdt.getText().toString()));
                    }else{
                        quantityEdt.setText(String.valueOf(1));
                        fdObj.setQuantity(1);
                    }
                }
            });
        }

        CustomButton submitBtm=(CustomButton)dialogLayout.findViewById(R.id.submitBtn);
        submitBtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before saveFood runs, so the save and the sync start
                // with the dialog already gone.
                if(selectedFoodToStore.size()>0) {

                    dialogErrorTxt.setText("");
                    alertDialog.dismiss();
                    saveFood();
                }else{
                    dialogErrorTxt.setText("Please select one food item");
                }
            }
        });

    }

    /**
     * Collects the items of foodItems whose selection flag is set into a fresh list, in list
     * order; with nothing ticked the list is empty.
     */
    public void generateSelectedData(){
        selectedFoodToStore=new ArrayList<FoodNutrition>();
        for(int i=0;i<foodItems.size();i++) {
            FoodNutrition fdObj=foodItems.get(i);
            if(fdObj.isSelectedFood()){
                selectedFoodToStore.add(fdObj);
            }

        }
    }
    private void saveFood(){
        conValList = new ArrayList<ContentValues>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date resultdate = new Date(System.currentTimeMillis());
        // Today's rows for this meal and type are deleted first, so saving again replaces the
        // earlier choice instead of adding duplicates.
        sqlStorage.deleteFoodData(foodTime,foodType,sdf.format(resultdate));
        for (int i=0;i<selectedFoodToStore.size();i++){
            FoodNutrition fdObj=selectedFoodToStore.get(i);
            ContentValues conVal = new ContentValues();
            // Each selected item becomes one ContentValues row with its name, quantity and fdMId;
            // the created and measurement dates both get today's fixed string.
            conVal.put("name",fdObj.getName());
            conVal.put("foodtime",foodTime);
            conVal.put("foodtype", foodType);
            conVal.put("quantity",fdObj.getQuantity());
            conVal.put("createddate",sdf.format(resultdate));
            conVal.put("measurmentdate",sdf.format(resultdate));
            conVal.put("isSync", 1);
            conVal.put("fdMId",fdObj.getFdmId());
            conValList.add(conVal);
            Log.i("BudApp","Food --->"+fdObj.isSelectedFood());

        }
        // The Other entry takes its name from the text typed in otherFoodMenu and is stored with
        // quantity 0 and fdMId 0; getOtherFoodOption reads it back on the next reload.
        if(otherSelected==true) {
            ContentValues conVal = new ContentValues();
            conVal.put("name", otherFoodMenu.getText().toString());
            conVal.put("foodtime", foodTime);
            conVal.put("foodtype", foodType);
            conVal.put("quantity", 0);
            conVal.put("createddate", sdf.format(resultdate));
            conVal.put("measurmentdate", sdf.format(resultdate));
            conVal.put("isSync", 1);
            conVal.put("fdMId", 0);
            conValList.add(conVal);
        }
        // All rows go in one insert call; the saved list is then redrawn before the sync task
        // starts.
        sqlStorage.insertMultiData(conValList, "Foodnutrition");
        choosedFoodNutrition();
        callAsynTask();
    }
    /**
     * Restores the Other checkbox and text from today's stored entry for this meal and type, using
     * only the first match. setChecked also fires the listener from otherFoodOption, which sets
     * otherSelected to the same value.
     */
    private void getOtherFoodOption(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date resultdate = new Date(System.currentTimeMillis());
        List<FoodNutrition> otherFoodList = sqlStorage.getOtherFoodNutrition(foodTime,foodType,sdf.format(resultdate));
        if(otherFoodList.size()>0){
            FoodNutrition fdObj=otherFoodList.get(0);
            otherFoodMenu.setText(fdObj.getName());
            check.setChecked(true);
            otherSelected = true;
            otherFoodMenu.setEnabled(true);
            otherFoodMenu.setAlpha(1f);
        }else{
            otherFoodMenu.setEnabled(false);
            otherFoodMenu.setAlpha((float) 0.5);
            otherFoodMenu.setText("");
            check.setChecked(false);
            otherSelected = false;
        }

    }
    private void otherFoodOption() {
        // Checking enables the text field at full opacity, and unchecking disables and empties it;
        // otherSelected follows the box so that saveFood knows whether to add the row.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                otherSelected = isChecked;
                if (isChecked) {
                    otherFoodMenu.setEnabled(true);
                    otherFoodMenu.setAlpha(1f);
                } else {
                    otherFoodMenu.setEnabled(false);
                    otherFoodMenu.setAlpha((float) 0.5);
                    otherFoodMenu.setText("");
                }

            }
        });
        // Runs after the listener is attached so that the stored Other state for the starting meal
        // and type is shown.
        getOtherFoodOption();

    }
    private void callAsynTask(){


        // Sync runs only when getConnectivityStatus returns 1 or 2; any other status closes the
        // activity and shows a toast, and the data stays saved locally.
        if ( DeviceNetworkConnection.getConnectivityStatus(this)==1||DeviceNetworkConnection.getConnectivityStatus(this)==2) {
            new AsyncTaskRunner().execute("");
        }else{
            finish();
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }
    // Syncs stored data to the server in the background
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        /**
         * The progress dialog is shown in onPreExecute on the UI thread and dismissed in
         * onPostExecute, while doInBackground runs GenJSONFileForSyn off the UI thread and returns
         * "success" once that call returns.
         */
        ProgressDialog progressDialog;
        private String resp;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            new ResultSynToServer().GenJSONFileForSyn(ActivityFoodNutrition.this);
            resp = "success";
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ActivityFoodNutrition.this,"Update in progress", "Please wait while we update");
        }

        /**
         * Left empty, so the publishProgress call in doInBackground changes nothing on screen.
         */
        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
