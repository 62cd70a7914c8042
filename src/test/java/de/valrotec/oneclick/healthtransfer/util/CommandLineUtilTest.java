/*
 * Checks argument handling by CommandLineUtil. Only an argument that is exactly "upload_wrapper"
 * or "anfrage_wrapper" should make a call a wrapper call. The ini path should be taken from the
 * argument that follows "vddsini".
 */
package de.valrotec.oneclick.healthtransfer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandLineUtilTest {

    @Test
    public void wrapperCallsAreTheOnesNamingAWrapper() {
        assertTrue(CommandLineUtil.isWrapperCall(new String[] { "-upload", "abr.txt", "upload_wrapper" }));
        assertTrue(CommandLineUtil.isWrapperCall(new String[] { "-voranfrage", "pat.txt", "anfrage_wrapper", "quiet" }));
        // A wrapper name with a suffix, such as "upload_wrapper.txt", must not count.
        assertFalse(CommandLineUtil.isWrapperCall(new String[] { "-upload", "Abrechnung", "upload_wrapper.txt" }));
    }

    @Test
    public void vddsIniPathFollowsVddsini() {
        assertEquals("C:\\VDDS\\vdds.ini", CommandLineUtil.getVddsIniPath(
                new String[] { "-upload", "abr.txt", "upload_wrapper", "vddsini", "C:\\VDDS\\vdds.ini" }));
        // A "vddsini" without a following argument gives null, as does no "vddsini" at all.
        assertNull(CommandLineUtil.getVddsIniPath(new String[] { "-upload", "abr.txt", "upload_wrapper", "vddsini" }));
        assertNull(CommandLineUtil.getVddsIniPath(new String[] { "-upload", "abr.txt", "upload_wrapper" }));
    }
}
