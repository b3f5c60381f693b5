/*
 * Splits one ad definition on commas and, when the first six parts are all whole numbers, fills
 * start, every, limit, delay, minimum and seed from parts 0 to 5, the network from part 6 and the
 * unit id from part 7. Any part after the eighth is ignored.
 */
package com.tormenia.parispicture;

public class AdEvent {
    //parsed from a comma-separated definition; invalid input leaves everything zero or empty

    long start;
    long every;
    long limit;
    long seed;

    String unitId;
    String network;
    long delay;
    long minimum;

    public AdEvent(String event) {

        String[] eventParts = event.split(",");
        // The empty string splits into one part, and split drops trailing empty parts, so
        // "1,2,3,4,5,6,net," yields seven parts and takes the zero branch.
        if (eventParts.length > 7) {
            // Parts 0–5 must be numbers; otherwise every field is left zero or empty.
            if (isNumeric(eventParts[0].replace(" ","")) && isNumeric(eventParts[1].replace(" ","")) && isNumeric(eventParts[2].replace(" ","")) && isNumeric(eventParts[3].replace(" ","")) && isNumeric(eventParts[4].replace(" ","")) && isNumeric(eventParts[5].replace(" ",""))) {
                // Spaces inside a number are removed too, so " 1 2" parses as 12.
                start = Long.parseLong(eventParts[0].replace(" ",""));
                every = Long.parseLong(eventParts[1].replace(" ",""));
                limit = Long.parseLong(eventParts[2].replace(" ",""));
                delay =Long.parseLong(eventParts[3].replace(" ",""));
                minimum = Long.parseLong(eventParts[4].replace(" ",""));
                // A parsed definition therefore never has a minimum below 1; an input of 0 reads
                // back as 1.
                if(minimum <1) minimum = 1;
                seed = Long.parseLong(eventParts[5].replace(" ",""));
                // Lowercased so it compares equal to the network stored by AdManager.setNetwork.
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
     * Returns false for an empty part, any non-digit text or a value beyond the long range; a
     * leading + or - is accepted, so negative numbers pass.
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
