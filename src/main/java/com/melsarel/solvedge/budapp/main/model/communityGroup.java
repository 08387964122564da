/*
 * Gson target for a JSON object whose CommunityGroup array maps to a list of inner records, each
 * holding message ids, sender, receiver, sent date and text taken from the keys named in the
 * annotations.
 */
package com.melsarel.solvedge.budapp.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class communityGroup {

    @SerializedName("CommunityGroup")
    public List<communityGroupLst> communityData = null;

    public class communityGroupLst {
        @SerializedName("CGId")
        public Integer CGId;
        /**
         * Numeric keys map to Integer, not int, so an absent key leaves null instead of 0.
         */
        @SerializedName("PatientId")
        public Integer PatientId;
        @SerializedName("RandomId")
        public String RandomId;
        /**
         * The annotation value must match the JSON key spelling exactly, so this field is filled
         * only from a key written Decription.
         */
        @SerializedName("Decription")
        public String Decription;
        @SerializedName("SentBy")
        public Integer SentBy;
        @SerializedName("ReceivedBy")
        public Integer ReceivedBy;
        @SerializedName("SentDate")
        public String SentDate;
        @SerializedName("PatSWFId")
        public Integer PatSWFId;
    }
}
