/*
 * Builds fixed-width patient records and checks which countries ProperitaerUtil refuses and its
 * age limits of 18 and 120.
 */
package de.valrotec.oneclick.healthtransfer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class ProperitaerUtilTest {

    /** A patient record of 253 characters as Main reads it: country at 190-193, birth date at 243-251. */
    private static String record(String country, LocalDate birth) {
        // Starts from 253 spaces, so unset fields stay blank. The birth date is written as
        // yyyyMMdd, which is 8 characters and fits columns 243 to 251 exactly.
        StringBuilder record = new StringBuilder(" ".repeat(253));
        record.replace(190, 190 + country.length(), country);
        if (birth != null) {
            record.replace(243, 251, birth.format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        return record + System.getProperty("line.separator");
    }

    @Test
    public void onlyGermanAustrianAndSwissAddressesMayBeAsked() {
        // Codes are allowed in either case, and a blank country is allowed too; "DEU" is refused
        // even though it names Germany.
        for (String allowed : new String[] { "D", "de", "A", "AT", "ch", "" }) {
            assertFalse(allowed, ProperitaerUtil.isInvalidCountryProperitaer(record(allowed, null)));
        }
        for (String foreign : new String[] { "F", "NL", "pl", "DEU" }) {
            assertTrue(foreign, ProperitaerUtil.isInvalidCountryProperitaer(record(foreign, null)));
        }
    }

    @Test
    public void ageMustLieBetween18And120() {
        LocalDate today = LocalDate.now();
        // Turning 18 tomorrow still counts as under 18, while turning 18 today does not; the 120
        // checks use the same one-day boundary on each side.
        assertTrue(ProperitaerUtil.personUnter18(record("D", today.minusYears(18).plusDays(1))));
        assertFalse(ProperitaerUtil.personUnter18(record("D", today.minusYears(18))));
        assertTrue(ProperitaerUtil.personUeber120(record("D", today.minusYears(120).minusDays(1))));
        assertFalse(ProperitaerUtil.personUeber120(record("D", today.minusYears(120).plusDays(1))));
        // no birth date: nothing to refuse
        assertFalse(ProperitaerUtil.personUnter18(record("D", null)));
        assertFalse(ProperitaerUtil.personUeber120(record("D", null)));
    }
}
