// Stand-in for FolioReader's ReadLocator (the library is not served here): a reading position,
// kept as the JSON it was made from (null when the text is not a JSON object).
package com.folioreader.model.locators;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadLocator {

    private final JSONObject json;

    private ReadLocator(JSONObject json) {
        this.json = json;
    }

    public static ReadLocator fromJson(String jsonString) {
        try {
            return new ReadLocator(new JSONObject(jsonString));
        } catch (JSONException e) {
            return null;
        }
    }
}
