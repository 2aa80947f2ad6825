/*
 * Shared application constants, a process-wide slot list, and three enums mapping call actions,
 * call states and call results to integer codes, each resolved back through a lookup with a
 * fallback.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.models.preferences.AvailabilitySlots;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConstants {
    /**
     * Not final and static, so every caller shares this one list, which starts empty.
     */
    public static  List<AvailabilitySlots> items=new ArrayList<>();

    /**
     * Holds the simple class name, that is "AppConstants".
     */
    public static final String tag= AppConstants.class.getSimpleName();
    public static final Character prefixChar='f';
    public static final Character suffixChar='o';
    public static final Integer maxWidth=400;
    public static final Integer minOffset=-20;
    public static final Integer maxDelay=1000;
    public static final Integer rotationDegrees=360;

    public enum CallAction {
        VOICE_CALL(1),
        VIDEO_CALL(2),
        REJECT_CALL(3),

        /**
         * Codes jump from 3 to 77 here, so values 4 to 76 match no action.
         */
        AUTO_END_CALL(77),
        END_CALL(78),;

        private final int value;

        CallAction(int value){
            this.value=value;
        }

        /**
         * Scans every constant in declaration order and returns the first with a matching code; an
         * unmatched code such as 5 yields VOICE_CALL rather than null.
         */
        public static final CallAction getByValue(int value){
            return Arrays.stream(CallAction.values()).filter(action->action.getValue()==value).findFirst().orElse(VOICE_CALL);
        }

        public int getValue(){
            return value;
        }
    }

    public enum CallState {
        INCOMING_CALL(0),
        RINGING(1),
        INCALL(2),
        CANCELLED(3);;

        private final int value;

        CallState(int value){
            this.value=value;
        }
        /**
         * Unmatched codes, for example 7, resolve to INCOMING_CALL, so callers never receive null.
         */
        public static final CallState getByValue(int value){
            return Arrays.stream(CallState.values()).filter(state->state.getValue()==value).findFirst().orElse(INCOMING_CALL);
        }

        public int getValue(){
            return value;
        }
    }

    public enum CallResult {
        UNKNOWN(-1),
        MISSED(0),
        SUCCEED(1),
        REJECTED(2);
        private final int value;

        CallResult(int value){
            this.value=value;
        }

        /**
         * Unmatched codes resolve to UNKNOWN, the same constant that code -1 maps to, so an
         * unrecognised result is indistinguishable from an explicit -1.
         */
        public static final CallResult getByValue(int value){
            return Arrays.stream(CallResult.values()).filter(result->result.getValue()==value).findFirst().orElse(UNKNOWN);
        }

        public int getValue(){
            return value;
        }



    }

}
