/*
 * Mutable record for one food entry: two integer ids, a name, two int codes, a quantity, two dates
 * held as text, an int sync flag and a UI selection flag. Accessors read or write one field each
 * with no checks.
 */
package com.melsarel.solvedge.budapp.main.model;

public class FoodNutrition {
    private int fdmId;
    private int fdId;
    private String name;
    private int foodtime;
    private int foodtype;
    /**
     * Starts at 1 rather than 0, so an entry built without setQuantity counts as one unit, and the
     * setter still accepts 0 or negatives.
     */
    private int quantity=1;
    /**
     * Both dates are kept as Strings, and nothing here parses them or orders them.
     */
    private String createddate;
    private String measurmentdate;
    /**
     * An int, not a boolean; any value is stored as given.
     */
    private int isSync;
    /**
     * Starts false; its getter uses the is prefix rather than get.
     */
    private boolean selectedFood;

    public int getFdmId() {
        return fdmId;
    }

    public void setFdmId(int fdmId) {
        this.fdmId = fdmId;
    }

    public boolean isSelectedFood() {
        return selectedFood;
    }

    public void setSelectedFood(boolean selectedFood) {
        this.selectedFood = selectedFood;
    }

    public int getFdId() {
        return fdId;
    }

    public void setFdId(int fdId) {
        this.fdId = fdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFoodtime() {
        return foodtime;
    }

    public void setFoodtime(int foodtime) {
        this.foodtime = foodtime;
    }

    public int getFoodtype() {
        return foodtype;
    }

    public void setFoodtype(int foodtype) {
        this.foodtype = foodtype;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getMeasurmentdate() {
        return measurmentdate;
    }

    public void setMeasurmentdate(String measurmentdate) {
        this.measurmentdate = measurmentdate;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
