/*
 * Carries a result code, an optional message and an optional Bundle of extras, and can be written
 * to and rebuilt from a Parcel so it can be passed across process boundaries.
 */
package com.amazon.sso;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AuthResult implements Parcelable {
    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {

        @Override
        public AuthResult createFromParcel(Parcel in) {
            return new AuthResult(in);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };

    private final int code;
    private final Bundle extras;
    private final String message;

    public AuthResult(int code, String message) {
        // Results built through this constructor never carry extras; only an instance rebuilt from
        // a Parcel can hold a non-null Bundle.
        this.extras = null;
        this.code = code;
        this.message = message;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (bundle, int, string); changing
     * the order on either side corrupts the rebuilt object.
     */
    private AuthResult(Parcel in) {
        extras = in.readBundle();
        code = in.readInt();
        message = in.readString();
    }

    // Every code other than 1 counts as success.
    public boolean isSuccess() {
        return code != 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
        dest.writeInt(code);
        dest.writeString(message);
    }
}
