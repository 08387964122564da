/*
 * Lists foods with one checkbox each and stores each box's state in its FoodNutrition object, so
 * ticks survive scrolling and can be read back from the list. The list and the context are static
 * fields. Creating another adapter of this class therefore replaces them for every instance,
 * including one already attached to a view. formatDate turns a year-first date into day-first and
 * plays no part in binding.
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

public class FoodNutritionAdapter extends RecyclerView.Adapter<FoodNutritionAdapter.MyViewHolder> {


    /**
     * Static, so getItemCount and every bind read the list from the most recent constructor call.
     */
    private static List<FoodNutrition> dataSet;
    static Context _mainContext = null;
    /**
     * Static patterns shared by all instances and used only by formatDate.
     */
    private static SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat outSDF = new SimpleDateFormat("dd-MM-yyyy");

    public FoodNutritionAdapter(List<FoodNutrition> data, Context mainContext) {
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
        // The model object is captured as final, so the listener created below writes to the
        // object bound at this moment, not to whatever item later holds this position.
        final FoodNutrition foodNutrition = dataSet.get(listPosition);
        nameFood.setText(foodNutrition.getName());
        // drop the recycled row's listener so it doesn't update the previously bound item
        foodChekced.setOnCheckedChangeListener(null);
        // setChecked runs while no listener is attached, so restoring the saved state does not
        // write back to the model.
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
     * Finds the food name label and its checkbox once when the row is created.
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
