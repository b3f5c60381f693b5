package com.tormenia.parispicture;

public class eventually {
    //parsed from a comma-separated definition; invalid input leaves everything zero or empty

    long start;
    long every;
    long limit;
    long seed;

    String unitId;
    String network;
    long delay;
    long minimum;

    public eventually(String event) {

        String[] eventParts = event.split(",");
        // At least eight parts are needed; anything after the eighth is ignored.
        if (eventParts.length > 7) {
            // Only parts 0–2 are checked as numbers. Parts 3–5 go to parseLong unchecked, so a
            // non-numeric value there throws NumberFormatException out of the constructor.
            if (isNumeric(eventParts[0].replace(" ","")) && isNumeric(eventParts[1].replace(" ","")) && isNumeric(eventParts[2].replace(" ","")) && !(eventParts[3].replace(" ","").equals("")) && !(eventParts[4].replace(" ","").equals(""))) {
                start = Long.parseLong(eventParts[0].replace(" ",""));
                every = Long.parseLong(eventParts[1].replace(" ",""));
                limit = Long.parseLong(eventParts[2].replace(" ",""));
                delay =Long.parseLong(eventParts[3].replace(" ",""));
                minimum = Long.parseLong(eventParts[4].replace(" ",""));
                if(minimum <1) minimum = 1;
                seed = Long.parseLong(eventParts[5].replace(" ",""));
                // Lowercased so it compares equal to the network stored by eagles.georges.
                network = eventParts[6].replace(" ","").toLowerCase();
                unitId = eventParts[7].replace(" ","");
            } else {
                start = 0;
                every = 0;
                limit = 0;
                delay = 0;
                minimum = 0;
                seed = 0;
                network = "";
                unitId = "";
            }

        } else {
            start = 0;
            every = 0;
            limit = 0;
            delay = 0;
            minimum = 0;
            seed = 0;
            network = "";
            unitId = "";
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
