package com.tormenia.parispicture;

public class eventually {
    //parsed from a comma-separated definition; invalid input leaves everything zero or empty

    long noah;
    long dhairyash;
    long fairmont;
    long banned;

    String pursuing;
    String pager;
    long distorted;
    long lessons;

    public eventually(String event) {

        String[] eventParts = event.split(",");
        // At least eight parts are needed; anything after the eighth is ignored.
        if (eventParts.length > 7) {
            // Parts 0–5 must be numbers; otherwise every field is left zero or empty.
            if (isNumeric(eventParts[0].replace(" ","")) && isNumeric(eventParts[1].replace(" ","")) && isNumeric(eventParts[2].replace(" ","")) && isNumeric(eventParts[3].replace(" ","")) && isNumeric(eventParts[4].replace(" ","")) && isNumeric(eventParts[5].replace(" ",""))) {
                noah = Long.parseLong(eventParts[0].replace(" ",""));
                dhairyash = Long.parseLong(eventParts[1].replace(" ",""));
                fairmont = Long.parseLong(eventParts[2].replace(" ",""));
                distorted =Long.parseLong(eventParts[3].replace(" ",""));
                lessons = Long.parseLong(eventParts[4].replace(" ",""));
                if(lessons <1) lessons = 1;
                banned = Long.parseLong(eventParts[5].replace(" ",""));
                // Lowercased so it compares equal to the network stored by eagles.georges.
                pager = eventParts[6].replace(" ","").toLowerCase();
                pursuing = eventParts[7].replace(" ","");
            } else {
                noah = 0;
                dhairyash = 0;
                fairmont = 0;
                distorted = 0;
                lessons = 0;
                banned = 0;
                pager = "";
                pursuing = "";
            }

        } else {
            noah = 0;
            dhairyash = 0;
            fairmont = 0;
            distorted = 0;
            lessons = 0;
            banned = 0;
            pager = "";
            pursuing = "";
        }

    }


    /**
     * Accepts any value in long range, including a sign; overflow, blanks and decimals give false.
     */
    public boolean isNumeric(String number) {
        try {
            Long.parseLong(number);

        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


}
