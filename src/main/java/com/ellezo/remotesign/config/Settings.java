/*
 * A single enum constant reads the stored liveness action sequence and turns it into action codes
 * in stored order. It matches each word against four string resources.
 */
package com.ellezo.remotesign.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellezo.remotesign.R;

public enum  Settings {
    INSTANCE;


    public int[] getSequencesInt(Context context){
        SharedPreferences preferences = context.getSharedPreferences(DetectListConstants.DETECTLIST_FILE, Context.MODE_PRIVATE);
        String sequences = preferences.getString(DetectListConstants.DETECTLIST, DetectListConstants.DEFAULTDETECTLIST);
        // The split is on runs of whitespace, so "A  B" gives two tokens. Leading whitespace
        // yields an empty first token.
        String[] sequencesArray = sequences.split("\\s+");
        int[] sequencesInt = new int[sequencesArray.length];
        // Matches map blink to 0, mouth to 1, yaw to 2 and nod to 3. A token matching none of the
        // four resource strings leaves its slot at the array default of 0.
        for (int i = 0; i < sequencesArray.length; i++) {
            if (context.getString(R.string.blink).equals(sequencesArray[i])) {
                sequencesInt[i] = 0;
            } else if (context.getString(R.string.mouth).equals(sequencesArray[i])) {
                sequencesInt[i] = 1;
            } else if (context.getString(R.string.yaw).equals(sequencesArray[i])) {
                sequencesInt[i] = 2;
            } else if (context.getString(R.string.nod).equals(sequencesArray[i])) {
                sequencesInt[i] = 3;
            }
        }
        return sequencesInt;
    }
}
