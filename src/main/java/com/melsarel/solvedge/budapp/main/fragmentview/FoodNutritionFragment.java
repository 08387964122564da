/*
 * Runs a daily meal logger with three meal tabs. For the chosen tab and the veg/non-veg switch, it
 * loads a regular food list and a recommended food list from SqliteStorage, shows what has been
 * saved for today, and lets the user tick items, type one free-text "other" food and set
 * quantities. The fields foodTime, recommendedFoodTime and foodType hold the current choice; each
 * tab or switch change rewrites them, then reloads both lists, today's list and the other-food
 * box. Pressing upload collects the ticked items and, when regular foods are ticked, first asks
 * for quantities in a dialog. It then writes today's rows for both time codes and, when a network
 * is available, starts a background sync behind a progress dialog.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customadapter.FoodNutritionAdapter;
import com.melsarel.solvedge.budapp.main.customadapter.FoodNutritionRecommendedAdapter;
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
import java.util.UUID;

public class FoodNutritionFragment extends Fragment {
    Context mainContext;
    View view;
    LinearLayout tabContainer;
    public static View.OnClickListener myOnClickListener;
    SqliteStorage sqlStorage;
    /**
     * Time code for the regular food list. 1 and 4 are the same codes the breakfast tab listener
     * sets, so both lists load with these codes before any tab is tapped.
     */
    int foodTime = 1;
    int recommendedFoodTime =4;
    /**
     * 1 while the switch is checked and 2 when it is unchecked. It is passed to every storage
     * query and stored in each saved row.
     */
    int foodType = 1; // Veg
    /**
     * Items of the regular list for the current tab. The adapter gets this same list, and upload
     * reads each item's selection flag from it.
     */
    List<FoodNutrition> foodItems;
    /**
     * Recommended items for recommendedFoodTime. Each item whose selection flag is set is saved
     * with quantity 0.
     */
    List<FoodNutrition> recommedObj;
    CustomTextView txtNoDataFound;
    /**
     * References to the ticked items of foodItems, rebuilt on every upload press. Quantities set
     * in the dialog are written onto these same objects, and saveFood reads them from here.
     */
    List<FoodNutrition> selectedFoodToStore;
    AlertDialog alertDialog;
    CheckBox check;
    CustomEditText otherFoodMenu;
    /**
     * Mirrors the other-food checkbox. Its listener and getOtherFoodOption set it.
     */
    boolean otherSelected = false;
    CustomTextView errorTxt, foodTypeTxt;
    /**
     * Rows for one save, rebuilt on each call to saveFood.
     */
    List<ContentValues> conValList;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // This context is kept for inflating rows and dialogs, for the storage object and for the
        // network check.
        mainContext = container.getContext();
        view = (View)inflater.inflate(R.layout.fragment_foodnutrition, container, false);
        sqlStorage = new SqliteStorage(mainContext);
        // intView runs first because it assigns the checkbox, the other-food field and the error
        // text, which otherFoodOption and the tab listeners use. customTab then loads both lists
        // for the initial codes.
        intView(view);
        customTab();
        choosedFoodNutrition();
        otherFoodOption();

        return view;

    }

    private void intView(View view){
        errorTxt = (CustomTextView)view.findViewById(R.id.errorText);

        foodTypeTxt = (CustomTextView)view.findViewById(R.id.foodTypeTxt);
        foodTypeTxt.setText("Veg");
        Switch foodTypeSection = (Switch)view.findViewById(R.id.vegNonVeg) ;
        // Checked means veg (type 1) and unchecked means non-veg (type 2). In both cases the two
        // lists, today's list and the other-food box are reloaded for the new type under the
        // current tab's codes.
        foodTypeSection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                errorTxt.setText("");
                if(b) {
                    foodType = 1;
                    foodTypeTxt.setText("Veg");
                    loadRespectiveData(foodTime, foodType);
                    loadRecommendedFoodData(recommendedFoodTime,foodType);
                } else {
                    foodType = 2;
                    foodTypeTxt.setText("Non Veg");
                    loadRespectiveData(foodTime, foodType);
                    loadRecommendedFoodData(recommendedFoodTime,foodType);
                }
                choosedFoodNutrition();
                getOtherFoodOption();
            }
        });

        CustomButton uploadBtn = (CustomButton)view.findViewById(R.id.uploadBtm);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds selectedFoodToStore from the regular list before the checks below.
                generateSelectedData();
                boolean ffFound = false;
                // ffFound becomes true if any recommended item has its selection flag set.
                for(int i  = 0; i < recommedObj.size(); i++) {
                    FoodNutrition foodNutrition = recommedObj.get(i);
                    if(foodNutrition.isSelectedFood()) {
                        ffFound = true;
                    }
                }
                // Ticked regular foods need quantities first, so the dialog is shown and saving
                // happens from its submit button. Otherwise a typed other food or a ticked
                // recommended item saves at once; selectedFoodToStore is then empty, so no regular
                // rows are written. A checked but empty other box, or nothing chosen at all, only
                // sets an error text.
                if(selectedFoodToStore.size() > 0) {
                    errorTxt.setText("");
                    askQuantity();
                } else if((otherSelected && !otherFoodMenu.getText().toString().equals("")) || ffFound) {
                    saveFood();
                } else if(otherSelected) {
                    if(otherFoodMenu.getText().toString().equals("")) {
                        errorTxt.setText("Please type your other food...");
                    }
                } else if(selectedFoodToStore.size() <= 0 && !otherSelected && !ffFound)
                {
                    errorTxt.setText("Please select one food item...");
                }

            }
        });

        // The checkbox is assigned here, but its listener is attached in otherFoodOption, which
        // onCreateView calls later.
        check = (CheckBox)view.findViewById(R.id.OtherCheckBox);
        otherFoodMenu = (CustomEditText)view.findViewById(R.id.otherFood);
    }

    /**
     * Rebuilds the list of foods saved for today. The query gets both time codes as one
     * comma-joined string, for example "1,4" on breakfast, so the tab's regular and recommended
     * rows appear together.
     */
    private void choosedFoodNutrition(){
        txtNoDataFound = (CustomTextView)view.findViewById(R.id.nodatafound);
        // Digits and colons are not pattern letters, so the output is the current day's date
        // followed by a fixed 00:00:00. The same pattern is used for every query, delete and
        // insert here, so rows are matched by day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        List<FoodNutrition> chosedList = sqlStorage.getChoosedFoodNutrition(foodTime+","+recommendedFoodTime, foodType, sdf.format(date));
        LinearLayout container = (LinearLayout)view.findViewById(R.id.todayFoodContainer);
        // Old rows are cleared before refilling, because this runs again after every tab change,
        // type change and save.
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }

        // When nothing is saved, the empty-state text is shown in place of the container.
        if(chosedList.size() == 0){
            txtNoDataFound.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }

        for(int i = 0; i < chosedList.size(); i++) {
            FoodNutrition foodNutrition = chosedList.get(i);
            // Each row is inflated without a parent and then added to the container.
            View todayFoodView = (View)((LayoutInflater)mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_todayfood, null);
            CustomTextView foodName = (CustomTextView)todayFoodView.findViewById(R.id.foodName);
            CustomTextView foodQuantity = (CustomTextView)todayFoodView.findViewById(R.id.foodQuantity);
            foodName.setText(foodNutrition.getName());
            // A quantity of 0 prints as "-", so 0 gives "-" and 3 gives "3". Recommended and other
            // rows are saved with 0, so they show the dash.
            if(String.valueOf(foodNutrition.getQuantity()).equals("0")) {
                foodQuantity.setText("-");
            } else {
                foodQuantity.setText(String.valueOf(foodNutrition.getQuantity()));
            }
            container.addView(todayFoodView);
            Log.i("BudApp", "Choosed Food -->"+foodNutrition.getName()+"-------"+String.valueOf(foodNutrition.getQuantity()));
        }


    }

    /**
     * Highlights child 0 of the tab bar, loads both lists for the current codes, then attaches one
     * listener per meal tab. Each listener sets its pair of codes (breakfast 1/4, lunch 2/5,
     * dinner 3/6), greys the tabs, reloads the two lists, today's list and the other-food box, and
     * finally colours the tapped tab. The greying must come before the colouring, or the new tab
     * would be reset as well.
     */
    private void customTab() {
        tabContainer = (LinearLayout)view.findViewById(R.id.TabContainer);
        clearAllTabs(tabContainer);
        // Each tab is a RelativeLayout whose child 0 is the label and child 1 the indicator strip.
        RelativeLayout defaultTab =(RelativeLayout)tabContainer.getChildAt(0);
        CustomTextView defaultTabTng = (CustomTextView)defaultTab.getChildAt(0);
        defaultTabTng.setTextColor(Color.parseColor("#f15f6a"));
        defaultTab.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
        loadRespectiveData(foodTime,foodType);
        loadRecommendedFoodData(recommendedFoodTime, foodType);

        RelativeLayout tabs1 = (RelativeLayout)view.findViewById(R.id.breakfast);
        tabs1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorTxt.setText("");
                foodTime = 1;
                recommendedFoodTime = 4;
                clearAllTabs(tabContainer);
                loadRespectiveData(foodTime,foodType);
                loadRecommendedFoodData(recommendedFoodTime, foodType);
                choosedFoodNutrition();
                getOtherFoodOption();
                // view here is the tapped tab passed to onClick, not the fragment's root view
                // field.
                RelativeLayout currentTab = (RelativeLayout)view;
                CustomTextView currentTabTng = (CustomTextView)currentTab.getChildAt(0);
                currentTabTng.setTextColor(Color.parseColor("#f15f6a"));
                currentTab.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
            }
        });
        RelativeLayout tabs2 = (RelativeLayout)view.findViewById(R.id.lunch) ;
        tabs2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorTxt.setText("");
                foodTime = 2;
                recommendedFoodTime = 5;
                clearAllTabs(tabContainer);
                loadRespectiveData(foodTime,foodType);
                loadRecommendedFoodData(recommendedFoodTime, foodType);
                choosedFoodNutrition();
                getOtherFoodOption();
                // As in the breakfast listener, view is the tapped tab.
                RelativeLayout currentTab = (RelativeLayout)view;
                CustomTextView currentTabTng = (CustomTextView)currentTab.getChildAt(0);
                currentTabTng.setTextColor(Color.parseColor("#f15f6a"));
                currentTab.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
            }
        });
        RelativeLayout tabs3 = (RelativeLayout)view.findViewById(R.id.dinner);
        tabs3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorTxt.setText("");
                foodTime = 3;
                recommendedFoodTime = 6;
                clearAllTabs(tabContainer);
                loadRespectiveData(foodTime,foodType);
                loadRecommendedFoodData(recommendedFoodTime, foodType);
                choosedFoodNutrition();
                getOtherFoodOption();
                // As in the breakfast listener, view is the tapped tab.
                RelativeLayout currentTab = (RelativeLayout)view;
                CustomTextView currentTabTng = (CustomTextView)currentTab.getChildAt(0);
                currentTabTng.setTextColor(Color.parseColor("#f15f6a"));
                currentTab.getChildAt(1).setBackgroundColor(Color.parseColor("#f15f6a"));
            }
        });
    }

    /**
     * Greys the label and indicator of each child except the last one, because the loop stops
     * before getChildCount() - 1. With four children, for example, indexes 0 to 2 are reset.
     */
    private void clearAllTabs(LinearLayout tabContainer){
        for(int i = 0; i < tabContainer.getChildCount() - 1; i++) {
           RelativeLayout currentTab = (RelativeLayout)tabContainer.getChildAt(i);
           CustomTextView currentTabTng = (CustomTextView)currentTab.getChildAt(0);
           currentTab.getChildAt(1).setBackgroundColor(Color.parseColor("#f3f3f5"));
           currentTabTng.setTextColor(Color.parseColor("#6e6d72"));
        }
    }

    /**
     * The parameters shadow the fields of the same names, so callers pass the codes explicitly.
     * Each call queries today's items and binds them with a new layout manager and a new adapter.
     */
    private void loadRespectiveData(int foodTime,int foodType){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.foodNutritionView);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        // Replaces foodItems with a fresh list and adapter. Selections made before a tab or type
        // change are not carried over.
        foodItems = sqlStorage.getFoodNutrition(foodTime, foodType, sdf.format(date));
        Log.i("BudApp","Food nutrition Count -->"+foodItems.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FoodNutritionAdapter foodNutritionAdapter = new FoodNutritionAdapter(foodItems, mainContext);
        recyclerView.setAdapter(foodNutritionAdapter);
    }

    /**
     * Works like loadRespectiveData but for the recommended list. The result replaces recommedObj,
     * which both the upload check and saveFood read.
     */
    private void loadRecommendedFoodData(int foodTime,int foodType){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recommendedFoodView);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        recommedObj = sqlStorage.getFoodNutrition(foodTime, foodType, sdf.format(date));
        Log.i("BudApp","Food Recommended Food Count -->"+recommedObj.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FoodNutritionRecommendedAdapter foodNutritionAdapter = new FoodNutritionRecommendedAdapter(recommedObj, mainContext);
        recyclerView.setAdapter(foodNutritionAdapter);
    }

    /**
     * Builds a dialog with one row per ticked regular food. Each row's field and its plus and
     * minus buttons write the quantity straight onto that FoodNutrition, which is the same object
     * held in foodItems, so saveFood sees the values with no copying step.
     */
    private void askQuantity(){
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.layout_foodquantity, null, false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainContext);

        alertDialogBuilder.setView(mView);
        // Kept in a field so the close and submit listeners can dismiss it. Rows added after
        // show() still appear in the shown view.
        alertDialog =  alertDialogBuilder.create();
        alertDialog.show();

        ImageView closeBtn = (ImageView)mView.findViewById(R.id.clBtn1);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing skips saving. Quantities already set stay on the items until the lists
                // are reloaded.
                alertDialog.dismiss();
            }
        });

        LinearLayout rootContainer = (LinearLayout)mView.findViewById(R.id.foodQuantityContainer);

        for(int i = 0; i < selectedFoodToStore.size(); i++){
            FoodNutrition foodNutrition = selectedFoodToStore.get(i);
            View layoutDesign = layoutInflaterAndroid.inflate(R.layout.layout_foodquantitylist, null, false);

            CustomTextView txtName = (CustomTextView)layoutDesign.findViewById(R.id.fdqlistname);
            txtName.setText(foodNutrition.getName());
            final CustomEditText custEdit  = (CustomEditText)layoutDesign.findViewById(R.id.fdqedt);
            // The shown quantity is the item's quantity until it is changed.
            foodNutrition.setQuantity(Integer.valueOf(custEdit.getText().toString()));
            rootContainer.addView(layoutDesign);
            final ImageView increaseBtn = (ImageView)layoutDesign.findViewById(R.id.increaseImg);
            final ImageView decreaseBtn = (ImageView)layoutDesign.findViewById(R.id.decreaseImg);
            custEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Refills an emptied field with 1, so the Integer.valueOf calls in the +/-
                    // handlers do not get an empty string. A typed number is the item's quantity.
                    if(custEdit.getText().toString().equals("")) {
                        custEdit.setText(String.valueOf(1));
                    }
                    foodNutrition.setQuantity(Integer.valueOf(custEdit.getText().toString()));
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Adds one to the shown value, so 4 becomes 5. setText also fires the watcher, which
            // sets the same quantity.
            increaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    custEdit.setText(String.valueOf(Integer.valueOf(custEdit.getText().toString())+1));
                    foodNutrition.setQuantity(Integer.valueOf(custEdit.getText().toString()));
                }
            });

            decreaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quantity never goes below 1. A value of 1 or less is reset to 1;
                    // otherwise it drops by one, so 3 becomes 2.
                    if(Integer.valueOf(custEdit.getText().toString()) <= 1) {
                        custEdit.setText(String.valueOf(1));
                        foodNutrition.setQuantity(1);
                    } else {
                        custEdit.setText(String.valueOf(Integer.valueOf(custEdit.getText().toString())-1));
                        foodNutrition.setQuantity(Integer.valueOf(custEdit.getText().toString()));
                    }
                }
            });

        }
        CustomButton submitBtn = (CustomButton)mView.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before saving; saveFood then reads the quantities from
                // selectedFoodToStore.
                alertDialog.dismiss();
                saveFood();
            }
        });

    }

    /**
     * Keeps only the regular items whose selection flag is set, in list order. The recommended
     * list is checked separately.
     */
    public void generateSelectedData(){
        selectedFoodToStore = new ArrayList<FoodNutrition>();
        for(int i = 0; i < foodItems.size(); i++) {
            FoodNutrition foodNutrition = foodItems.get(i);
            if(foodNutrition.isSelectedFood()){
               selectedFoodToStore.add(foodNutrition);
            }
        }
    }

    /**
     * Writes today's record for the current tab and type. It first calls deleteFoodData for both
     * time codes with today's date string. It then builds one row per ticked regular food (with
     * its quantity and foodTime), one per ticked recommended food (quantity 0,
     * recommendedFoodTime), and one for the other food when checked (quantity 0, fdMId 0,
     * foodTime). All rows go to the Foodnutrition table in one insertMultiData call; after that,
     * today's list is redrawn and a sync is tried.
     */
    private void saveFood(){
        conValList = new ArrayList<ContentValues>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        // Both codes are passed to deleteFoodData before any row is built, matching the two codes
        // the new rows carry.
        sqlStorage.deleteFoodData(foodTime, foodType, sdf.format(date));
        sqlStorage.deleteFoodData(recommendedFoodTime, foodType, sdf.format(date));
        for(int i = 0; i < selectedFoodToStore.size(); i++) {
            FoodNutrition foodNutrition = selectedFoodToStore.get(i);
            ContentValues cVal = new ContentValues();
            cVal.put("name",foodNutrition.getName());
            cVal.put("foodtime", foodTime);
            cVal.put("foodtype", foodType);
            cVal.put("quantity", foodNutrition.getQuantity());
            cVal.put("createddate",sdf.format(date));
            cVal.put("measurmentdate", sdf.format(date));
            cVal.put("isSync",1);
            // Each row gets a fresh UUID string as randomId, and isSync is 1 on every new row.
            cVal.put("randomId",generateString());
            cVal.put("fdMId",foodNutrition.getFdmId());
            conValList.add(cVal);

        }

        for(int i = 0; i < recommedObj.size(); i++) {
            FoodNutrition foodNutrition = recommedObj.get(i);
            ContentValues cVal = new ContentValues();
            cVal.put("name",foodNutrition.getName());
            cVal.put("foodtime", recommendedFoodTime);
            cVal.put("foodtype", foodType);
            cVal.put("quantity", 0);
            cVal.put("createddate",sdf.format(date));
            cVal.put("measurmentdate", sdf.format(date));
            cVal.put("isSync",1);
            cVal.put("fdMId",foodNutrition.getFdmId());
            cVal.put("randomId",generateString());
            // A row is built for every recommended item, but it is added only when the item's
            // selection flag is set.
            if(foodNutrition.isSelectedFood()) {
                conValList.add(cVal);
            }

        }

        if(otherSelected) {
            ContentValues cVal = new ContentValues();
            cVal.put("name",otherFoodMenu.getText().toString());
            cVal.put("foodtime", foodTime);
            cVal.put("foodtype", foodType);
            cVal.put("quantity", 0);
            cVal.put("createddate",sdf.format(date));
            cVal.put("measurmentdate", sdf.format(date));
            cVal.put("isSync",1);
            // The typed food has no list item behind it, so its fdMId is 0.
            cVal.put("fdMId",0);
            cVal.put("randomId",generateString());
            conValList.add(cVal);
        }
        sqlStorage.insertMultiData(conValList,"Foodnutrition");
        // Today's list is redrawn only after the insert, so the new rows are read back.
        choosedFoodNutrition();
        callAsynTask();

    }

    /**
     * Returns a new random UUID in its 36-character text form on each call.
     */
    public static String generateString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the stored other food for the current codes and today's date. If one exists, the first
     * entry fills the field and ticks the box; otherwise the field is cleared and dimmed and the
     * box is unticked. When setChecked changes the box's state, it also fires the checkbox
     * listener, which sets otherSelected and the field state the same way.
     */
    private void getOtherFoodOption(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        List<FoodNutrition> otherFood = sqlStorage.getOtherFoodNutrition(foodTime, foodType, sdf.format(date));
        if(otherFood.size() > 0) {
            FoodNutrition foodNutrition = otherFood.get(0);
            otherFoodMenu.setText(foodNutrition.getName());
            check.setChecked(true);
            otherSelected =true;
            otherFoodMenu.setEnabled(true);
            otherFoodMenu.setAlpha(1f);

        } else {
            otherFoodMenu.setEnabled(false);
            otherFoodMenu.setAlpha(0.5f);
            otherFoodMenu.setText("");
            check.setChecked(false);
            otherSelected = false;

        }
    }

    /**
     * The listener is attached before getOtherFoodOption runs, so any state change from that first
     * load also goes through it. Unticking clears whatever was typed.
     */
    private void otherFoodOption(){
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                otherSelected=b;
                if(otherSelected) {
                    otherFoodMenu.setEnabled(true);
                    otherFoodMenu.setAlpha(1f);
                } else {
                    otherFoodMenu.setEnabled(false);
                    otherFoodMenu.setAlpha(0.5f);
                    otherFoodMenu.setText("");
                }

            }
        });
        getOtherFoodOption();
    }

    private void callAsynTask() {
        // connectivity status 1 or 2 means a usable network
        if(DeviceNetworkConnection.getConnectivityStatus(mainContext) == 1
                || DeviceNetworkConnection.getConnectivityStatus(mainContext) == 2)
        {
            // The argument string is not used by doInBackground.
            new AsyncTaskRunner().execute("");
        } else {
            // The insert has already run at this point, so without a network only a toast and a
            // log line follow.
            Toast.makeText(mainContext,"No Internet Connection",Toast.LENGTH_LONG).show();
            Log.i("BudApp","No Internet Connection");
        }
    }

    /**
     * Runs the sync off the main thread. onPreExecute shows a progress dialog, doInBackground
     * calls GenJSONFileForSyn with the fragment's context and returns "success", and onPostExecute
     * dismisses the dialog. Each save starts a new instance.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override

        protected String doInBackground(String... params)
        {
            // The published text reaches onProgressUpdate, which does nothing with it.
            publishProgress("Sleeping...");
            new ResultSynToServer().GenJSONFileForSyn(mainContext);
            resp = "success";
            return resp;

        }


        @Override
        protected void onPostExecute(String result)
        {
            // progressDialog is set in onPreExecute, which AsyncTask runs on the main thread
            // before doInBackground starts.
            progressDialog.dismiss();

        }


        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(mainContext,
                    "Update in progress",
                    "Please wait while we update");
        }


        @Override
        protected void onProgressUpdate(String... text)
        {


        }
    }

}
