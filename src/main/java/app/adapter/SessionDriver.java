/*
 * Wraps the account record kept in preferences as semicolon-separated fields plus a separate
 * "level-value" pair, and reads typed values out of fixed field positions. Setters change only the
 * in-memory arrays, so save must follow for a change to persist. A SHA-1 hex helper sits
 * alongside.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import storage.PreferenceStore;

public final class SessionDriver {
    public final Context context;
    /**
     * Positions used here: 2 is the record id, 4 the referral code, 6 the news and 7 the
     * subscription flag; the stored string decides the array length.
     */
    public final String[] accountFields;
    public final String[] levelFields;


    public SessionDriver(Context context) {
        this.context = context;
        this.accountFields = PreferenceStore.getString(this.context, "acc").split(";");
        String lvl = PreferenceStore.getString(this.context, "acc_lvl");
        // An empty or "null-null" level pair falls back to level 1 with value 0 and is saved at
        // once, which also rewrites the account string.
        if (lvl.equals("") || lvl.equals("null-null")) {
            this.levelFields = new String[]{"1", "0"};
            this.save();
        } else {
            this.levelFields = lvl.split("-");
        }
    }

    /**
     * Hashes the US-ASCII bytes of message, where non-ASCII characters become '?', and returns the
     * 20-byte digest as 40 lowercase hex characters.
     */
    public static String sha1Hex(String message) {
        String digestHex = null;
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            byte[] digestBytes = sha1Digest.digest(message.getBytes(StandardCharsets.US_ASCII));
            StringBuilder digest = new StringBuilder();
            for (byte b : digestBytes) {
                digest.append(String.format("%02X", b));
            }
            digestHex = digest.toString();
        } catch (NoSuchAlgorithmException ignored) { }
        return digestHex.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Builds "date: message" from news parts 0 and 1, substituting a fixed default for each part
     * that is missing.
     */
    public final String describe() {
        StringBuilder sb =  new StringBuilder();
        String timeStr = this.getNewsField(0);
        if (timeStr == null) {
            timeStr = "01/01/2021";
        }
        sb.append(timeStr).append(": ");
        String message = this.getNewsField(1);
        if (message == null) {
            message = "Thanks for using ECoins BTC";
        }
        return sb.append(message).toString();
    }

    public final int getUserId() {
        // Field 4, the referral code, must hold "EFTKN" followed by an integer that is 100 above
        // the user id; "xEFTKN350" gives 250.
        return Integer.parseInt(this.accountFields[4].split("EFTKN")[1]) - 100;
    }

    public final String getNewsField(int idx) {
        // Field 6, the news, is colon-separated; indexes 0 and 1 return one part, while index 2 or
        // higher joins that part with the next, so "a:b:10:30" at index 2 gives "10:30".
        String[] newsFieldParts = this.accountFields[6].split(":");
        if (newsFieldParts.length > idx) {
            return (idx > 1 && newsFieldParts.length > (idx + 1)) ? newsFieldParts[idx] + ":" + newsFieldParts[idx + 1] : newsFieldParts[idx];
        }
        return null;
    }

    public final void save() {
        StringBuilder valuesStr = new StringBuilder();
        for (String val : this.accountFields) {
            valuesStr.append(";").append(val);
        }
        // Each value was prefixed with ';', so dropping the first character leaves a plain join:
        // fields "a" and "b" give "a;b".
        valuesStr = new StringBuilder(valuesStr.substring(1));
        PreferenceStore.putString(this.context, valuesStr.toString(), "acc");
        Log.d("SessionDriver", "saved: " + valuesStr);
        PreferenceStore.putString(this.context, this.levelFields[0] + "-" + this.levelFields[1], "acc_lvl");
    }

    public final void setRecordId(Long id) {
        // String concatenation turns a null id into the text "null".
        this.accountFields[2] = "" + id;
    }

    public final void setSubscribed(Boolean subscribed) {
        if (subscribed) {
            this.accountFields[7] ="SI";
        } else {
            this.accountFields[7] = "NO";
        }
    }
}
