package com.melsarel.solvedge.budapp.main.syndata;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads one extracted JSON file. The importers pass the folder without a trailing "/" (e.g.
 * ExtractLoc/resultdata) and the file name.
 */
public class GetJSONObject {

    /**
     * A missing or unreadable file gives an empty JSONObject, never null: the importers then fail
     * on their first getJSONArray with a JSONException, which every step catches, and move on.
     */
    public static JSONObject getJsonObj(String folder, String fileName) {
        File file = new File(folder, fileName);
        try {
            StringBuilder text = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return new JSONObject(text.toString());
        } catch (Exception e) {
            Log.i("BudApp", "JSON file not read: " + file.getAbsolutePath() + " " + e);
            return new JSONObject();
        }
    }
}
