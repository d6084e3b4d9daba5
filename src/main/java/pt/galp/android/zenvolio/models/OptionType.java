/*
 * Option kinds that Gson maps to "0" and "1"; UNKNOWN has no mapping, so it keeps its constant
 * name and code -1.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

public enum OptionType {
    @SerializedName("0")
    RADIUS(0),

    @SerializedName("1")
    SWITCH(1),

    UNKNOWN(-1);

    private int type;

    OptionType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }
}
