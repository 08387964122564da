/*
 * Same checkbox list as FoodNutritionAdapter, with its own separate static list and context. It
 * uses the same layout_foodnutrition rows and records each tick in the FoodNutrition object, so
 * the caller can find the chosen foods by reading the list afterwards. Creating another instance
 * of this class replaces the shared list and context for all instances of it. Instances of the
 * other adapter are not affected.
 */
package com.melsarel.solvedge.budapp.main.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.model.FoodNutrition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FoodNutritionRecommendedAdapter extends RecyclerView.Adapter<FoodNutritionRecommendedAdapter.MyViewHolder> {


    /**
     * One list for the whole class; every instance counts and binds whatever list the latest
     * constructor stored.
     */
    private static List<FoodNutrition> dataSet;
    static Context _mainContext = null;
    /**
     * Shared static patterns that only formatDate uses.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    public FoodNutritionRecommendedAdapter(List<FoodNutrition> data, Context mainContext) {
        dataSet = data;
        _mainContext = mainContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_foodnutrition, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        TextView nameFood = holder.nameFood;
        CheckBox foodChekced = holder.foodChekced;
        // Captured final so that the listener added below always updates this exact model object,
        // even after the row is rebound.
        final FoodNutrition foodNutrition = dataSet.get(listPosition);
        nameFood.setText(foodNutrition.getName());
        // drop the recycled row's listener so it doesn't update the previously bound item
        foodChekced.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so showing the saved state does not trigger a
        // write to the model.
        foodChekced.setChecked(foodNutrition.isSelectedFood());
        foodChekced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                foodNutrition.setSelectedFood(isChecked);
            }
        });
    }

    // convert 2014-11-02 00:00:00  -->  02-11-2014
    public String formatDate(String input) {
        String formattedDate = "";
        if (input != null) {
            try {
                Date parsedDate = inSDF.parse(input);
                formattedDate = outSDF.format(parsedDate);
            } catch (ParseException pe) {
                formattedDate = "";
            }
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Keeps the food name label and the checkbox found at creation so each bind reuses them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameFood;
        CheckBox foodChekced;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.nameFood = (TextView) itemView.findViewById(R.id.foodName);
            this.foodChekced = (CheckBox) itemView.findViewById(R.id.foodChecked);

        }
    }
}
