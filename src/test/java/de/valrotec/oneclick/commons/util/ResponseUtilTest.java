/*
 * Checks how an answer string is split and read: it starts with a status, then "gD" and the days
 * of validity, followed by "&"-separated praxis_id and document fields. It also checks that an
 * answer without a document gives no XML, no person and empty HTML lists.
 */
package de.valrotec.oneclick.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResponseUtilTest {

    @Test
    public void answerSplitsIntoStatusValidityPracticeAndDocument() {
        String[] parts = ResponseUtil.splitResponseParts("0gD14&praxis_id=4711&document=<PERSON></PERSON>");
        String result = ResponseUtil.getAvaResult(parts);
        assertEquals(0, ResponseUtil.getStatus(result));
        // "0gD14" should give status 0 and the same validity date that
        // DateUtil.getGueltigBisDatum(14) computes today.
        assertEquals(DateUtil.getGueltigBisDatum(14), ResponseUtil.getGueltigkeitsDatum(result));
        // A negative status such as -1 must be read with its sign, not as 1.
        assertEquals(-1, ResponseUtil.getStatus("-1gD30"));
        assertEquals("4711", ResponseUtil.getPraxisId(parts));
        assertEquals("<PERSON></PERSON>", ResponseUtil.getXmlString(parts));
    }

    @Test
    public void answerWithoutDocumentShowsNoLists() {
        String[] parts = ResponseUtil.splitResponseParts("1gD30&praxis_id=4711");
        assertNull(ResponseUtil.getXmlString(parts));
        assertNull(DocumentUtil.getPersonDataFromXml(ResponseUtil.getXmlString(parts)));
        assertEquals("", DialogUtil.displayAvaList(null, "Erika Musterfrau"));
        assertEquals("", DialogUtil.displayRechnungen(null, "Erika Musterfrau"));
    }
}
