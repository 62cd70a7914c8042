/*
 * Parses the '&'-separated server reply. Its first part holds the status and the validity days
 * joined by "gD", the second the praxis_id and the third the XML document. Also sums invoice
 * amounts.
 */
package de.valrotec.oneclick.commons.util;

import de.valrotec.oneclick.commons.anfragen.model.Rechnung;

import java.util.List;

public class ResponseUtil {

    public static String[] splitResponseParts(String rueckgabewertEosTrans){
        // Example: "1gD30&praxis_id=7&document=<x/>" gives three parts. A null argument throws
        // NullPointerException.
        return rueckgabewertEosTrans.split("&");
    }

    public static String getAvaResult(String[] responseParts){
        String result = null;
        if(responseParts != null && responseParts.length > 0) {
            result = responseParts[0];
        }

        return result;
    }

    public static String getXmlString(String[] responseParts){
        String result = null;
        if(responseParts != null && responseParts.length > 2){
            result = responseParts[2];
            // replaceAll takes a regex and drops every occurrence of the prefix, not only the
            // leading one.
            result = result.replaceAll("document=","");
        }
        return result;
    }

    public static String getPraxisId(String [] responseParts){
        String result = null;
        if(responseParts != null && responseParts.length > 1){
            result = responseParts[1];
            result = result.replaceAll("praxis_id=","");
        }
        return result;
    }

    /**
     * Returns gueltigkeitDatum.
     */
    public static String getGueltigkeitsDatum(String result) {

        // Example: " 1gD30 " trims to "1gD30", splits to ["1","30"] and yields the date 30 days
        // from today. A part without "gD" throws ArrayIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        String[] serverResult = result.trim().split("gD");
        int gueltigkeitsDauer = Integer.parseInt(serverResult[1]);
        return DateUtil.getGueltigBisDatum(gueltigkeitsDauer);
    }

    /**
     * Returns status.
     */
    public static int getStatus(String result) {

        String[] serverResult = result.trim().split("gD");
        return Integer.parseInt(serverResult[0]);
    }

    public static double getSummeBetrag(List<Rechnung> rgList){
        // A null or empty list sums to 0.
        double result = 0;
        if(rgList != null){
            for(Rechnung rechnung : rgList){
                result = result + rechnung.getBetrag();
            }
        }
        return result;
    }

    public static double getSummeBehSaldo(List<Rechnung> rgList){
        double result = 0;
        if(rgList != null){
            for(Rechnung rechnung : rgList){
                result = result + rechnung.getBehandlungs_saldo();
            }
        }
        return result;
    }

}
